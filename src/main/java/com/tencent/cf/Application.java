package com.tencent.cf;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Application extends android.app.Application implements
		Thread.UncaughtExceptionHandler {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// From here on, an uncaught exception on any thread is logged and ends the whole process
		// with exit status 1.
		Thread.setDefaultUncaughtExceptionHandler(this);
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CfApp", "Uncaught exception on " + thread.getName(), ex);
		System.exit(1);
	}

}
