/*
 * Stand-in for the WeChat SDK, which no package registry serves: only the members the app calls.
 * Sharing answers the way the WeChat app does, by starting the calling app's
 * wxapi.WXEntryActivity with the answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "wx_err_code";
	private static final String EXTRA_TRANSACTION = "wx_transaction";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// Here appId and checkSignature are ignored. The WeChat SDK ties the API to appId and,
		// when checkSignature is true, checks WeChat's signature.
		return new LocalApi(context);
	}

	private static final class LocalApi implements IWXAPI {
		private final Context context;

		LocalApi(Context context) {
			this.context = context;
		}

		/** WeChat keeps the registered app id; here it goes to the app's own preferences. */
		@Override
		public boolean registerApp(String appId) {
			return context.getSharedPreferences("wxapi", Context.MODE_PRIVATE).edit()
					.putString("registered_app", appId).commit();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			WXMediaMessage message = ((SendMessageToWX.Req) req).message;
			if (message == null || message.mediaObject == null) {
				return false;
			}
			Intent answer = new Intent()
					.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(EXTRA_ERR_CODE, 0)
					.putExtra(EXTRA_TRANSACTION, req.transaction);
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
