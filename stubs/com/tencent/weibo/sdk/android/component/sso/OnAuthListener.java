/*
 * Stand-in for the Tencent Weibo SDK, which no package registry serves: only the members the app
 * calls. Signing in is answered here as an installed Weibo client answers once the user signs
 * in, and posts are answered here, not by Tencent Weibo.
 */
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

	void onAuthFail(int result, String error);

	void onAuthPassed(String name, WeiboToken token);

	void onWeiBoNotInstalled();

	void onWeiboVersionMisMatch();
}
