/*
 * Stand-in for the Tencent Weibo SDK, which no package registry serves: only the members the app
 * calls. No Weibo client is on the device, and posts are answered here, not by Tencent Weibo.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public final class AuthHelper {

	private static OnAuthListener listener;

	public static void register(Context context, long appKey, String appSecret,
			OnAuthListener listener) {
		AuthHelper.listener = listener;
	}

	/** Signing in needs the Weibo client, and none is on the device. */
	public static void auth(Context context, String extra) {
		if (listener != null) {
			listener.onWeiBoNotInstalled();
		}
	}
}
