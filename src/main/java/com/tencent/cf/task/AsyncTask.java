/*
 * Runs a subclass's doInBackground once on a shared thread pool and reports back through a static
 * handler. execute moves the status from PENDING to RUNNING, calls onPreExecute on the calling
 * thread, hands the parameters to the worker and queues the future on the executor. The worker
 * calls doInBackground, and the future's completion posts a message to the handler, which calls
 * onPostExecute and sets FINISHED. A task object can run only once, because execute rejects the
 * RUNNING and FINISHED states.
 */
package com.tencent.cf.task;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncTask
{
    static final Handler handler;
    private static final ThreadFactory threadFactory;
    private static final BlockingQueue workQueue;

    static 
    {
        threadFactory = new TaskThreadFactory();
        workQueue = new LinkedBlockingQueue(10);
        
        handler = new InternalHandler();
    }

    /**
     * Declared after the static block, so workQueue and threadFactory are already set when this
     * runs. Five core threads; the queue holds ten tasks, and threads beyond five start only once
     * it is full, up to 128.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 10L, TimeUnit.SECONDS, workQueue, threadFactory);

    private static int[] statusOrdinals;

    private final WorkerTask worker;
    
    /**
     * Volatile because the handler writes it on its own thread while execute reads it on the
     * caller's.
     */
    volatile Status status;
    final FutureTask future;
	
    public AsyncTask()
    {
        status = Status.PENDING;
        worker = new WorkerCallable(this);
        future = new TaskFuture(this, worker);
    }

    protected static void onCancelled()
    {
    }

    protected static void onProgressUpdate()
    {
    }

    // Lazily builds the status-to-case table used by the switch in execute.
    private static int[] getStatusOrdinals()
    {
        int ordinals[] = statusOrdinals;
        
        if (ordinals == null)
        {
        	ordinals = new int[Status.values().length];
            
            try { ordinals[Status.FINISHED.ordinal()] = 3; } catch (NoSuchFieldError error) { }
            try { ordinals[Status.PENDING.ordinal()] = 1; } catch (NoSuchFieldError error) { }
            try { ordinals[Status.RUNNING.ordinal()] = 2; } catch (NoSuchFieldError error) { }
            statusOrdinals = ordinals;
        }
        
        return ordinals;
    }

    protected abstract Object doInBackground(Object... params);

    @Override
    public final boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    public final AsyncTask execute(Object... params)
    {
    	   if (status != Status.PENDING) {
	           // Maps the status to a case number through the table. For example, RUNNING has
	           // ordinal 1, the table holds 2 there, and execute throws the "already running"
	           // error.
	           switch (getStatusOrdinals()[status.ordinal()]) {
	               case 2:
	                   throw new IllegalStateException("Cannot execute task: the task is already running.");
	               case 3:
	                   throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
	           }
       }
       status = Status.RUNNING;
        
       onPreExecute();
       
       // Set before the future is queued, so the worker sees the parameters when call runs.
       worker.params = params;
       
       executor.execute(future);
       
       return this;
    }

    @Override
    public final int hashCode()
    {
        return super.hashCode();
    }

    protected void onPostExecute(Object obj)
    {
    }

    protected void onPreExecute()
    {
    }
}
