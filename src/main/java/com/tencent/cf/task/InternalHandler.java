/*
 * Dispatches TaskFuture's messages on the handler's thread: what 1 delivers a finished result, 2
 * progress and 3 cancellation.
 */
package com.tencent.cf.task;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler
{
    @Override
    public final void handleMessage(Message message)
    {
        AsyncTaskResult asynctaskresult = (AsyncTaskResult)message.obj;
       switch(message.what) {
	       case 1:
	       {
	           AsyncTask task = asynctaskresult.task;
	           // A cancelled future passes null instead of data[0]. The status becomes FINISHED
	           // only after onPostExecute returns, so execute still sees RUNNING during the
	           // callback.
	           task.onPostExecute(((task.future.isCancelled()) ? null : asynctaskresult.data[0]));
	           task.status = Status.FINISHED;
	           break;
	       }
	       case 2:
	       {
	           AsyncTask.onProgressUpdate();
	           break;
	       }
	       case 3:
	       {
	           AsyncTask.onCancelled();
	           break;
	       }
	       default:
	           break;
       }
    }
}
