/*
 * Shares content to WeChat as a mini-program card, an image or a web page. It can also report each
 * share to the app's backend. A NewShareBuilder holds the share data, and build() turns it into a
 * manager whose constructor registers the static IWXAPI. toShare() branches on the share style.
 * Where needed it first gets an image URL from the backend: a mini-program code, a
 * template-composed picture, or both in sequence. It then loads that URL into a Bitmap through
 * ImageLoader on the main looper. Finally it wraps the Bitmap in a WXMediaMessage and calls
 * sendToWx. Every network and image step is asynchronous, so the chain moves forward only through
 * the UrlCallBack and BitMapCallBack callbacks.
 */
package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.plugin.common.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.PackageUtil;

import java.io.ByteArrayOutputStream;

import org.apache.http.Header;

/**
 * 微信分享具体实现
 * 调用toShare
 */
@NBSInstrumented
public class WxShareManager {
    // 微信分享的3种目标类型
    public static final int SHARE_TARGET_WXFRIEND = 1; // 好友
    public static final int SHARE_TARGET_FRIENDCRICLE = 2; // 朋友圈
    public static final int SHARE_TARGET_SAVEPIC = 3; // 保存图片

    // 微信分享的3种风格
    public static final int SHARE_STYLE_MINI = 1; // 小程序
    public static final int SHARE_STYLE_PNG = 2; // 图片
    public static final int SHARE_STYLE_H5 = 3; // 网页

    /**
     * Shared by all instances: each constructor replaces it through initApi, and sendToWx sends
     * through whichever instance was registered last.
     */
    public static IWXAPI api; // 唯一的微信实例
    public static String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信appid

    /**
     * Prefixed to the filename returned by the template request to form the composed image URL.
     */
    public static final String HTTP_IMG_URL = "http://img.example/"; // 图片前缀

    /**
     * Sent as the mini-program userName in shareToMiniProgram.
     */
    public static final String DEFAULT_MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"; // 原始的小程序id

    // 分享的原始数据
    public NewShareBuilder newShareBuilder;

    private String title = "";
    private String description = "";
    private String imageUrl; // 分享图片地址,网页分享时用作缩略图
    // 三种不同的分享模式

    private int shareStyle; // 1 小程序大图、2 图片、3 网页
    private int shareMode; // 1 好友、2 朋友圈
    private String shareScene; // 来源
    private String shareMaterial; // 分享素材
    private String shareMaterialType; // 素材分类(模板分类)
    private String path; // 小程序路径
    private String webpageUrl; // 网页链接

    private String templateId; // 模板id
    private String templateParam; // 模板参数

    private String param;
    private String shareImageUrl;


    private boolean showSavePic;


    /**
     * 注册微信
     */
    private void initApi(){
        // Reassigns the static APP_ID before registering, so the value used here always wins over
        // any earlier assignment.
        APP_ID = "YOUR_WECHAT_APP_ID";
        // 注册
        api = WXAPIFactory.createWXAPI(BaseYMTApp.getInstance(), APP_ID);
        api.registerApp(APP_ID);
    }

    /**
     * 构造方法
     */
    private WxShareManager(NewShareBuilder shareBuilder){

        // Registration happens before any field is copied, so api is ready by the time toShare can
        // reach sendToWx.
        initApi();

        // 分享的原始数据
        this.newShareBuilder = shareBuilder;

        // The builder's fields are copied once here, so builder changes made after build() do not
        // reach these copies. Most send methods still read newShareBuilder directly, and
        // shareToMiniProgram reads the copied path.
        title = shareBuilder.title;
        description = shareBuilder.description;
        imageUrl = shareBuilder.imageUrl;

        shareStyle = shareBuilder.shareStyle;
        shareMode = shareBuilder.shareMode;

        shareScene = shareBuilder.shareScene;
        shareMaterial = shareBuilder.shareMaterial;
        shareMaterialType = shareBuilder.shareMaterialType;
        path = shareBuilder.path; // 小程序路径
        webpageUrl = shareBuilder.webpageUrl; // h5路径

        templateId = shareBuilder.templateId;
        templateParam = shareBuilder.templateParam;

        param = shareBuilder.param;

        shareImageUrl = shareBuilder.shareImageUrl;

        showSavePic = shareBuilder.showSavePic;
    }

