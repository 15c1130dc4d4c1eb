/*
 * Stand-in for the WeChat SDK, which no package registry serves: only the members the app calls.
 * Sharing answers the way the WeChat app does, by starting the calling app's
 * wxapi.WXEntryActivity with the answer.
 */
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {

	/** What a message carries: a text or a picture. */
	public interface IMediaObject {
	}

	public String title;

	public String description;

	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
