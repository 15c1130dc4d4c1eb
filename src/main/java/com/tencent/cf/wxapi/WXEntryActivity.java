/*
 * Receives the share response from the WeChat SDK: onCreate passes the launching intent to the SDK
 * and finishes at once when it cannot be handled; otherwise the SDK calls onResp, which
 * rebroadcasts the error code as err_code and finishes.
 */
package com.tencent.cf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with its answer to a share; the answer goes on to ShareActivity as
 * the broadcast com.tencent.cf.ACTION_WEIXI_RESP.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent("com.tencent.cf.ACTION_WEIXI_RESP");
		intent.putExtra("err_code", resp.errCode);
		sendBroadcast(intent);
		finish();
	}
}
