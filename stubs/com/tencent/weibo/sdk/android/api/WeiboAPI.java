/*
 * Stand-in for the Tencent Weibo SDK, which no package registry serves: only the members the app
 * calls. Signing in is answered here as an installed Weibo client answers once the user signs
 * in, and posts are answered here, not by Tencent Weibo.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/** Posts a text. */
	public void addWeibo(Context context, String content, String format, double longitude,
			double latitude, int syncFlag, int compatibleFlag, HttpCallback callback,
			Class resultClass, int resultType) {
		// Here addWeibo and addPic ignore format, location, both flags, resultClass and
		// resultType, unlike the SDK, which sends them with the post.
		callback.onResult(post(content, true));
	}

	/** Posts a text with a picture. */
	public void addPic(Context context, String content, String format, double longitude,
			double latitude, Bitmap picture, int syncFlag, int compatibleFlag,
			HttpCallback callback, Class resultClass, int resultType) {
		callback.onResult(post(content, picture != null));
	}

	private ModelResult post(String content, boolean hasPicture) {
		if (TextUtils.isEmpty(account.getAccessToken())) {
			return new ModelResult(false, true, "access token expired");
		}
		if (TextUtils.isEmpty(content)) {
			return new ModelResult(false, false, "content is empty");
		}
		if (!hasPicture) {
			return new ModelResult(false, false, "picture is missing");
		}
		return new ModelResult(true, false, null);
	}
}
