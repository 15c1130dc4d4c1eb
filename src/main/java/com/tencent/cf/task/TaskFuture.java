/*
 * Wraps the worker so that, once it completes, the outcome is posted to AsyncTask's handler: code
 * 1 with the result, or code 3 on cancellation. A failure inside doInBackground is rethrown as a
 * RuntimeException on the thread that completed the future. In that case no message is posted and
 * the task's status stays RUNNING.
 */
package com.tencent.cf.task;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask
{
    final AsyncTask owner;

    TaskFuture(AsyncTask asynctask, Callable callable)
    {
        super(callable);
        this.owner = asynctask;
    }

    @Override
    protected final void done()
    {
        Object result = null;
        try {
        // done runs only after completion, so get returns without waiting.
        result = get();
        } catch (InterruptedException e) {
        	// After an interrupt result stays null, and code 1 is still posted with null data.
        	Log.w("AsyncTask", e);
        } catch (ExecutionException e) {

        	// Unwraps the cause so the RuntimeException reports the exception doInBackground
        	// threw.
        	throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
        	
        	// Built with no data, which works because the handler's case 3 never reads data.
        	AsyncTaskResult cancelledResult = new AsyncTaskResult(owner);                
            AsyncTask.handler.obtainMessage(3, cancelledResult).sendToTarget();
            
            return;
            
        } catch (Throwable e) {
        	throw new RuntimeException("An error occured while executing doInBackground()", e);        	
        }
        
        AsyncTaskResult asynctaskresult = new AsyncTaskResult(owner, result);           
        // Wraps the single result so the handler reads it as data[0].
        AsyncTask.handler.obtainMessage(1, asynctaskresult).sendToTarget();
    }
}