    /**
     * 网络请求回掉
     */
    public interface UrlCallBack{
        /**
         * The argument is the resolved image URL. The fetch helpers pass "" when a request fails.
         */
        void callBack(String url);
    }

    /**
     * 获取分享图片链接的回掉
     */
    public static void getShareImageUrl(final UrlCallBack urlCallBack, final NewShareBuilder newShareBuilder, boolean isCompatible) {
        // When isCompatible is true, the URL comes from getMaterialUrl, or is composed from a
        // fresh mini-program code when that is empty. Otherwise imageUrl is used, or a template
        // picture is generated from templateId and templateParam.
        if (isCompatible) { // 使用素材中的图片

            // 是否已有素材图片
            if (TextUtils.isEmpty(newShareBuilder.getMaterialUrl())) { // 没有就先获取小程序码再合成
                // This is a two-step chain: the mini-program code URL arrives first, then goes
                // into the template parameters, and only the composed picture's URL reaches the
                // caller's callback.
                UrlCallBack urlCallBack1 = new UrlCallBack() {
                    @Override
                    public void callBack(String minPicUrl) {
                        fetchNodePicWithMinPic(newShareBuilder, urlCallBack, minPicUrl);
                    }
                };
                fetchMiniCode(urlCallBack1, newShareBuilder);

            } else { // 有就直接拿
                // When a material URL exists, shareImageUrl is preferred over it even for styles
                // whose material URL is imageUrl.
                if (!TextUtils.isEmpty(newShareBuilder.getShareImageUrl())) { // 优先shareImageUrl
                    urlCallBack.callBack(newShareBuilder.getShareImageUrl());
                } else {
                    urlCallBack.callBack(newShareBuilder.getMaterialUrl());
                }
            }
        } else { // 使用imageUrl
            // 是否有图片地址
            if (TextUtils.isEmpty(newShareBuilder.getImageUrl())) { // 没有则用模板生成
                // Uses the builder's templateId, which defaults to "1" when it was never set.
                fetchNodePic(urlCallBack, newShareBuilder.templateId, newShareBuilder.templateParam);
            } else { // 有则直接使用
                urlCallBack.callBack(newShareBuilder.getImageUrl());
            }
        }
    }

