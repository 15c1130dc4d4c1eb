/*
 * Stand-in for the Tencent Weibo SDK, which no package registry serves: only the members the app
 * calls. Signing in is answered here as an installed Weibo client answers once the user signs
 * in, and posts are answered here, not by Tencent Weibo.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public final class AuthHelper {

	/** How long a token lasts, in seconds. */
	private static final long EXPIRES_IN = 7 * 24 * 3600;

	private static long appKey;

	private static OnAuthListener listener;

	public static void register(Context context, long appKey, String appSecret,
			OnAuthListener listener) {
		AuthHelper.appKey = appKey;
		AuthHelper.listener = listener;
	}

	/** Signs the user of this device in to the registered app, as the Weibo client does. */
	public static void auth(Context context, String extra) {
		if (listener == null) {
			return;
		}
		// Unlike the SDK, auth here never reports a missing or outdated Weibo client or a failed
		// sign-in; it always passes.
		String user = Integer.toHexString((context.getPackageName() + appKey).hashCode());
		WeiboToken token = new WeiboToken();
		token.accessToken = Long.toHexString(appKey) + Long.toHexString(System.currentTimeMillis()) + user;
		token.expiresIn = EXPIRES_IN;
		token.openID = user;
		listener.onAuthPassed("user_" + user, token);
	}
}
