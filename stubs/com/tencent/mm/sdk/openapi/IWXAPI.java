/*
 * Stand-in for the WeChat SDK, which no package registry serves: only the members the app calls.
 * Sharing answers the way the WeChat app does, by starting the calling app's
 * wxapi.WXEntryActivity with the answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Returns false when WeChat refuses the request. */
	boolean sendReq(BaseReq req);

	/** Hands WeChat's answer in the intent to the handler; false when the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
