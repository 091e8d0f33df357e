/*
 * Sends share content to QQ friends, Qzone, WeChat chats, WeChat Moments or an SMS composer, and
 * reports completed QQ shares to the server for points. Callers either use shareByServer, which
 * may first fetch the title, summary, image and link from the server, or call shareByType or
 * shareByTypeWithSuffix directly. These record the channel and target in static fields, log a
 * stats event and dispatch to the per-channel methods. The QQ listener and onActivityResult read
 * those static fields later, so each new share overwrites what an earlier pending one would
 * report.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.PluginApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.basestyle.R;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareManager {
    //分享渠道常量
    public static final int SHARE_TYPE_NONE = 0;
    /**
     * These channel codes have the same values, 1 to 4, as the SHARE_TYPE_* constants below.
     */
    public static final int SCENE_QQ_FRIEND = 1;
    public static final int SCENE_QZONE = 2;
    public static final int SCENE_WX_SESSION = 3;
    public static final int SCENE_WX_TIMELINE = 4;
    public static final String SHARE_TARGET_KEY = "share_target";
    public static final String SHARE_QRCODE_KEY = "share_qrcode";
    public static final String SHARE_TYPE_KEY = "SHARE_TYPE";

    /**
     * Lowest getWXAppSupportAPI() value for which shareWebpageToWxTimeline sends anything; below
     * it a not-supported toast is shown instead.
     */
    private static final int WX_TIMELINE_MIN_API = 553779201;
    private static String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Both SDK clients are built when the class loads, so YMTApp.getContext() must already be
     * usable the first time ShareManager is touched.
     */
    private static IWXAPI wxApi = WXAPIFactory.createWXAPI(YMTApp.getContext(), null);
    private static Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", YMTApp.getContext());

    public static int shareTargetId = 0;//分享目标关联ID（微信/ QQ分享均需要使用的字段）
    /**
     * Channel of the current share. The dispatch methods and each channel method set it, and
     * qqUiListener and onActivityResult read it after control returns from QQ.
     */
    public static int shareType = 0;
    /**
     * Cached texts returned by getCachedShareText: payload 1 for QQ friends, 2 for Qzone, 3 for
     * WeChat session and 4 for WeChat timeline.
     */
    public static String sharePayload1 = "";
    public static String sharePayload3 = "";
    public static String sharePayload2 = "";
    public static String sharePayload4 = "";
    public static boolean sharingInProgress = false;

    //分享渠道常量
    public static final int SHARE_SCENE_NONE = 0;
    /**
     * Channel codes accepted by shareByType and the other dispatchers; 5 (SMS) has no SCENE_
     * counterpart.
     */
    public static final int SHARE_TYPE_QQ_FRIEND = 1;
    public static final int SHARE_TYPE_QZONE = 2;
    public static final int SHARE_TYPE_WX_SESSION = 3;
    public static final int SHARE_TYPE_WX_TIMELINE = 4;
    public static final int SHARE_TYPE_SMS = 5;


    /**
     * Registers the app id with the shared WeChat client on every call before returning it, so
     * callers get a registered client without a separate setup step.
     */
    public static IWXAPI getWxApi() {
        WX_APP_ID = "YOUR_WX_APP_ID";

        wxApi.registerApp(WX_APP_ID);

        return wxApi;
    }

    public static Tencent getTencent() {
        return tencent;
    }

    public static String getWxAppId() {
        WX_APP_ID = "YOUR_WX_APP_ID";

        return WX_APP_ID;
    }

    /**
     * 点击分享到qq好友时调用
     *
     * @param title     分享标题
     * @param summary   摘要
     * @param targetUrl 分享链接
     * @param imageUrl  分享图片链接
     */
    public static void shareToQq(Activity context, String title, String summary, String targetUrl,
                                 String imageUrl) {
        final Bundle defaultBundle = new Bundle();
        defaultBundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        defaultBundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        // When the summary is empty, its key is left out rather than sent blank.
        if (!TextUtils.isEmpty(summary)) {
            defaultBundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        }
        defaultBundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        // Falls back to the configured share app icon when imageUrl is empty or does not start
        // with "http"; for example, "/img/a.png" is replaced by the icon URL.
        defaultBundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http") ? PluginApp.getInstance().getClientConfig().getShare_app_icon() : imageUrl);
        defaultBundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "果蔬通");
        // Set before launching so that onActivityResult forwards the result and onComplete reports
        // the right channel.
        shareType = SHARE_TYPE_QQ_FRIEND;
        ShareManager.tencent.shareToQQ(context, defaultBundle, qqUiListener);
    }


    /**
     * 点击分享到qzone时调用
     *
     * @param title     分享标题
     * @param summary   摘要
     * @param targetUrl 分享链接
     * @param imageUrl  分享图片链接
     */
    public static void shareToQzone(Activity context, String title, String summary, String targetUrl,
                                    String imageUrl) {
        final Bundle defaultBundle = new Bundle();
        defaultBundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        defaultBundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        if (!TextUtils.isEmpty(summary)) {
            defaultBundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        }
        defaultBundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        defaultBundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "果蔬通");

        imageUrl = TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http") ? PluginApp.getInstance().getClientConfig().getShare_app_icon() : imageUrl;
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(imageUrl);
        // Qzone takes the image as a one-element list under the same key, unlike the single string
        // used in shareToQq.
        defaultBundle.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrlList);

        shareType = SHARE_TYPE_QZONE;
        ShareManager.tencent.shareToQzone(context, defaultBundle, qqUiListener);
    }

    /**
     * A single listener instance serves both QQ share methods and onActivityResult.
     */
    private static IUiListener qqUiListener = new QQUiListener();

    public static class QQUiListener implements IUiListener {

        /**
         * Errors are swallowed: no toast is shown and no score request is sent.
         */
        @Override
        public void onError(UiError arg0) {

        }

        @Override
        public void onComplete(Object response) {
            // Reads the static fields rather than values captured at share time, so it reports
            // whatever the most recent share call stored.
            fetchShareScore(shareType, shareTargetId);
        }

        @Override
        public void onCancel() {
            ToastUtil.showInCenter("取消分享");
        }

    }

    /**
     * 分享网页到朋友圈
     */
    public static void shareWebpageToWxTimeline(String title, String description, String url, final Bitmap bitmap) {
        IWXAPI wxapi = getWxApi();
        final int wxAppSupportAPI = wxapi.getWXAppSupportAPI();
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.weixin_client_not_installed));
        } else if (wxAppSupportAPI < WX_TIMELINE_MIN_API) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.phone_not_support_friend_share));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The description is joined to the title after a line break, and no separate
            // description is set on this message.
            msg.title = title + "\n" + description;
            // Without a caller bitmap, the app icon resource is decoded as the thumbnail. Either
            // bitmap is recycled by compressBitmapToPng, so a passed bitmap cannot be used again
            // afterwards.
            if (null == bitmap) {
                Bitmap thumbBmp = BitmapFactory.decodeResource(PluginApp.getInstance().getResources(), R.drawable.icon);
                msg.thumbData = compressBitmapToPng(thumbBmp, true);
            } else {
                msg.thumbData = compressBitmapToPng(bitmap, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("webpage");
            req.message = msg;
            // Replaces the generated transaction id, so the request carries the target id as text;
            // for example, 42 becomes "42".
            req.transaction = shareTargetId + "";
            shareType = SHARE_TYPE_WX_TIMELINE;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxapi.sendReq(req);
        }

    }

    public static void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        LogUtil.ld("onActivityResult ===== ");
        // Results are forwarded only for the QQ share request code, and only when the last share
        // went to QQ friends or Qzone.
        if (requestCode == Constants.REQUEST_QQ_SHARE && (shareType == SHARE_TYPE_QQ_FRIEND || shareType == SHARE_TYPE_QZONE)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener);
        }
    }


    /**
     * 分享网页到微信好友
     */
    public static void shareWebpageToWxSession(String title, String description, String url, final Bitmap bitmap) {
        IWXAPI wxapi = getWxApi();
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.weixin_client_not_installed));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // Unlike the timeline message, title and description stay in separate fields here.
            msg.title = title;
            msg.description = description;
            if (null == bitmap) {
                Bitmap thumbBmp = BitmapFactory.decodeResource(PluginApp.getInstance().getResources(), R.drawable.icon);
                msg.thumbData = compressBitmapToPng(thumbBmp, true);
            } else {
                msg.thumbData = compressBitmapToPng(bitmap, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // As in the timeline method, the target id replaces the generated transaction id.
            req.transaction = shareTargetId + "";
            shareType = SHARE_TYPE_WX_SESSION;
            wxapi.sendReq(req);

        }

    }


    /**
     * Encodes a non-null bitmap as PNG in memory and returns the bytes. Recycling happens after
     * compress has written everything to the stream, so the returned bytes are unaffected.
     */
    public static byte[] compressBitmapToPng(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Appends the current time in milliseconds to type, for example "webpage" followed by the
     * millis; a null type gives the millis alone.
     */
    private static String buildTransactionId(String type) {
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    /**
     * 累计获取积分
     */
    public static void fetchShareScore(int shareType, int shareTargetId) {
        // The completion callback body is empty and no failure handler is overridden, so the
        // outcome is never shown to the user.
        API.fetch(new UserInfoApi.AppShareGetScoreRequest(shareTargetId, shareType), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse response) {

            }
        });
    }

    /**
     * 从服务器获取分享内容后按渠道分享；目标id为0且已有链接时直接分享
     *
     * @param shareType       分享渠道
     * @param shareTargetId   目标id
     * @param shareParam      分享参数
     * @param defaultTitle    默认标题
     * @param defaultSummary  默认摘要
     * @param defaultImageUrl 默认图片链接
     * @param targetUrl       分享链接
     */
    public static void shareByServer(final FragmentActivity activity, final int shareType, final int shareTargetId, String shareParam, String defaultTitle, String defaultSummary, String defaultImageUrl, String targetUrl) {
        // Local path: when there is no target id and the caller supplies a link, the link is
        // shared at once with an empty suffix and the server is not called.
        if (shareTargetId == 0 && !TextUtils.isEmpty(targetUrl)) {//本地就可以生成链接时
            shareByTypeWithSuffix(activity, "", shareType, shareTargetId, defaultTitle, defaultSummary, targetUrl, defaultImageUrl);
        } else {
            // The dialog needs an activity; without one, the fetch still runs.
            if (null != activity) {
                DialogHelper.showProgressDialogIfAbsent(activity, "");
            }
            API.fetch(new UserInfoApi.AppShareRequest(shareTargetId, shareType, shareParam), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                    // Dismissed first, before the status check, and again in failedResponse, so
                    // every completion closes the dialog.
                    DialogHelper.dismissProgressDialog();
                    if (!iapiResponse.isStatusError()) {
                        UserInfoApi.AppShareResponse response;
                        // If the response is not an AppShareResponse, it is converted by
                        // serializing it to JSON with Gson and parsing the result back as
                        // AppShareResponse.
                        try {
                            response = (UserInfoApi.AppShareResponse) iapiResponse;
                        } catch (Throwable e) {
                            Gson gson = new Gson();
                            response = gson.fromJson(gson.toJson(iapiResponse), UserInfoApi.AppShareResponse.class);
                        }
                        // If the server gives no link, nothing is shared and no message is shown.
                        if (null != response && null != response.share && !TextUtils.isEmpty(response.share.targetUrl)) {
                            // Server values are used only when usable. The image must start with
                            // "http", and the summary and title must be longer than 2 characters;
                            // for example, a server title "ab" falls back to defaultTitle, while
                            // "abc" is kept.
                            String imgUrl = (!TextUtils.isEmpty(response.share.imgUrl) && response.share.imgUrl.startsWith("http") ? response.share.imgUrl : (defaultImageUrl));
                            String summary = (!TextUtils.isEmpty(response.share.summary) && response.share.summary.length() > 2 ? response.share.summary : (defaultSummary));
                            String title = (!TextUtils.isEmpty(response.share.title) && response.share.title.length() > 2 ? response.share.title : (defaultTitle));
                            // The server path goes through shareByType, so no suffix is appended.
                            shareByType(activity, shareType, shareTargetId, title, summary, response.share.targetUrl, imgUrl);
                        }
                    }
                }

                @Override
                public void failedResponse(int i, String s, Header[] headers) {
                    DialogHelper.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 根据分享渠道分享
     *
     * @param shareType     分享渠道
     * @param shareTargetId 目标id
     * @param title         分享标题
     * @param summary       分享摘要
     * @param targetUrl     分享链接（主要链接）
     * @param imgUrl        分享图片链接
     */

    public static void shareByType(FragmentActivity activity, int shareType, int shareTargetId, String title, String summary, String targetUrl, String imgUrl) {
        // Recorded before dispatch so that the QQ listener later reports this share's channel and
        // target.
        ShareManager.shareType = shareType;
        ShareManager.shareTargetId = shareTargetId;
        // The stats event is logged for any shareType, including codes the switch ignores.
        StatServiceUtil.trackEventV5("app_share", "0", "", shareTargetId + "", shareType + "");

        switch (shareType) {
            // Timeline falls through to the session case; both go to shareWebpageByType, which
            // chooses the WeChat scene.
            case ShareManager.SHARE_TYPE_WX_TIMELINE:

            case ShareManager.SHARE_TYPE_WX_SESSION:
                shareWebpageByType(activity, shareType, shareTargetId, title, summary, targetUrl, imgUrl);
                break;
            case ShareManager.SHARE_TYPE_QQ_FRIEND:
                shareToQq(activity, title, summary, targetUrl, imgUrl);
                break;
            case ShareManager.SHARE_TYPE_QZONE:
                shareToQzone(activity, title, summary, targetUrl, imgUrl);
                break;
            case ShareManager.SHARE_TYPE_SMS:
                // Opens the system SMS composer with no recipient and the text filled in. Here
                // activity is used directly and must not be null.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", "分享自果蔬通app：【" + title + "】" + summary + " " + targetUrl);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 按微信渠道（好友或朋友圈）分享网页
     */

    public static void shareWebpageByType(FragmentActivity activity, int shareType, int shareTargetId, String title, String summary, String targetUrl, String imgUrl) {
        // imgUrl is not used, because a null bitmap makes both WeChat methods use the app icon as
        // thumbnail. Any other type does nothing.
        switch (shareType) {
            case ShareManager.SHARE_TYPE_WX_SESSION:
                shareWebpageToWxSession(title, summary, targetUrl, null);
                break;
            case ShareManager.SHARE_TYPE_WX_TIMELINE:
                shareWebpageToWxTimeline(title, summary, targetUrl, null);
                break;
        }
    }

    /**
     * 根据分享渠道分享，分享链接后追加suffix
     *
     * @param suffix 追加到分享链接后的内容
     */
    public static void shareByTypeWithSuffix(FragmentActivity activity, String suffix, int shareType, int shareTargetId, String title, String summary, String targetUrl, String imgUrl) {
        // Same flow as shareByType, but suffix is appended to targetUrl for every channel; for
        // example, "page" with suffix "#a" becomes "page#a", and an empty suffix leaves it
        // unchanged.
        ShareManager.shareType = shareType;
        ShareManager.shareTargetId = shareTargetId;
        StatServiceUtil.trackEventV5("app_share", "0", "", shareTargetId + "", shareType + "");

        switch (shareType) {
            case ShareManager.SHARE_TYPE_WX_TIMELINE:

            case ShareManager.SHARE_TYPE_WX_SESSION:
                shareWebpageByTypeWithSuffix(activity, suffix, shareType, shareTargetId, title, summary, targetUrl, imgUrl);
                break;
            case ShareManager.SHARE_TYPE_QQ_FRIEND:
                shareToQq(activity, title, summary, targetUrl + suffix, imgUrl);
                break;
            case ShareManager.SHARE_TYPE_QZONE:
                shareToQzone(activity, title, summary, targetUrl + suffix, imgUrl);
                break;
            case ShareManager.SHARE_TYPE_SMS:
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", "分享自果蔬通app：【" + title + "】" + summary + " " + targetUrl + suffix);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the cached text for a channel code; SMS, 0 and unknown codes give an empty string.
     */
    public static String getCachedShareText(int sceneNum) {
        switch (sceneNum) {
            case SHARE_TYPE_WX_SESSION:
                return sharePayload3;
            case SHARE_TYPE_WX_TIMELINE:
                return sharePayload4;
            case SHARE_TYPE_QQ_FRIEND:
                return sharePayload1;
            case SHARE_TYPE_QZONE:
                return sharePayload2;
            default:
                break;
        }
        return "";
    }

    /**
     * 按微信渠道分享网页，分享链接后追加suffix
     */
    public static void shareWebpageByTypeWithSuffix(FragmentActivity activity, String suffix, int shareType, int shareTargetId, String title, String summary, String targetUrl, String imgUrl) {
        // Also ignores imgUrl, and does nothing for types other than the two WeChat ones.
        switch (shareType) {
            case ShareManager.SHARE_TYPE_WX_SESSION:
                shareWebpageToWxSession(title, summary, targetUrl + suffix, null);
                break;
            case ShareManager.SHARE_TYPE_WX_TIMELINE:
                shareWebpageToWxTimeline(title, summary, targetUrl + suffix, null);
                break;
        }
    }


}