    private String buildTransaction(final String type) {
        // Builds a transaction tag from the type followed by the current millisecond time, for
        // example "img" plus the millis. A null type gives the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 构建分享消息,bitmap作为缩略图
     */
    private WXMediaMessage buildMessage(WXMediaMessage.IMediaObject mediaObject, Bitmap thumb) {
        // Title and description come from the builder, not from the copies made in the
        // constructor.
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        msg.title = newShareBuilder.title;
        msg.description = newShareBuilder.description;
        // 此处要限制bitmap 的大小 32kb
        if (thumb != null) {
            // Compresses the thumbnail down to about 32 KB. needRecycle is true here, so the
            // passed bitmap is recycled and must not be drawn afterwards.
            msg.thumbData = bmpToByteArray(thumb, 32, true);
        }
        return msg;
    }

    /**
     * 获取小程序码的url
     */
    private static void fetchMiniCode(final UrlCallBack urlCallBack, final NewShareBuilder newShareBuilder) {
        // A progress dialog is shown on the current activity, and each completed or failed path
        // below dismisses it.
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        DialogHelper.showProgressDialog(currentActivity);
        API.fetchInPage(new UserInfoApi.getMiniCodeRequest(newShareBuilder.path,
                "share_id=" + newShareBuilder.shareId), new APICallback<UserInfoApi.getMiniCodeResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getMiniCodeResponse response) {
                DialogHelper.dismissProgressDialog();
                // When status is 0 but code_url is empty, urlCallBack is not called at all, and
                // the share chain stops here.
                if (response.getStatus() == 0) { // 请求API返回结果
                    if (!TextUtils.isEmpty(response.code_url)) { // 小程序码地址不为空
                        urlCallBack.callBack(response.code_url); // 发送图片地址code_url
                    }
                } else {
                    // Any non-zero status still calls back with "", so the next step runs with an
                    // empty URL.
                    urlCallBack.callBack(""); // 如果请求错误, 则传一个""过去
                }
            }

            @Override
            public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                super.failedResponse(errorCode, errorMessage, headers);
                DialogHelper.dismissProgressDialog();
                urlCallBack.callBack(""); // 如果请求错误, 则传一个""过去
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 获取模板合成图的url
     */
    private static void fetchNodePic(final UrlCallBack urlCallBack, String templateId, String templateParam) {
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        DialogHelper.showProgressDialog(currentActivity);
        API.fetchInPage(new UserInfoApi.NodePicTemplateRequest(templateId, templateParam), new APICallback<UserInfoApi.NodePicTemplateResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.NodePicTemplateResponse response) {
                DialogHelper.dismissProgressDialog();
                if (response.getStatus() == 0 && response.data != null) { // 请求API返回结果
                    if (!TextUtils.isEmpty(response.data.filename)) {
                        // The returned value is only a filename, so it is joined with HTTP_IMG_URL
                        // into a full URL.
                        urlCallBack.callBack(HTTP_IMG_URL + response.data.filename); // 回传合成图地址
                    }
                } else {
                    urlCallBack.callBack(""); // 如果请求错误, 则传一个""过去
                }
            }

            @Override
            public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                super.failedResponse(errorCode, errorMessage, headers);
                DialogHelper.dismissProgressDialog();
                urlCallBack.callBack(""); // 如果请求错误, 则传一个""过去
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 将小程序码地址合并进模板参数,再获取模板合成图的url
     */
    private static void fetchNodePicWithMinPic(final NewShareBuilder newShareBuilder, final UrlCallBack urlCallBack, final String minPic) {

        // Local parameters are copied first and min_pic is put last, so min_pic replaces any
        // existing key of that name. For example, {"a":"1","min_pic":"x"} with minPic "u" gives
        // {"a":"1","min_pic":"u"}. If parsing yields null, only min_pic is sent.
        JSONObject localParam = JSON.parseObject(newShareBuilder.templateParam); // 本地持有的template_param
        JSONObject networkParam = new JSONObject();
        // String.valueOf turns a null minPic into the text "null". The empty string from a failed
        // code request is sent as "".
        networkParam.put("min_pic", String.valueOf(minPic));
        JSONObject resultParam = new JSONObject();
        if (localParam != null) {
            resultParam.putAll(localParam);
        }
        resultParam.putAll(networkParam);

        fetchNodePic(urlCallBack,
                newShareBuilder.templateId,
                resultParam.toJSONString());
    }

    /**
     * 获取图片回掉
     */
    public interface BitMapCallBack{
        void callBack(Bitmap bitmap);
    }

    /**
     * 加载一张图片,得到bitmap
     */
    private static void loadPic(String url, BitMapCallBack bitMapCallBack) {
        // Loads at the image's own size. Callers reach it through urlToBitmap, which posts to the
        // main looper first.
        load4OnePic(url, bitMapCallBack);
    }

    /**
     * 加载一张图片
     */
    public static void load4OnePic(final String url, final BitMapCallBack bitMapCallBack) {

        // On success the callback gets the loaded Bitmap, and on failure it gets null, so every
        // callback must handle a null bitmap.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitMapCallBack.callBack(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                bitMapCallBack.callBack(null);
            }
        });
    }

