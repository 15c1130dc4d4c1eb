package com.tencent.cf.task;

import android.os.Process;

final class WorkerCallable extends WorkerTask
{
	final AsyncTask owner;

    WorkerCallable(AsyncTask asynctask)
    {
    	super((byte) 0);
    	owner = asynctask;
    }

    @Override
    public final Object call()
    {
        // 10 is background priority, so the work yields to the UI thread.
        Process.setThreadPriority(10);
        return owner.doInBackground(params);
    }
}
