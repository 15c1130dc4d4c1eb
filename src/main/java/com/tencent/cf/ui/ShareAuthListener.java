/*
 * Handles SSO authorization outcomes for ShareActivity. A failure shows a toast with the result
 * code. Success saves the token fields through the SDK's Util under fixed keys. When the client
 * app is not installed or its version does not match, the Authorize activity is started instead.
 */
package com.tencent.cf.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

final class ShareAuthListener implements OnAuthListener {
	final ShareActivity activity;
	private final Context context;

	ShareAuthListener(ShareActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onAuthFail(int result, String err) {
		Toast.makeText(activity, "result : " + result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onAuthPassed(String name, WeiboToken token) {
		Toast.makeText(activity, "passed", Toast.LENGTH_SHORT).show();
		// Each value is written under its own fixed key with the same string-valued save call,
		// which is why numbers are converted with String.valueOf.
		Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
		Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
		Util.saveSharePersistent(context, "OPEN_ID", token.openID);
		Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
		// CLIENT_ID is taken from the APP_KEY property of the SDK config rather than from the
		// token.
		Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		// Stored in whole seconds: for example, 12345678 ms divided by 1000 gives 12345.
		Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf((System.currentTimeMillis() / 1000l)));
	}

	@Override
	public final void onWeiBoNotInstalled() {
		activity.startActivity(new Intent(activity, Authorize.class));
	}

	@Override
	public final void onWeiboVersionMisMatch() {
		activity.startActivity(new Intent(activity, Authorize.class));
	}
}
