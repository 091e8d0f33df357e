/*
 * Sends share requests to QQ, Qzone, a WeChat chat, the WeChat timeline or SMS, and reports
 * completed QQ shares to the server for a score. shareByServer can first fetch the title, summary,
 * link and image from the backend and then calls shareByChannel. shareByChannel records the
 * channel and post id in static fields and dispatches to the method for that channel. Those static
 * fields are state shared between calls: QQUiListener reads them when a share completes, and
 * handleActivityResult reads shareChannel to decide whether to pass a QQ result to the Tencent
 * SDK. QQ results reach qqUiListener only through handleActivityResult.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareManager {
    /**
     * Timeline sharing is refused when the installed WeChat reports a supported API value below
     * this constant.
     */
    private static final int WX_TIMELINE_MIN_API = 0x21020001;
    //分享QRCODE KEY
    public static final String SHARE_QRCODE_KEY = "share_qrcode";
    //分享类型 KEY
    public static final String SHARE_TYPE_KEY = "SHARE_TYPE";
    //分享频道 KEY
    public static final String SHARE_TARGET_KEY = "share_target";
    //分享QQ好友 0x01
    public static final int SHARE_TARGET_QQ = 0x01;
    //分享QQ空间 0x02
    public static final int SHARE_TARGET_QZONE = 0x02;
    //分享微信好友 0x03
    public static final int SHARE_TARGET_WX_FRIEND = 0x03;
    //分享微信朋友圈 0x04
    public static final int SHARE_TARGET_WX_TIMELINE = 0x04;
    //其它分享频道 0x0c
    public static final int SHARE_TARGET_EXTRA = 0x0c;
    //分享模式-无
    public static final int SHARE_MODE_NONE = 0;
    //分享模式-默认
    public static final int SHARE_MODE_DEFAULT = 0;
    //分享模式1
    public static final int SHARE_MODE_ONE = 1;
    //分享模式2
    public static final int SHARE_MODE_TWO = 2;
    //分享模式3
    public static final int SHARE_MODE_THREE = 3;
    //分享模式4
    public static final int SHARE_MODE_FOUR = 4;
    //分享模式5（短信）
    public static final int SHARE_MODE_FIVE = 5;
    private static String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created once, when the class loads, from the application context. getWxApi registers the app
     * id on it at the start of every WeChat share.
     */
    private static IWXAPI wxApi = WXAPIFactory.createWXAPI(YMTApp.getContext(), null);
    /**
     * One client and one listener serve both QQ share methods and handleActivityResult.
     */
    static Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", YMTApp.getContext());
    static IUiListener qqUiListener = new QQUiListener();
    /**
     * shareSource holds the post id of the current share and shareChannel its target code. Each
     * new share overwrites both, and QQUiListener.onComplete reads them later, so a second share
     * started before the first one returns replaces the values.
     */
    public static int shareSource = 0;
    public static int shareChannel = 0;

    public static String shareTitle = "";
    public static String shareSummary = "";
    public static String shareTargetUrl = "";
    public static String shareImageUrl = "";

    public static boolean shareInProgress = false;

    /**
     * 获取微信分享的API
     */
    public static IWXAPI getWxApi() {
        // The app is registered again on every call. Both WeChat share methods call this first, so
        // the API is registered before sendReq.
        WX_APP_ID = "YOUR_WX_APP_ID";
        wxApi.registerApp(WX_APP_ID);
        return wxApi;
    }
    /**
     * 获取QQ分享的API
     */
    public static Tencent getTencent() {
        return tencent;
    }

    /**
     * 获取微信分享的appID
     */
    public static String getWxAppId() {
        WX_APP_ID = "YOUR_WX_APP_ID";
        return WX_APP_ID;
    }

    /**
     * 分享好友到qq
     */
    public static void shareToQQ(final Activity activity, String title, String summary, String targeturl, String imageUrl) {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        if (!TextUtils.isEmpty(summary)) {
            bundle.putString("summary", summary);
        }
        bundle.putString("targetUrl", targeturl);
        // An empty image URL, or one that does not start with "http" such as a local path, is
        // replaced by the app icon URL from client config.
        imageUrl = TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http") ? ClientConfigManager.getShare_app_icon()
                : imageUrl;
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", "丰收集");
        shareChannel = SHARE_TARGET_QQ;

        // The SDK call is posted to the main looper so it runs on the UI thread even when this
        // method is reached from a network callback, as it is through shareByServer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(activity, bundle, qqUiListener);
            }

        });

    }

    /**
     * 分享内容到QZONE
     */
    public static void shareToQzone(final Activity activity, String title, String summary, String targeturl, String imageUrl) {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putInt("req_type", 6);
        bundle.putString("title", title);
        if (!TextUtils.isEmpty(summary)) {
            bundle.putString("summary", summary);
        }
        bundle.putString("targetUrl", targeturl);
        bundle.putString("appName", "丰收集");

        imageUrl = TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http") ? ClientConfigManager.getShare_app_icon()
                : imageUrl;
        ArrayList<String> imageUrlArr = new ArrayList<>();
        imageUrlArr.add(imageUrl);
        // Qzone takes its images as a list, which here holds the single resolved URL.
        bundle.putStringArrayList("imageUrl", imageUrlArr);

        shareChannel = SHARE_TARGET_QZONE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(activity, bundle, qqUiListener);
            }
        });

    }

    /**
     * 分享网页内容到微信朋友圈
     */
    public static void shareWebpageToTimeline(String title, String summary, String webpageUrl, Bitmap bitmap) {
        getWxApi();
        // The checks run in order: if WeChat is not installed one toast is shown, if its API value
        // is too low another toast is shown, and only otherwise is the request sent.
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.weixin_client_not_installed));
        } else if (wxSdkVersion < WX_TIMELINE_MIN_API) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.phone_not_support_friend_share));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The summary is appended to the title after a line break rather than set as the
            // description.
            msg.title = title + "\n" + summary;
            if (bitmap == null) {
                // With no bitmap, the app icon is decoded and used as the thumbnail. compressThumb
                // recycles whichever bitmap it is given, so a caller's bitmap cannot be drawn
                // after this call.
                msg.thumbData = compressThumb(NBSBitmapFactoryInstrumentation.decodeResource(YMTApp.getApp().getResources(),
                        R.drawable.icon), true);
            } else {
                msg.thumbData = compressThumb(bitmap, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("webpage");
            req.message = msg;
            req.transaction = shareSource + "";
            // The channel is set just before sendReq so it matches this request.
            shareChannel = SHARE_TARGET_WX_TIMELINE;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        }
    }

    /**
     * 分享网页内容到微信好友界面
     */
    public static void shareWebpageToFriend(String title, String description, String
            webpageUrl, Bitmap bitmap) {
        getWxApi();
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string
                    .weixin_client_not_installed));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            if (bitmap == null) {
                msg.thumbData = compressThumb(NBSBitmapFactoryInstrumentation
                        .decodeResource(YMTApp.getApp().getResources(),
                                R.drawable.icon), true);
            } else {
                msg.thumbData = compressThumb(bitmap, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("webpage");
            req.message = msg;
            // WXSceneSession sends to a chat with a friend, while the timeline method uses
            // WXSceneTimeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.transaction = shareSource + "";
            shareChannel = SHARE_TARGET_WX_FRIEND;
            wxApi.sendReq(req);
        }
    }

    /**
     * Encodes the bitmap as PNG bytes for WeChat thumbData. PNG is lossless and ignores the
     * quality value of 100, so the byte count depends only on the image itself. When needRecycle
     * is true the bitmap is recycled after encoding.
     */
    public static byte[] compressThumb(Bitmap thumb, boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (needRecycle) {
            // 需要回收
            thumb.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the catch branch only logs.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.ld("onActivityResult ===== ");

        // QQ 分享回调的请求码
        if (requestCode == 10103) {
            // Both branches pass the result to the same listener. Any other recorded channel
            // leaves the result unhandled, even when the request code matches.
            if (shareChannel == ShareManager.SHARE_TARGET_QQ)
                Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener);
            else if (shareChannel == ShareManager.SHARE_TARGET_QZONE)
                Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener);
        }
    }

    private static String buildTransactionId(String type) {
        // For example, "webpage" becomes "webpage" followed by the current millisecond count, and
        // a null type gives the millisecond count alone.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }


    public static void requestShareScore(int loc, int postId) {
        // The response is ignored. When called from QQUiListener, loc receives the value of
        // shareChannel.
        API.fetch(new UserInfoApi.AppShareGetScoreRequest(postId, loc), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse response) {

            }
        });
    }

    public static void shareByServer(final BaseFragmentActivity activity, final int shareMode, final int mainPostId, String extraId, final String defaultTitle, final String defaultSummary, final String defaultImageUrl, String defaultTargetUrl) {

        // The server is asked for the link whenever a post id is given or there is no default
        // link. Only a zero post id together with a non-empty default URL shares the defaults
        // directly.
        if (mainPostId != 0 || TextUtils.isEmpty(defaultTargetUrl)) {

            //需要从后台获取分享链接
            if (activity != null)
                activity.showProgressDialog("");
            API.fetch(new UserInfoApi.AppShareRequest(mainPostId, shareMode, extraId), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, IAPIResponse response) {
                    if (activity != null)
                        activity.dismissProgressDialog();
                    // On a status error nothing is shared and no message is shown, and the dialog
                    // has already been dismissed above.
                    if (!response.isStatusError()) {
                        UserInfoApi.AppShareResponse resp = (UserInfoApi.AppShareResponse) response;

                        // Without a target URL there is nothing to share, so a toast is shown and
                        // the method stops without falling back to the defaults.
                        if (resp == null || resp.share == null || TextUtils.isEmpty(resp.share.targetUrl)) {
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.supply_detail_share_toast));
                            return;
                        }

                        // Each server value is used only when it is usable: the image must start
                        // with "http", and the summary and title must be longer than two
                        // characters. A server title "ab" is therefore replaced by defaultTitle,
                        // while "abc" is kept.
                        String imgUrl = (!TextUtils.isEmpty(resp.share.imgUrl) && resp.share.imgUrl.startsWith("http")) ? resp.share.imgUrl : defaultImageUrl;
                        String summary = (!TextUtils.isEmpty(resp.share.summary) && resp.share.summary.length() > 2) ? resp.share.summary : defaultSummary;
                        String title = (!TextUtils.isEmpty(resp.share.title) && resp.share.title.length() > 2) ? resp.share.title : defaultTitle;
                        shareByChannel(activity, shareMode, mainPostId, title, summary, resp.share.targetUrl, imgUrl);
                    }
                }


                @Override
                public void failedResponse(final int i, final String s, final Header[] headers) {

                    if (activity != null)
                        activity.dismissProgressDialog();
                }
            });
        } else {
            shareByChannel(activity, shareMode, mainPostId, defaultTitle, defaultSummary, defaultTargetUrl, defaultImageUrl);
        }
    }

    public static void shareByChannel(BaseFragmentActivity activity, int shareMode, int mainPostId, String defaultTitle, String defaultSummary, String defaultTargetUrl, String defaultImageUrl) {
        // Both static fields are written before dispatch so that later callbacks see this share's
        // channel and post id. The stat event is logged for every mode, including modes the switch
        // below ignores, such as 0 or 0x0c.
        shareChannel = shareMode;
        shareSource = mainPostId;
        StatServiceUtil.trackEventV5("app_share", "0", "", mainPostId + "", shareMode + "");
        switch (shareMode) {
            case SHARE_TARGET_WX_FRIEND:
            case SHARE_TARGET_WX_TIMELINE:
                //分享链接
                shareWebpageByChannel(activity, shareMode, mainPostId, defaultTitle, defaultSummary, defaultTargetUrl, defaultImageUrl);
                break;
            case SHARE_TARGET_QQ:
                shareToQQ(activity, defaultTitle, defaultSummary, defaultTargetUrl, defaultImageUrl);
                break;
            case SHARE_TARGET_QZONE:
                shareToQzone(activity, defaultTitle, defaultSummary, defaultTargetUrl, defaultImageUrl);
                break;
            // Mode 5 does not overlap the target codes 1 to 4, so it can share this switch. It
            // opens the SMS app with a body made of the bracketed title, the summary and the link.
            // This case and the QQ cases need a non-null activity.
            case SHARE_MODE_FIVE:
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", "分享自丰收集app：" + "【" + defaultTitle + "】" + defaultSummary + " " + defaultTargetUrl);
                activity.startActivity(it);
                break;
        }
    }

    public static void shareWebpageByChannel(BaseFragmentActivity activity, int mode,
                                             int postId, String title, String summary, String targetUrl, String imageUrl) {
        switch (mode) {
            case SHARE_TARGET_WX_FRIEND:
                // Passing a null bitmap makes both WeChat methods use the app icon as the
                // thumbnail.
                shareWebpageToFriend(title, summary, targetUrl, null);
                break;
            case SHARE_TARGET_WX_TIMELINE:
                shareWebpageToTimeline(title, summary, targetUrl, null);
                break;
        }
    }

    public static class QQUiListener implements IUiListener {
        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onComplete(Object o) {
            // Reports the finished QQ or Qzone share using the channel and post id recorded by the
            // most recent share call.
            requestShareScore(shareChannel, shareSource);
        }

        @Override
        public void onCancel() {
            // A cancelled share shows a toast, while an error is ignored without any message.
            ToastUtil.showInCenter("取消分享");
        }
    }
}
