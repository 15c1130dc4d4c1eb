/*
 * Pairs a task with the values its background run produced, carried as a handler message object.
 */
package com.tencent.cf.task;

final class AsyncTaskResult
{
	final AsyncTask task;
    final Object data[];

    public AsyncTaskResult(AsyncTask asynctask, Object... data)
    {
        task = asynctask;
        this.data = data;
    }
}
