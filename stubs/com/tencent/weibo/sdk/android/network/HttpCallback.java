/*
 * Stand-in for the Tencent Weibo SDK, which no package registry serves: only the members the app
 * calls. No Weibo client is on the device, and posts are answered here, not by Tencent Weibo.
 */
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

	/** Receives a ModelResult. */
	void onResult(Object result);
}
