/*
 * Shares a fixed promotional text, with an optional image read from the app's private files,
 * either to the WX timeline or through WeiboAPI. WX sends are reported back through wxReceiver.
 * Weibo posts answer in onResult, which on success starts ProgressDialogTask with this activity as
 * its RequestCallback. fetchResult then records the share on the server, and handleResult hides
 * the progress overlay and moves on to LuckyActivity or MainActivity. The progress overlay is
 * shown before every send and must be hidden on each failure path.
 */
package com.tencent.cf.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.cf.R;
import com.tencent.cf.task.ApiResult;
import com.tencent.cf.task.HttpManager;
import com.tencent.cf.task.HttpResult;
import com.tencent.cf.task.JsonUtils;
import com.tencent.cf.task.LogModule;
import com.tencent.cf.task.LogTag;
import com.tencent.cf.task.Logger;
import com.tencent.cf.task.ProgressDialogTask;
import com.tencent.cf.task.RequestCallback;
import com.tencent.cf.ui.util.DeviceUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener,
    RequestCallback, HttpCallback {

    /**
     * Created lazily on the first Weibo click once a stored access token exists, then reused for
     * later clicks.
     */
    private WeiboAPI weiboApi;

    private IWXAPI wxApi;

    /**
     * Null selects the text-only path for both share targets; it is set in onCreate and recycled
     * in onDestroy.
     */
    private Bitmap shareImage;

    private String shareText;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver wxReceiver = new ShareResultReceiver(this);

    private void showProgress() {
        ViewGroup progressLayout = (ViewGroup) findViewById(R.id.layout_progress);
        TextView progressText = (TextView) progressLayout
            .findViewById(R.id.tv_progress_text);
        progressLayout.setVisibility(View.VISIBLE);
        // The overlay gets a touch listener, so touches go to it while it is visible.
        progressLayout.setOnTouchListener(new ShareTouchBlocker(this));
        progressText.setText(null);
    }

    /**
     * Package-visible, unlike showProgress, so other classes in this package can close the
     * overlay.
     */
    final void hideProgress() {
        findViewById(R.id.layout_progress).setVisibility(View.GONE);
    }

    @Override
    public final ApiResult fetchResult(final int requestCode) {
        // The value named imei is the device MAC address; the key is the MD5 of it joined with a
        // fixed suffix, and both are sent as query parameters.
        String imei = DeviceUtils.getMacAddress(this);
        String key = DeviceUtils.stringToMd5(imei + "cfapp");
        HttpManager httpClient = HttpManager.getInstance();
        Logger.info(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "记录分享");
        Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "key=" + key);
        Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "udid=" + imei);

        HttpResult result;
        // An empty address or key skips the request and returns a result with code -3.
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(imei))) {
            String url = "http://api.example/share/main.php";
            String params = "?action=share&sKey=" + key + "&sIMEI=" + imei;
            url += params;
            Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "URL = " + url);

            result = httpClient.request(new HttpGet(url));
            if (result.isSuccess()) {
                Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK,
                    "记录分享：开始解析数据...");
                JSONObject json = result.json;
                if (json != null) {
                    // A successful HTTP reply still counts as failed unless its JSON holds retCode
                    // 0. A non-zero retCode is recorded as -10, a missing JSON body as -6, and a
                    // transport failure keeps whatever code the HttpManager result carries.
                    int code = JsonUtils.getIntValue(json, "retCode");
                    if (code == 0) {
                        Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK,
                            "记录分享：成功，code=" + code);
                    } else {
                        result.code = -10;
                        Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK,
                            "记录分享：失败，code=" + code);
                    }
                } else {
                    result.code = -6;
                    Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK,
                        "记录分享：失败，无结果数据");
                }
            } else {
                Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK,
                    "记录分享：失败");
            }
        } else {
            Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "记录分享：参数错误");
            result = new HttpResult(-3);
        }
        return result;
    }

    @Override
    public final void handleResult(final ApiResult result, final int requestCode) {
        // The progress shown before the Weibo post stays up through the reporting request and is
        // closed only here.
        hideProgress();
        if (result != null && result.isSuccess()) {
            Intent i = new Intent(this, LuckyActivity.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            Toast.makeText(this, "记录分享失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared only when the Weibo click has to authorise first, so that no post is attempted
        // in the same click.
        boolean share = true;
        switch (v.getId()) {
        case R.id.tv_cancel:
            finish();
            break;
        case R.id.view_weixin_friends:
            // Without a network connection, the toast is shown and the switch is left before the
            // overlay appears.
            if (!DeviceUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                break;
            }
            showProgress();
            if (shareImage != null) {
                WXImageObject imgObj = new WXImageObject(shareImage);
                WXMediaMessage msg = new WXMediaMessage(imgObj);
                msg.description = shareText;
                msg.title = "CF就要痛快玩";
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The prefix plus the current time in milliseconds gives each request its own
                // transaction id.
                req.transaction = "txt_img" + System.currentTimeMillis();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                boolean sendOk = wxApi.sendReq(req);
                // When sendReq returns false, the overlay is hidden at once. When it returns true,
                // the overlay stays up, and nothing in this click path closes it.
                if (!sendOk) {
                    Toast.makeText(this, R.string.share_result_fail,
                        Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            } else {
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareText;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = shareText;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "txt" + System.currentTimeMillis();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                boolean sendOk = wxApi.sendReq(req);
                if (!sendOk) {
                    Toast.makeText(this, R.string.share_result_fail,
                        Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            }
            break;
        case R.id.view_weibo_tencent:
            if (!DeviceUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                break;
            }

            if (null == weiboApi) {
                String tokenStr = Util.getSharePersistent(
                    getApplicationContext(), "ACCESS_TOKEN");// 获取TOKEN
                // Without a saved token, authorisation is registered and started, and the user
                // must click again after it completes before anything is posted.
                if (TextUtils.isEmpty(tokenStr)) {
                    long appKey = Long.valueOf(Util.getConfig().getProperty(
                        "APP_KEY"));// 获取APP_KEY
                    String appSec = Util.getConfig().getProperty("APP_KEY_SEC");// 获取APP_KEY_SEC
                    Context context = this.getApplicationContext();
                    AuthHelper.register(this, appKey, appSec, new ShareAuthListener(
                        this, context));
                    AuthHelper.auth(this, ""); // 授权
                    share = false;
                } else {
                    AccountModel account = new AccountModel(tokenStr);
                    weiboApi = new WeiboAPI(account);
                }
            }

            if (share) {
                showProgress();
                // Both calls pass this activity as the HttpCallback, so their outcome arrives in
                // onResult.
                if (shareImage != null) {
                    weiboApi.addPic(this, shareText, "json",
                        0.0, 0.0, shareImage, 0, 0, this, null, 4);
                } else {
                    weiboApi.addWeibo(this, shareText, "json",
                        0.0, 0.0, 0, 0, this, null, 4);
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.view_weibo_tencent).setOnClickListener(this);
        findViewById(R.id.view_weixin_friends).setOnClickListener(this);

        TextView descView = (TextView) findViewById(R.id.tv_desc);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // Defaults to true, so an intent without the extra shares the app text only.
        boolean shareApp = getIntent().getBooleanExtra("share_app", true);
        if (shareApp) {
            descView.setText(R.string.share_app);
            shareText = "#CF就要痛快玩#客户端是为CFers专门提供游戏壁纸，屏保下载，场景拍照，分享和抽奖等功能的免费应用软件。让广大CF玩家们在游戏战场外也能体会到CF的快乐~猛戳：http://act.example/app/";
            shareImage = null;
        } else {
            descView.setText(R.string.share_image);
            shareText = "#CF就要痛快玩#客户端是为CFers专门提供游戏壁纸，屏保下载，场景拍照，分享和抽奖等功能的免费应用软件。让广大CF玩家们在游戏战场外也能体会到CF的快乐~猛戳：http://act.example/app/";
            // A file that cannot be opened leaves shareImage null, and so does a decode that
            // yields no bitmap; either way the share falls back to the text path.
            try (FileInputStream in = openFileInput("pic_to_share.jpg")) {
                shareImage = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                shareImage = null;
            }
        }

        // The action string must match the one broadcast with WX responses, or wxReceiver never
        // fires.
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.cf.ACTION_WEIXI_RESP"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxReceiver);
        super.onDestroy();
        try {
            // Exceptions here, including a null shareImage, are ignored, so teardown always
            // reaches the reset below.
            shareImage.recycle();
        } catch (Exception e) {
        }
        shareImage = null;
    }

    @Override
    public void onResult(Object obj) {
        // A null result or an expired token shows no success; except on success, every path falls
        // through to hide the overlay.
        if (obj != null) {
            if (((ModelResult) obj).isExpires()) {
                Toast
                    .makeText(
                        this,
                        ((ModelResult) obj).getError_message(),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (((ModelResult) obj).isSuccess()) {
                    Toast.makeText(
                        this,
                        R.string.share_result_success,
                        Toast.LENGTH_SHORT).show();

                    // This task runs fetchResult and handleResult on this activity, and
                    // handleResult then closes the overlay and leaves the screen.
                    ProgressDialogTask.create(this, this).start();

                    return;// 成功返回，不用结束进度条
                } else {
                    Toast
                        .makeText(
                            this,
                            ((ModelResult) obj).getError_message(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        hideProgress();
    }

}