    // 上报分享id与分享模式
    public static void setShareIdShareMode(long shareId, String shareMode) {
        // Sends the share id and mode as a report, and ignores the result.
        API.fetchInPage(new UserInfoApi.ShareSendRequest(shareId, shareMode), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 分享参数构建器
     */
    public static class NewShareBuilder {
        /**
         * Title and description start as "" rather than null, so buildMessage never copies a null
         * title unless a setter passes one.
         */
        private String title = "";
        private String description = "";
        private String imageUrl; // 分享图片地址,网页分享时用作缩略图

        private long shareId;
        // 三种不同的分享模式

        private int shareStyle; // 1 小程序大图、2 图片、3 网页
        private int shareMode; // 1 好友、2 朋友圈

        private String shareScene; // 来源
        private String shareMaterial; // 分享素材
        private String shareMaterialType; // 素材分类(模板分类)
        private String path; // 小程序路径
        private String webpageUrl; // 网页链接

        /**
         * Defaults to "1", so template requests always carry an id.
         */
        private String templateId = "1"; // 模板id
        private String templateParam; // 模板参数

        private String qrCode = ""; // 二维码
        private String param;
        private String shareImageUrl;


        private boolean showSavePic;

        /**
         * Each call creates a new manager and re-registers the shared api.
         */
        public WxShareManager build() {
            return new WxShareManager(this);
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getParam() {
            return param;
        }

        public String getPath() {
            return path;
        }

        public String getQrCode() {
            return qrCode;
        }

        public long getShareId() {
            return shareId;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public String getShare_material() {
            return shareMaterial;
        }

        public String getShare_material_type() {
            return shareMaterialType;
        }

        public int getShare_mode() {
            return shareMode;
        }

        public String getShare_scene() {
            return shareScene;
        }

        public int getShare_style() {
            return shareStyle;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplateParam() {
            return templateParam;
        }

        public String getTitle() {
            return title;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public boolean isShowSavePic() {
            return showSavePic;
        }

        public NewShareBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public NewShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public NewShareBuilder setIsShowSavePic(boolean showSavePic) {
            this.showSavePic = showSavePic;
            return this;
        }

        public NewShareBuilder setParam(String param) {
            this.param = param;
            return this;
        }

        public NewShareBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public NewShareBuilder setQRCode(String qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        public NewShareBuilder setShareId(long shareId) {
            this.shareId = shareId;
            return this;
        }

        public NewShareBuilder setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
            return this;
        }

        public NewShareBuilder setShareMaterial(String shareMaterial) {
            this.shareMaterial = shareMaterial;
            return this;
        }

        public NewShareBuilder setShareMaterialType(String shareMaterialType) {
            this.shareMaterialType = shareMaterialType;
            return this;
        }

        public NewShareBuilder setShareScene(String shareScene) {
            this.shareScene = shareScene;
            return this;
        }

        public NewShareBuilder setShare_mode(int shareMode) {
            this.shareMode = shareMode;
            return this;
        }

        public NewShareBuilder setShare_style(int shareStyle) {
            this.shareStyle = shareStyle;
            return this;
        }

        public NewShareBuilder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public NewShareBuilder setTemplateParam(String templateParam) {
            this.templateParam = templateParam;
            return this;
        }

        public NewShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NewShareBuilder setWebpageUrl(String webpageUrl) {
            // An empty or null URL is ignored, so an earlier non-empty value is kept.
            if (!TextUtils.isEmpty(webpageUrl)) {
                this.webpageUrl = webpageUrl;
            }
            return this;
        }

        /**
         * Only the mini-program style uses shareImageUrl. The image and web styles return
         * imageUrl.
         */
        public String getMaterialUrl() {
            // 小程序风格取shareImageUrl,其余取imageUrl
            if (shareStyle == SHARE_STYLE_MINI) {
                return shareImageUrl;
            } else {
                return imageUrl;
            }
        }
    }

    /**
     * 对图片进行压缩
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final int needSize, boolean needRecycle) {
        // Starts with a PNG at quality 100. PNG ignores quality, so this first pass is lossless.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        int options = 100;
        // Sizes are measured in whole KB by integer division. For example, 33,700 bytes counts as
        // 32 KB and passes a needSize of 32.
        while (output.toByteArray().length / 1024 > needSize) { // 超过needSize(KB)时逐步降低质量压缩
            // JPEG qualities 100, 90, down to 20 are tried in turn, and the loop then stops at 10
            // even if the data is still too large. So the result can be larger than needSize.
            if (options == 10) break;
            // 重置baos即清空baos
            output.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }

        // Recycling happens only after the last compression, because compressing a recycled bitmap
        // is not allowed.
        if (needRecycle) {
            bmp.recycle();
        }

        return output.toByteArray();
    }


    /**
     * 在主线程按指定尺寸加载图片
     */
    private void loadUrlPicAsync(String url, final int width, final int height, final BitMapCallBack bitMapCallBack) {
        // This runs synchronously, and the "Async" naming refers only to how urlToBitmap calls it
        // from a posted Runnable.
        loadUrlPic(url, width, height, bitMapCallBack);
    }

    /**
     * 按指定尺寸加载图片
     */
    public void loadUrlPic(String url, int width, int height, final BitMapCallBack bitMapCallBack) {
        // ImageSize caps the decoded size, so the bitmap is scaled to fit within width by height.
        ImageSize maxSize = new ImageSize(width, height);
        ImageLoader.getInstance().loadImage(url, maxSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitMapCallBack.callBack(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                bitMapCallBack.callBack(null);
            }
        });
    }

    /**
     * 分享图片
     */
    public void shareToImage(Bitmap bmp) {
        // A null bitmap, such as one from a failed image load, shows a toast and sends nothing.
        if (bmp == null) {
            ToastUtil.showInCenter("分享失败:bitmap为空");
            return;
        }
        // The image object is built from bmp before buildMessage recycles the same bitmap for the
        // thumbnail.
        WXImageObject imgObj = new WXImageObject(bmp);
        sendToWx("img", buildMessage(imgObj, bmp));
    }

    /**
     * 分享到微信小程序
     */
    public void shareToMiniProgram(Bitmap bitmap) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // Fallback page for WeChat clients that cannot open mini-programs.
        miniProgramObj.webpageUrl = "http://www.example/"; // 低版本微信打开的网页地址
        // 2 体验版、1 开发版、0 正式版
        miniProgramObj.miniprogramType = PackageUtil.isTypeZero() ? 2 :
                (PackageUtil.isTypeOne() ? 1 : 0);
        miniProgramObj.userName = DEFAULT_MINI_PROGRAM_ID;
        // Appends the share id to the copied path, so path "pages/a" with id 42 becomes
        // "pages/a?share_id=42". A null path becomes "null?share_id=42".
        miniProgramObj.path = path + "?share_id=" + newShareBuilder.shareId;
        miniProgramObj.withShareTicket = true;

        // The bitmap may be null here, in which case buildMessage sends the card without
        // thumbData.
        sendToWx("miniProgram", buildMessage(miniProgramObj, bitmap));
    }


    /**
     * 分享网页
     */
    public void shareToWeb(Bitmap bitmap) {
        // An empty webpageUrl stops the share with a toast before anything is sent.
        if (TextUtils.isEmpty(newShareBuilder.webpageUrl)) {
            ToastUtil.showInCenter("缺少参数:webpageUrl");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        Uri.Builder builder = Uri.parse(newShareBuilder.webpageUrl).buildUpon();

        builder.appendQueryParameter("share_id", String.valueOf(newShareBuilder.shareId));
        webpage.webpageUrl = builder.toString();

        // When no thumbnail loaded, a bundled drawable is decoded and used instead, so web shares
        // always carry a thumbnail.
        sendToWx("webPage", buildMessage(webpage, bitmap == null ? NBSBitmapFactoryInstrumentation.decodeResource(BaseYMTApp.getInstance().getResources(), R.drawable.share_yiyiwei_img) : bitmap));
    }

    private void sendToWx(String type, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        // Mode 1 targets a chat and mode 2 targets Moments. Any other mode leaves scene at the
        // request's default.
        switch (newShareBuilder.shareMode) {
            case SHARE_TARGET_WXFRIEND:
                req.scene = (SendMessageToWX.Req.WXSceneSession);
                break;
            case SHARE_TARGET_FRIENDCRICLE:
                // A mini-program card cannot be posted to Moments, so this combination returns
                // before sending or reporting.
                if (newShareBuilder.shareStyle == SHARE_STYLE_MINI) {
                    ToastUtil.showInCenter("share_style参数错误");
                    return;
                } else {
                    req.scene = (SendMessageToWX.Req.WXSceneTimeline);
                }
                break;
            // 其他模式不设置scene
        }
        // The share is reported right after sendReq, whatever the result in WeChat.
        api.sendReq(req);
        WxShareManager.setShareIdShareMode(newShareBuilder.getShareId(), String.valueOf(newShareBuilder.getShare_mode()));
    }


    /**
     * 转发
     */
    public void toShare() {
        // Each style starts its own asynchronous chain. Unknown styles do nothing, with no toast.
        switch (newShareBuilder.shareStyle) {
            case SHARE_STYLE_MINI:
                UrlCallBack urlCallBack = new UrlCallBack() {
                    @Override
                    public void callBack(String url) {
                        shareMiniProgramFromUrl(url); // 接收到了图片地址
                    }
                };
                // isCompatible is false, so the mini-program thumbnail comes from imageUrl, or
                // from the template when that is empty.
                getShareImageUrl(urlCallBack, newShareBuilder, false); // 获取分享图片链接
                break;
            case SHARE_STYLE_PNG:
                UrlCallBack urlCallBackTwo = new UrlCallBack() {
                    @Override
                    public void callBack(String url) {
                        shareImageFromUrl(url); // 接收到了图片地址
                    }
                };
                // isCompatible is true, so the image comes from the material URL, or from a
                // mini-program code composed into the template.
                getShareImageUrl(urlCallBackTwo, newShareBuilder, true); // 获取分享图片链接
                break;
            case SHARE_STYLE_H5:
                // Uses the copied imageUrl directly with no backend request. A failed load falls
                // back to the bundled drawable in shareToWeb.
                urlToBitmap(imageUrl, true, new BitMapCallBack() {
                    @Override
                    public void callBack(Bitmap bitmap) {
                        onWebBitmap(bitmap);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void shareImageFromUrl(String url) {
        // Loads at the image's own size, because the full picture is what gets shared.
        urlToBitmap(url, false, new BitMapCallBack() {
            @Override
            public void callBack(Bitmap bitmap) {
                onImageBitmap(bitmap); // 传递bitmap给onImageBitmap进行朋友圈/微信分享
            }
        });
    }

    private void onWebBitmap(Bitmap bitmap) {
        shareToWeb(bitmap);
    }

    /**
     * 收到bitmap
     */
    private void onImageBitmap(Bitmap bitmap) {
        shareToImage(bitmap);
    }

    private void shareMiniProgramFromUrl(String url) {
        urlToBitmap(url, true, new BitMapCallBack() {
            @Override
            public void callBack(Bitmap bitmap) {
                onMiniProgramBitmap(bitmap);
            }
        });
    }

    /**
     * 收到小程序码对应的bitmap
     */
    private void onMiniProgramBitmap(Bitmap bitmap) {
        shareToMiniProgram(bitmap);
    }

    /**
     * 把图片地址加载为bitmap,始终在主线程发起加载
     */
    public void urlToBitmap(String url, boolean UrlParse, final BitMapCallBack bitMapCallBack) {
        // When UrlParse is false, the URL is loaded as given. When it is true, the URL and the
        // decode size are both fitted to the share style.
        if (!UrlParse) { // 不需要按尺寸适配地址
            // ImageLoader loads are always started from the main thread. Off the main thread, the
            // same load is posted to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) { // 主线程
                loadPic(url, bitMapCallBack);
            } else { // 子线程
                //创建主线程Handler
                Handler mainHandle = new Handler(Looper.getMainLooper());
                //子线程通过post切回主线程
                mainHandle.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadPic(url, bitMapCallBack);
                            }
                        }
                );

            }
        } else { // 需要按尺寸适配地址
            int width, height;
            // Mini-program cards use 645 by 504, and web thumbnails use 100 by 100.
            if (newShareBuilder.shareStyle == SHARE_STYLE_MINI) {
                width = 645;
                height = 504;
            } else {
                width = 100;
                height = 100;
            }
            // The URL is rewritten for the chosen size before loading, and the same width and
            // height then cap the decode.
            String urlIn = PicUtil.PicUrlParse(url, width, height);
            if (Looper.myLooper() == Looper.getMainLooper()) { // 主线程
                loadUrlPic(urlIn, width, height, bitMapCallBack);
            } else { // 子线程
                //创建主线程Handler
                Handler mainHandle = new Handler(Looper.getMainLooper());
                //子线程通过post切回主线程
                mainHandle.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadUrlPicAsync(urlIn, width, height, bitMapCallBack);
                            }
                        }
                );

            }
        }
    }


}
