/*
 * Runs a RequestCallback's fetchResult off the calling thread and hands the ApiResult back to
 * handleResult, optionally behind a modal progress dialog. start stores the request id and
 * executes the task with it. doInBackground calls fetchResult and turns any throwable into code
 * -4. onPostExecute dismisses the dialog and calls handleResult unless the dialog was cancelled.
 * Cancelling only sets a flag, so the background fetch still runs to the end and its result is
 * dropped.
 */
package com.tencent.cf.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.cf.R;

public final class ProgressDialogTask extends AsyncTask
    implements DialogInterface.OnCancelListener
{
	private RequestCallback callback;
    private int requestId;
    private ProgressListener listener;
    private boolean showDialog;
    private boolean cancelled;
    private Context context;
    private Dialog progressDialog;

    private String title;
    private boolean cancelable;
    private String message;


    private ProgressDialogTask(Context context, RequestCallback callback)
    {      
        this.context = context;
        this.callback = callback;        
        
        showDialog = false;
    }

    public static ProgressDialogTask create(Context context, RequestCallback callback)
    {
        return new ProgressDialogTask(context, callback);
    }

    /**
     * For example, start(7) passes {7}, so callback.fetchResult(7) runs. An empty array throws
     * inside the try and also yields -4.
     */
    private ApiResult fetchResult(Integer params[])
    {
    	ApiResult apiresult; 
    	
    	try {
    		apiresult = callback.fetchResult(params[0].intValue());
    	} catch (Throwable throwable) {
    		apiresult = new ApiResult(-4);
    	}          
        
        return apiresult;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(showDialog)
        {
            progressDialog = new Dialog(context, R.style.CustomProgressDialog);
            progressDialog.setContentView(R.layout.vw_progress_dialog);
            progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            progressDialog.setTitle(title);
            
            TextView textview = (TextView)progressDialog.findViewById(R.id.text);
            if(textview != null) {
            	String s;
                // Shows a default text when no message was given.
                if(message == null)
                    s = "Please waiting...";
                else
                    s = message;
                
                textview.setText((s));
            } 
            
            // One flag controls both back-key cancel and outside-touch cancel, and either one
            // reaches onCancel through the listener set next.
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(cancelable);
            
            progressDialog.setOnCancelListener(this);
            progressDialog.show();
        }
       
    }

    public final void start(int requestId)
    {
        this.requestId = requestId;
        // A second start on the same object still throws IllegalStateException from execute,
        // because the task is no longer PENDING.
        cancelled = false;
        Integer params[] = {
            Integer.valueOf(requestId)
        };             
        
        super.execute(params);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The value is null when the future was cancelled, and handleResult then receives null.
        ApiResult apiresult = (ApiResult)obj;
       
        super.onPostExecute(apiresult);               
        if(progressDialog != null)
        	progressDialog.dismiss();
        // cancelled is set only by onCancel, when the user cancels the dialog.
        if(!cancelled) {
        	callback.handleResult(apiresult, requestId);        	
        }
        else
        if(listener != null)
        {
            ProgressListener progresslistener = listener;
        }
       
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // The cast holds because start passes its Integer[] straight through execute's varargs to
        // the worker.
        return fetchResult((Integer[])params);
    }

    public final void start()
    {
        // Uses request id 0.
        start(0);
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        cancelled = true;
        
    }

}
