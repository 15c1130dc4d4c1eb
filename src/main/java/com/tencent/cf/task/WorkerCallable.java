package com.tencent.cf.task;

import android.os.Process;

final class WorkerCallable extends WorkerTask
{
	final AsyncTask owner;

    WorkerCallable(AsyncTask asynctask)
    {
    	owner = asynctask;
    }

    @Override
    public final Object call()
    {
        // Background priority, so the work yields to the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return owner.doInBackground(params);
    }
}
