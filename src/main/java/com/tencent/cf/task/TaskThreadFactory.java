/*
 * The counter starts at 1 and getAndIncrement hands out each number atomically, so two threads
 * made at the same moment never get the same number.
 */
package com.tencent.cf.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "AsyncTask #1", "AsyncTask #2" and so on.
 */
final class TaskThreadFactory implements ThreadFactory
{
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable)
    {
        return new Thread(runnable, "AsyncTask #" + count.getAndIncrement());
    }
}
