/*
 * Stand-in for the Tencent Weibo SDK, which no package registry serves: only the members the app
 * calls. Signing in is answered here as an installed Weibo client answers once the user signs
 * in, and posts are answered here, not by Tencent Weibo.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;

/**
 * The sign-in page the app falls back to without a Weibo client: a plain screen that signs
 * nobody in.
 */
public class Authorize extends Activity {
}
