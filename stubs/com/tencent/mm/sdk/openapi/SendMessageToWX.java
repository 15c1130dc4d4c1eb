/*
 * Stand-in for the WeChat SDK, which no package registry serves: only the members the app calls.
 * Sharing answers the way the WeChat app does, by starting the calling app's
 * wxapi.WXEntryActivity with the answer.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	public static class Req extends BaseReq {

		/** Shares to WeChat Moments. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}

	public static class Resp extends BaseResp {
	}
}
