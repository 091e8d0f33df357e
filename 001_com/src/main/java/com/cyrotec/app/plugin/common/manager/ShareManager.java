/*
 * Builds share content and sends it to WeChat chats, the WeChat timeline, a mini program card or
 * SMS. A ShareBuilder collects the settings and its build() copies them into a ShareManager.
 * getShareUrl or shareToTemp then usually fetch share content from the server and merge it into
 * the title, summary, picture list and URLs before calling dispatchShare. dispatchShare records
 * the current type and target in static fields and preferences, then picks a path by target and
 * style: a sized thumbnail, a full image, or several pictures merged into one poster. Each path
 * ends in a send method that builds a WXMediaMessage and sends it through the shared static
 * IWXAPI. Merged sharing collects every picture result in sharePics and acts only once the count
 * equals the picture list's size.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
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
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.SharePicEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

/**
 * 分享管理器：分享到微信好友、朋友圈、小程序及短信
 */
@NBSInstrumented
public class ShareManager {
    /**
     * Style codes decide which path dispatchShare and onShareImageLoaded take: WEB sends a web
     * page card, MINI a mini program card, MERGE composes two pictures into one poster, and
     * ONE_PIC sends a single downloaded image to the timeline.
     */
    public static final int SHARE_STYLE_WEB = 0;//分享网页
    public static final int SHARE_STYLE_MINI = 1; //分享微信小程序
    public static final int SHARE_STYLE_MERGE = 2; //分享朋友圈 2张图片合并
    public static final int SHARE_STYLE_ONE_PIC = 3; //分享朋友圈 1张图片

    /**
     * Type codes are sent to the server in AppShareRequest and saved as currType. In this class
     * only 0 (in getShareUrl), SHARE_TYPE_USER (in dispatchShare) and SHARE_LIVE (in
     * composeShareImage) change what the code does.
     */
    public static final int SHARE_TYPE_OLD = 0;
    public static final int SHARE_TYPE_SUPPLY = 1; //分享我要卖
    public static final int SHARE_TYPE_SHOP = 2; //分享供应商
    public static final int SHARE_TYPE_USER = 3; //分享用户（图信息）
    public static final int SHARE_TYPE_PUBLISH_SUPPLY = 4; //分享我要卖（图信息）
    public static final int SHARE_TYPE_PUBLISH_PURCHASE = 12; //分享我要买（图信息）
    public static final int SHARE_FIND_TREASURE = 43;
    public static final int SHARE_TYPE_NEWS = 16; //分享行业资讯
    public static final int SHARE_TYPE_ARTICLE = 30; //分享种植技术、最新资讯
    public static final int SHARE_TYPE_DYNAMIC_NINE_PIC = 31; //动态分享，9张图
    public static final int SHARE_TYPE_DYNAMIC_MINI = 32; //动态分享，1张图+小程序
    public static final int SHARE_LIVE = 42; //直播分享
    public static final int SHARE_TYPE_SQUARE_NICE_PIC = 62; //广场动态 美图
    public static final int SHARE_TYPE_LOTTERY = 40;//分享抽奖
    public static final int SHARE_TYPE_MY_PRODUCT = 38;
    public static final int SHARE_TYPE_REFRESH_PRODUCT = 37; // 一键更新
    public static final int SHARE_TYPE_SQUARE = 67;
    public static final int SHARE_TYPE_XIGUA_ACTIVITY = 65;//西瓜视频指定的活动样式分享
    public static final int SHARE_XINNONG = 66;//新农人助力
    public static final int SHARE_TYPE_VIDEO = 73; //视频分享
    public static final int SHARE_TYPE_VIDEO_GROUND = 75; //视频发布后，分享到朋友圈
    public static final int SHARE_FEIGE_PRODUCT = 61;


    /**
     * Target codes. dispatchShare acts on QQ, QQZONE, WXFRIEND, FRIENDCRICLE and SMS; any other
     * value only records the share and the stat event. COPY and IMG are answered in shareToTemp,
     * which hands them to the callback.
     */
    public static final int SHARE_TARGET_QQ = 1;
    public static final int SHARE_TARGET_QQZONE = 2;
    public static final int SHARE_TARGET_WXFRIEND = 3;
    public static final int SHARE_TARGET_FRIENDCRICLE = 4;
    public static final int SHARE_TARGET_SMS = 5;
    public static final int SHARE_TARGET_QR = 4097;
    public static final int SHARE_TARGET_COPY = 13; // 复制邀请文案
    public static final int SHARE_TARGET_IMG = 10;//仅图片

    public static final String SHARE_TYPE = "SHARE_TYPE";
    public static final String SHARE_TARGET = "share_target";
    /**
     * Event key posted through RxEvents right after each WeChat send request is issued.
     */
    public static final String SHARE_COMPLETE = "share_complete";
    public static final String SHARE_TRAINSACTION_QRCODE = "share_qrcode";
    /**
     * composeShareImage scales the main picture to exactly this width and keeps its aspect ratio.
     */
    public static final int IMAGE_SIZE_MIN = 750; //分享小程序页面图片压缩成750宽
    /**
     * The mini program code is forced to 172x172 and drawn at x=538, so it ends at x=710. That
     * leaves a 40 px right margin that matches the 40 px left margin of the text.
     */
    public static final int MINI_PROGRESS_SIZE_TO_MERGE = 172; //合并成朋友圈图片时小程序码尺寸
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * One instance for the whole process, created with the application context when the class
     * loads. getWXApi registers the app before instance sends, but the static wechatLogin and
     * jumpMimiProgram send through it without calling registerApp.
     */
    public static IWXAPI api = WXAPIFactory.createWXAPI(BaseYMTApp.getInstance(), APP_ID);
    /**
     * Static record of the most recent dispatch, also written to preferences by dispatchShare.
     * Several send methods put currType into req.transaction and overwrite currTarget.
     */
    public static int currType = 0;
    public static int currTarget = 0;
    public static String SHARE_SUPPLY_URL = "";
    public static String SHARE_USER_URL = "";
    public static String SHARE_SHOP_URL = "";
    public static String SHARE_PUBLISH_SUPPLY_URL = "";
    public static boolean isLoadingComplete = false;
    @SuppressFieldNotInitialized
    private Activity activity;
    private String shareScene;
    private int shareType;
    private int shareTarget;
    private String shareArg = "";
    /**
     * title, summary, imageUrl and targetUrl start as the builder's values. A server response
     * replaces each of them only when the returned value is non-empty.
     */
    private String title = "";
    private String summary = "";
    private String imageUrl = "";
    private String targetUrl = "";
    private String shareUrl = "";
    @Nullable
    private String miniProgramId; //分享微信小程序对应的小程序的id
    private int miniProgramType;
    private int shareStyle;//分享方式
    private String channel = "";
    @Nullable
    private List<String> pics;
    @Nullable
    private ArrayList<SharePicEntity> sharePics;
    @Nullable
    private Bitmap bitmap;
    private String toCustomerId = "";
    public static final String DEFAULT_MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"; //默认的小程序原始id
    /**
     * Directory prefix used by buildPicCachePath, built from the app key when the class loads.
     */
    public static String SHARE_PIC_CACHE = BaseYMTApp.getInstance().getAppKey() + "/sharePicCache";
    /**
     * Replaced with a new UUID on every wechatLogin call, so only the state of the latest login
     * request is kept.
     */
    public static String randomWechatState = "";//微信登录带回的验证字符串
    private static final int TIMELINE_SUPPORT_VERSION = 0x21020001;//支持朋友圈分享的微信最低版本

    /**
     * miniProgramId and miniProgramType are not copied here; only a server response sets them.
     * shareSource stays on the builder.
     */
    public ShareManager(ShareBuilder share_builder) {
        if (share_builder.activity == null) {
            activity = BaseYMTApp.getInstance().getCurrentActivity();
        } else {
            activity = share_builder.activity;
        }

        shareTarget = share_builder.shareTarget;
        shareScene = share_builder.shareScene;
        shareType = share_builder.shareType;
        shareStyle = share_builder.shareStyle;
        shareArg = share_builder.arg;
        title = share_builder.title;
        summary = share_builder.summary;

        imageUrl = share_builder.imageUrl;
        targetUrl = share_builder.targetUrl;
        shareUrl = share_builder.shareUrl;

        pics = share_builder.pics;
        bitmap = share_builder.bitmap;
        channel = share_builder.channel;
        toCustomerId = share_builder.toCustomerId;
    }

    /**
     * 分享接口返回后的回调
     */
    public interface ShareCallback {
        void shareResponse(UserInfoApi.AppShareResponse appShareResponse);
    }

    /**
     * Writes the static APP_ID back to the fixed value on every call, then returns it.
     */
    public String getAPP_ID() {
        APP_ID = "YOUR_WECHAT_APP_ID";
        return APP_ID;
    }

    /**
     * Calls registerApp on every use and returns the shared static instance. Each instance send
     * method calls it before checking whether WeChat is installed.
     */
    public IWXAPI getWXApi() {
        api.registerApp(getAPP_ID());
        return api;
    }

    /**
     * Static, as the screens that share hand their results here without holding a manager.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDevOnly("onActivityResult ===== ");
    }

    /**
     * 直接使用http API来构建分享内容的方式
     */
    public void getShareUrl() {
        // Type 0 with a caller-supplied targetUrl skips the server, so the share uses only what
        // the builder supplied.
        if (shareType == 0 && !TextUtils.isEmpty(targetUrl)) { //某些新增不需要dc接口返回值，直接传入前几个参数值即可
            dispatchShare();
        } else {
            DialogHelper.showProgressDialog(activity);
            API.fetchInPage(new UserInfoApi.AppShareRequest(shareType, shareTarget, shareArg, shareUrl, shareScene), new APICallback<UserInfoApi.AppShareResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, final UserInfoApi.AppShareResponse appShareResponse) {
                    // A status error closes the dialog with no message. A response without a share
                    // object shows the "分享出错" toast.
                    if (!appShareResponse.isStatusError()) {
                        if (appShareResponse.share != null) {
                            // Server pictures are used only when the caller passed no pics. If the
                            // caller passed a list, the server pictures are ignored and that list
                            // is kept.
                            if (appShareResponse.share.pictures != null && appShareResponse.share.pictures.size() > 0) {
                                if (pics == null) {
                                    pics = new ArrayList<>();
                                    pics.addAll(appShareResponse.share.pictures); //添加到分享图片list中
                                }

                                // MERGE keeps only the first picture, so the imgUrl added below
                                // makes the second entry. Example: pictures [a,b,c] become [a],
                                // then imgUrl q gives [a,q]. a becomes the poster and q the 172 px
                                // code.
                                if (shareStyle == SHARE_STYLE_MERGE && pics.size() > 0) {
                                    List<String> pics_cache = new ArrayList<>();
                                    pics_cache.add(pics.get(0));
                                    pics = pics_cache;
                                }
                            }

                            // With more than 7 pictures, the first 8 are kept and imgUrl goes in
                            // at index 4, making 9 with imgUrl in the middle. Example: p0..p9
                            // become p0,p1,p2,p3,img,p4..p7. With 7 or fewer, imgUrl is appended,
                            // so 3 pictures become 4.
                            if (!TextUtils.isEmpty(appShareResponse.share.imgUrl) && appShareResponse.share.imgUrl.startsWith("http")) {
                                imageUrl = appShareResponse.share.imgUrl;
                                //将imgUrl也加入分享图片列表
                                if (pics != null) {
                                    if (pics.size() > 7) { //最多取前8个，加上imgUrl共9张
                                        List<String> pics_8 = new ArrayList<>();
                                        for (int i = 0; i < 8; i++) {
                                            pics_8.add(pics.get(i));
                                        }
                                        pics = pics_8;
                                        pics.add(4, imageUrl);
                                    } else {
                                        pics.add(imageUrl);
                                    }
                                } else {
                                    pics = new ArrayList<>();
                                    pics.add(imageUrl);
                                }
                            }

                            // Builder values survive when the server returns an empty summary or
                            // title.
                            if (!TextUtils.isEmpty(appShareResponse.share.summary) && appShareResponse.share.summary.length() > 0) {
                                summary = appShareResponse.share.summary;
                            }
                            if (!TextUtils.isEmpty(appShareResponse.share.title) && appShareResponse.share.title.length() > 0) {
                                title = appShareResponse.share.title;
                            }
                            // A MINI share reads shareUrl as the mini program page path, so the
                            // returned targetUrl is copied there too.
                            if (!TextUtils.isEmpty(appShareResponse.share.targetUrl)) {
                                targetUrl = appShareResponse.share.targetUrl;
                                if (shareStyle == SHARE_STYLE_MINI) {
                                    shareUrl = targetUrl; //设置为小程序的路径
                                }
                            }
                            // Assigned even when null. shareMiniProgress then uses the default id,
                            // and a missing type becomes 0.
                            miniProgramId = appShareResponse.share.mini_program_id;
                            miniProgramType = appShareResponse.share.miniprogramType;
                            dispatchShare();
                        } else {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showInCenter("分享出错");
                        }
                    } else {
                        DialogHelper.dismissProgressDialog();
                    }
                }

                @Override
                public void failedResponse(int i, String s, Header[] headers) {
                    DialogHelper.dismissProgressDialog();
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        }
    }

    /**
     * 请求分享内容；复制、仅图片和朋友圈目标交给回调处理，其余按常规流程分享
     */
    public void shareToTemp(ShareCallback callback) {
        DialogHelper.showProgressDialog(activity);
        API.fetchInPage(new UserInfoApi.AppShareRequest(shareType, shareTarget, shareArg, shareUrl, channel, shareScene), new APICallback<UserInfoApi.AppShareResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, final UserInfoApi.AppShareResponse appShareResponse) {
                if (!appShareResponse.isStatusError()) {
                    if (appShareResponse.share != null) {
                        // These targets stop here, so a timeline share started through this method
                        // never reaches dispatchShare. The caller's callback is expected to handle
                        // the response.
                        if (shareTarget == SHARE_TARGET_COPY || shareTarget == SHARE_TARGET_IMG || shareTarget == SHARE_TARGET_FRIENDCRICLE) {
                            if (callback != null) {
                                callback.shareResponse(appShareResponse);
                            }
                            DialogHelper.dismissProgressDialog();
                            // A timeline share goes through only when the builder supplied a
                            // bitmap; otherwise nothing is sent to WeChat.
                            if (shareTarget == SHARE_TARGET_FRIENDCRICLE && bitmap != null) {
                                shareImage2WXCircle(bitmap);
                            }
                            return;
                        }

                        if (appShareResponse.share.pictures != null && appShareResponse.share.pictures.size() > 0) {
                            if (pics == null) {
                                pics = new ArrayList<>();
                                pics.addAll(appShareResponse.share.pictures); //添加到分享图片list中
                            }

                            if (shareStyle == SHARE_STYLE_MERGE && pics.size() > 0) {
                                List<String> pics_cache = new ArrayList<>();
                                pics_cache.add(pics.get(0));
                                pics = pics_cache;
                            }
                        }

                        if (!TextUtils.isEmpty(appShareResponse.share.imgUrl) && appShareResponse.share.imgUrl.startsWith("http")) {
                            imageUrl = appShareResponse.share.imgUrl;
                            //将imgUrl也加入分享图片列表
                            if (pics != null) {
                                if (pics.size() > 7) { //最多取前8个，加上imgUrl共9张
                                    List<String> pics_8 = new ArrayList<>();
                                    for (int i = 0; i < 8; i++) {
                                        pics_8.add(pics.get(i));
                                    }
                                    pics = pics_8;
                                    pics.add(4, imageUrl);
                                } else {
                                    pics.add(imageUrl);
                                }
                            } else {
                                pics = new ArrayList<>();
                                pics.add(imageUrl);
                            }
                        }

                        if (!TextUtils.isEmpty(appShareResponse.share.summary) && appShareResponse.share.summary.length() > 0) {
                            summary = appShareResponse.share.summary;
                        }
                        if (!TextUtils.isEmpty(appShareResponse.share.title) && appShareResponse.share.title.length() > 0) {
                            title = appShareResponse.share.title;
                        }
                        if (!TextUtils.isEmpty(appShareResponse.share.targetUrl)) {
                            targetUrl = appShareResponse.share.targetUrl;
                            if (shareStyle == SHARE_STYLE_MINI) {
                                shareUrl = targetUrl; //设置为小程序的路径
                            }
                        }
                        miniProgramId = appShareResponse.share.mini_program_id;
                        miniProgramType = appShareResponse.share.miniprogramType;
                        dispatchShare();
                    } else {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showInCenter("分享出错");
                    }
                } else {
                    DialogHelper.dismissProgressDialog();
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                DialogHelper.dismissProgressDialog();
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 加载合并小程序码分享的图片（仅 shareStyle = SHARE_STYLE_MERGE 时）
     */
    public void loadMergeBitmap() {
        if (pics == null || pics.size() == 0) {
            ToastUtil.show("获取图片失败");
            return;
        }

        // Emptied at the start so that results from an earlier run do not count toward this run's
        // completion check.
        if (sharePics == null) {
            sharePics = new ArrayList<>();
        } else if (!ListUtil.isEmpty(sharePics)) {
            sharePics.clear();
        }

        for (int i = 0; i < pics.size(); i++) {
            final String thumb_url = pics.get(i);
            final SharePicEntity sharePicEntity = new SharePicEntity();
            // Stores the list position on each entry because results arrive in completion order,
            // not list order.
            sharePicEntity.index = i;
            //判断如果是本地文件，直接返回图片
            if (!thumb_url.startsWith("http://") && !thumb_url.startsWith("https://")) {
                storePicResult(false, true, sharePicEntity, i, null);
                finishPicLoading();
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                loadPicAt(i, sharePicEntity);
            } else {
                final int index = i;
                new Handler(Looper.getMainLooper()).post(() -> loadPicAtNow(index, sharePicEntity));

            }
        }
    }

    /**
     * Same as loadPicAt; used as the target of the posted runnable.
     */
    private void loadPicAtNow(int index, SharePicEntity sharePicEntity) {
        loadPicAt(index, sharePicEntity);
    }

    //从远程获取图片
    private void loadPicAt(int index, SharePicEntity sharePicEntity) {
        if (pics == null || index >= pics.size()) {
            return;
        }
        ImageLoadManager.loadBitmap(activity, pics.get(index) + (pics.get(index).contains("?") ? "&" : "?") + "version=" + System.currentTimeMillis())
                .doOnError(throwable -> onPicLoadFailed(sharePicEntity, index, throwable))
                .subscribe(bitmap -> onPicLoaded(sharePicEntity, index, bitmap), throwable -> { });
    }

    /**
     * A failure still adds an entry, so the completion count can reach pics.size() even when some
     * downloads fail.
     */
    private void onPicLoadFailed(SharePicEntity sharePicEntity, int index, Throwable throwable) {
        storePicResult(false, false, sharePicEntity, index, null);
        finishPicLoading();
    }

    private void onPicLoaded(SharePicEntity sharePicEntity, int index, Bitmap bitmap) {
        storePicResult(true, false, sharePicEntity, index, bitmap);
        finishPicLoading();
    }

    /**
     * 合成小程序图片和小程序码图片到1张图中，使其成为邀请的海报图
     */
    private Bitmap composeShareImage(Bitmap sharePicBitmap, Bitmap smallProgressBitmap) {

        //图片的原始尺寸
        float sharePicWidth = sharePicBitmap.getWidth();
        float sharePicHeight = sharePicBitmap.getHeight();

        // Scales to a fixed width, so narrower pictures are enlarged and wider ones reduced.
        float scale = IMAGE_SIZE_MIN / sharePicWidth;
        sharePicHeight = scale * sharePicHeight;
        sharePicWidth = IMAGE_SIZE_MIN;

        Bitmap scaled_share_bitmap = scaleBitmap(sharePicBitmap, (int) sharePicWidth, (int) sharePicHeight);

        // Height of the text and code strip under the picture. drawColor fills it white.
        int BOTTOM_GREY_HEIGHT = 236;

        //宽度随着图片的宽度
        Bitmap bitmap = Bitmap.createBitmap((int) sharePicWidth, (int) (sharePicHeight + BOTTOM_GREY_HEIGHT), scaled_share_bitmap.getConfig());


        Canvas gc = new Canvas(bitmap);
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, including the
        // scaled code image.
        gc.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        gc.drawColor(Color.WHITE);
        gc.drawBitmap(scaled_share_bitmap, new Matrix(), null);
        // The code's top is at picture height + 32, and its bottom at +204, which leaves 32 px at
        // the bottom of the 236 px strip.
        gc.drawBitmap(smallProgressBitmap, 538, sharePicHeight + 32, null);

        TextPaint gc_text_paint = new TextPaint();

        gc_text_paint.setAntiAlias(true);
        gc_text_paint.setColor(Color.parseColor("#333333"));
        gc_text_paint.setTextSize(32);

        // Live shares draw the title at baseline +43 and the tip line at +203. The summary is
        // wrapped in between, starting at +68.
        if (shareType == SHARE_LIVE) { //直播分享要加备注
            //直播主题
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#444444"));
            paint.setTextSize(34);
            gc.drawText(title, 40, sharePicHeight + 43, paint);

            //直播小程序提示
            TextPaint paint_tips = new TextPaint();
            paint_tips.setAntiAlias(true);
            paint_tips.setColor(Color.parseColor("#333333"));
            paint_tips.setTextSize(28);
            gc.drawText("长按识别小程序码 立即观看", 40, sharePicHeight + 203, paint_tips);

            TextPaint summary_paint = new TextPaint();
            summary_paint.setAntiAlias(true);
            summary_paint.setColor(Color.parseColor("#999999"));
            summary_paint.setTextSize(28);

            StaticLayout layout;
            // The wrapped form is written back to the summary field. Any message built later,
            // including the timeline message's description, carries the "#" marks.
            summary = "#" + summary + "#";
            // The builder on API 23 and above limits the summary to 2 lines with an end ellipsis.
            // The older constructor has no line limit. Both use a 1.2 line spacing multiplier and
            // no added spacing.
            if (Build.VERSION.SDK_INT >= 23) {
                layout = StaticLayout.Builder.obtain(summary, 0, summary.length(), summary_paint, 356)
                        .setMaxLines(2)
                        .setEllipsize(TextUtils.TruncateAt.END)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(0.0F, 1.2F)
                        .setIncludePad(false)
                        .build();
            } else {
                layout = new StaticLayout(summary, summary_paint, 356, Layout.Alignment.ALIGN_NORMAL, 1.2F, 0.0F, false);
            }
            // StaticLayout draws from the canvas origin, so the canvas is moved to the text's
            // top-left first. The translation is never undone, which is fine only because nothing
            // is drawn after it.
            gc.translate(40, sharePicHeight + 68);
            layout.draw(gc);
        } else {
            // 256 px wide from x=40, so the text ends at x=296, well clear of the code at x=538.
            StaticLayout layout = new StaticLayout("长按识别小程序码进店看货", gc_text_paint, 256, Layout.Alignment.ALIGN_NORMAL, 1.2F, 0.0F, false); //绘制到小程序图片上
            gc.translate(40, sharePicHeight + 73);
            layout.draw(gc);
        }

        return bitmap;
    }

    /**
     * 加载分享图片时的回调
     *
     * @param isSuccess 分享图片加载成功还是失败
     */
    private void storePicResult(boolean isSuccess, boolean isLocal, SharePicEntity sharePic, final int index, @Nullable final Bitmap bitmap) {
        if (pics == null || index >= pics.size()) {
            return;
        }
        String pic = pics.get(index);
        // status: 0 成功，1 失败
        if (isLocal) {
            sharePic.status = 0;
            sharePic.bitmap = NBSBitmapFactoryInstrumentation.decodeFile(pic);
        } else if (isSuccess) {
            LogUtil.logDevOnly("图片下载成功");
            sharePic.status = 0;
            sharePic.bitmap = bitmap;
        } else {
            LogUtil.logDevOnly("图片下载失败");
            sharePic.status = 1;
        }
        // Appended whatever the outcome, because finishPicLoading counts entries, not successes.
        if (sharePics != null) {
            sharePics.add(sharePic);
        }
    }

    /**
     * Goes on only when the result count equals the picture count, so it acts on the last call and
     * ignores the ones before it.
     */
    private void finishPicLoading() {
        if (sharePics != null && pics != null && sharePics.size() == pics.size()) {
            DialogHelper.dismissProgressDialog();
            RxEvents.getInstance().post("close_dialog", "");
            shareLoadedPicsToWX();
        }
    }

    //所有图片加载完成后，合并（或直接使用单张图）并分享到朋友圈
    private void shareLoadedPicsToWX() {
        getWXApi();
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.wx_uninstalled));
            return;
        }
        if (sharePics == null) {
            ToastUtil.show("获取图片失败");
            return;
        }
        // Returns the entries to SharePicEntity's natural order, since they were appended in
        // completion order.
        Collections.sort(sharePics);
        List<Bitmap> loadedBitmaps = new ArrayList<>();
        for (SharePicEntity sharePic : sharePics) {
            if (sharePic.status == 0) {
                Bitmap picBitmap = sharePic.bitmap;
                if (picBitmap != null) {
                    loadedBitmaps.add(picBitmap);
                }
            }
        }
        if (shareStyle == SHARE_STYLE_MERGE && loadedBitmaps.size() == 2) {
            shareImage2WXCircle(composeShareImage(loadedBitmaps.get(0), scaleBitmap(loadedBitmaps.get(1), MINI_PROGRESS_SIZE_TO_MERGE, MINI_PROGRESS_SIZE_TO_MERGE)));
        } else if (shareStyle == SHARE_STYLE_MERGE && loadedBitmaps.size() == 1) {
            shareImage2WXCircle(loadedBitmaps.get(0));
        } else {
            ToastUtil.show("获取图片失败");
        }
    }

    //缩放图片至指定大小
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap may return the same object when no scaling is needed. Recycling it then
        // would destroy the result.
        if (newBM != origin && !origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * Saves the share as the current one, both statically and in preferences, and logs a stat
     * event before routing. The QQ, QZone, WeChat and SMS branches close the progress dialog
     * first.
     */
    private void dispatchShare() {
        currTarget = shareTarget;
        currType = shareType;

        // Two separate editors, each committed asynchronously with apply.
        AppPreferences.getInstance().getBasePrefs().edit().putInt("currTarget", currTarget).apply();
        AppPreferences.getInstance().getBasePrefs().edit().putInt("currType", currType).apply();
        StatServiceUtil.trackEventFullCompat("app_share", "0", "", shareType + "", shareTarget + "");
        switch (shareTarget) {
            case SHARE_TARGET_QQ:
                DialogHelper.dismissProgressDialog();
                shareUrl2QQFriend();
                break;
            case SHARE_TARGET_QQZONE:
                DialogHelper.dismissProgressDialog();
                shareToQzone();
                break;
            case SHARE_TARGET_WXFRIEND:
            case SHARE_TARGET_FRIENDCRICLE:
                DialogHelper.dismissProgressDialog();
                // A WeChat friend share of type USER in MINI style loads imageUrl at full size. It
                // skips the 645x504 URL rewrite that prepareShareImage applies to other MINI
                // shares.
                if (shareTarget == SHARE_TARGET_WXFRIEND && shareType == SHARE_TYPE_USER && shareStyle == SHARE_STYLE_MINI) {
                    loadShareImageOnMainThread();
                } else {
                    // WEB and MINI load a size-limited thumbnail, MERGE loads every picture, and
                    // ONE_PIC loads the full image. Any other style sends nothing.
                    if (shareStyle == SHARE_STYLE_WEB || shareStyle == SHARE_STYLE_MINI) {
                        prepareShareImage();
                    } else if (shareStyle == SHARE_STYLE_MERGE) {
                        loadMergeBitmap();
                    } else if (shareStyle == SHARE_STYLE_ONE_PIC) {
                        loadShareImageOnMainThread();
                    }
                }
                break;
            case SHARE_TARGET_SMS:
                DialogHelper.dismissProgressDialog();
                //发送到短信
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent("android.intent.action.SENDTO", uri);
                it.putExtra("sms_body", "分享自示例app：【" + title + "】" + summary + " " + targetUrl);
                activity.startActivity(it);
                break;
        }
    }

    /**
     * ImageLoader is always started on the main thread. A call from another thread is posted to
     * the main looper.
     */
    private void loadShareImageOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadShareImageFromUrl();
        } else {
            new Handler(Looper.getMainLooper()).post(this::loadShareImageNow);
        }
    }

    private void loadShareImageNow() {
        loadShareImageFromUrl();
    }

    /**
     * Loads imageUrl with no target size. Success and failure both end in onShareImageLoaded, with
     * a null bitmap on failure.
     */
    private void loadShareImageFromUrl() {
        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onShareImageLoaded(true, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onShareImageLoaded(false, null);
            }
        });
    }

    //将分享的图片规范到指定宽高内，减少图片大小
    private void prepareShareImage() {
        int imageWidth;
        int imageHeight;

        if (shareStyle == 1) {
            //小程序封面尺寸
            imageWidth = 645;
            imageHeight = 504;
        } else {
            imageWidth = 100;
            imageHeight = 100;
        }
        imageUrl = PicUtil.PicUrlParse(imageUrl, imageWidth, imageHeight); //解析一下图片的url，限制图片的大小
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadShareImageSized(imageWidth, imageHeight);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> loadShareImageSizedNow(imageWidth, imageHeight));
        }
    }

    /**
     * ImageSize asks the loader to decode no larger than needed for the target size. The result
     * goes to onShareImageLoaded.
     */
    private void loadShareImageSized(int imageWidth, int imageHeight) {
        ImageLoader.getInstance().loadImage(imageUrl, new ImageSize(imageWidth, imageHeight), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onShareImageLoaded(true, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onShareImageLoaded(false, null);
            }
        });
    }

    private void loadShareImageSizedNow(int imageWidth, int imageHeight) {
        loadShareImageSized(imageWidth, imageHeight);
    }

    @Nullable
    public File bitmap2File(Bitmap bitmap, String filepath) {

        File file = new File(filepath);//将要保存图片的路径
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/ShareManager");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts from a PNG encoding. While the result is over maxSize KB, it re-encodes as JPEG at
     * quality 100, 90, ... 20 and stops once quality reaches 10, so the output can still be over
     * the limit. Integer division lets up to 33*1024-1 bytes pass for maxSize 32. A recycled
     * bitmap yields an empty array.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int maxSize, boolean isRecycleBitmap) {
        // 新生成的图像
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (!bm.isRecycled()) {
            // png格式下quality无效
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            int quality = 100;
            int decrease_step = 10;

            // 判断图片size大小，太大则压缩质量
            while ((baos.toByteArray().length / 1024) > maxSize) {
                if (quality == 10) {
                    break;
                }
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality = quality - decrease_step;
            }
        }

        if (isRecycleBitmap) {
            bm.recycle();
        }

        return baos.toByteArray();
    }

    /**
     * Closes the dialog and posts "close_dialog" before routing. A WeChat friend share in MERGE or
     * ONE_PIC style sends nothing from here.
     */
    private void onShareImageLoaded(boolean isSuccess, @Nullable Bitmap bitmap) {
        DialogHelper.dismissProgressDialog();
        RxEvents.getInstance().post("close_dialog", "");
        if (isSuccess) {
            LogUtil.logDevOnly("图片下载成功");
        } else {
            LogUtil.logDevOnly("图片下载失败");
        }

        switch (shareTarget) {
            case SHARE_TARGET_WXFRIEND:
                switch (shareStyle) {
                    case SHARE_STYLE_WEB:
                        shareUrl2WXFriend(bitmap);
                        break;
                    case SHARE_STYLE_MINI:
                        shareMiniProgress(bitmap);
                        break;
                }
                break;
            case SHARE_TARGET_FRIENDCRICLE:
                if (shareStyle == SHARE_STYLE_WEB) {
                    //分享朋友圈
                    shareUrl2FriendCricle(bitmap);
                } else if (shareStyle == SHARE_STYLE_MINI) {
                    // shareMiniProgress always uses the chat session scene, so this branch sends a
                    // chat card, not a timeline post.
                    shareMiniProgress(bitmap);
                } else {
                    // With no downloaded image, falls back to a web page card that uses the app
                    // icon as its thumbnail.
                    if (bitmap != null) {
                        shareImage2WXCircle(bitmap);
                    } else {
                        shareUrl2FriendCricle(bitmap);//没有下载下来图片，当做一般图片-文字类型处理即可
                    }
                }
                break;
        }
    }

    public void shareUrl2QQFriend() {

    }

    public void shareToQzone() {

    }

    /**
     * 分享网页链接给微信好友
     *
     * @param bitmap 缩略图，为null时使用应用图标
     */
    public void shareUrl2WXFriend(@Nullable final Bitmap bitmap) {
        getWXApi();

        if (!api.isWXAppInstalled()) {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.wx_uninstalled));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        if (bitmap == null) {
            msg.thumbData = compressToJpegBytes(NBSBitmapFactoryInstrumentation.decodeResource(BaseYMTApp.getInstance().getResources(), R.drawable.app_icon), true);
        } else {
            msg.thumbData = compressToJpegBytes(bitmap, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("webpage");
        req.message = msg;
        req.scene = 0;
        // Replaces the generated id, so the request's transaction ends up holding currType as
        // text.
        req.transaction = currType + "";
        currTarget = SHARE_TARGET_WXFRIEND;
        api.sendReq(req);
        RxEvents.getInstance().post(SHARE_COMPLETE, "");
    }

    /**
     * 分享网页链接到朋友圈
     *
     * @param bitmap 缩略图，为null时使用应用图标
     */
    public void shareUrl2FriendCricle(@Nullable Bitmap bitmap) {
        getWXApi();
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.wx_uninstalled));
            return;
        } else if (wxSdkVersion < TIMELINE_SUPPORT_VERSION) {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.wx_version_error));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title + "\n" + summary;// here to set content for friendcircle. here set title + summary .
        msg.description = summary;
        if (bitmap == null) {
            msg.thumbData = compressToJpegBytes(NBSBitmapFactoryInstrumentation.decodeResource(BaseYMTApp.getInstance().getResources(), R.drawable.app_icon), true);
        } else {
            msg.thumbData = compressToJpegBytes(bitmap, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("webpage");
        req.message = msg;
        req.transaction = currType + "";
        currTarget = SHARE_TARGET_FRIENDCRICLE;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        RxEvents.getInstance().post(SHARE_COMPLETE, "");
    }

    //分享小程序
    public void shareMiniProgress(@Nullable Bitmap bitmap) {
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil.showInCenter("分享出错");
            return;
        }
        getWXApi();

        if (!api.isWXAppInstalled()) {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.wx_uninstalled));
            return;
        }

        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        wxMiniProgramObject.webpageUrl = "http://www.share-app.example"; // 兼容低版本的网页链接
        wxMiniProgramObject.userName = TextUtils.isEmpty(miniProgramId) ? DEFAULT_MINI_PROGRAM_ID : miniProgramId; // 小程序原始id
        wxMiniProgramObject.path = shareUrl;
        wxMiniProgramObject.miniprogramType = miniProgramType;//正式版:0，测试版:1，体验版:2

        WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);//小程序消息封面图片，小于128k
        // An empty title takes the summary, and the field itself is changed, not only the message.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(summary)) {
            title = summary;
        }
        msg.title = title; // 小程序消息title
        msg.description = summary; // 小程序消息desc

        if (bitmap != null) {
            msg.thumbData = bitmap2Bytes(bitmap, 32, true);
        } else {
            msg.thumbData = compressToJpegBytes(NBSBitmapFactoryInstrumentation.decodeResource(BaseYMTApp.getInstance().getResources(), R.drawable.app_icon), true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 目前支持会话
        currTarget = shareTarget;
        api.sendReq(req);
        RxEvents.getInstance().post(SHARE_COMPLETE, "");
    }


    /**
     * 分享单张图片到朋友圈
     */
    public void shareImage2WXCircle(Bitmap bitmap) {
        getWXApi();
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.wx_uninstalled));
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = summary;
        msg.mediaObject = imageObject;
        msg.thumbData = compressToJpegBytes(NBSBitmapFactoryInstrumentation.decodeResource(BaseYMTApp.getInstance().getResources(), R.drawable.app_icon), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        req.transaction = currType + "";
        currTarget = SHARE_TARGET_FRIENDCRICLE;
        api.sendReq(req);


        WXLaunchMiniProgram.Req sreq = new WXLaunchMiniProgram.Req();
        api.sendReq(sreq);

        RxEvents.getInstance().post(SHARE_COMPLETE, "");
    }

    /**
     * 微信登录
     */
    public static void wechatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = randomWechatState = UUID.randomUUID().toString();
        api.sendReq(req);
    }

    //跳转小程序
    public static void jumpMimiProgram(String userName, String path, int miniprogramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;           //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Returns an empty array for a recycled bitmap instead of failing. Otherwise it encodes a JPEG
     * at quality 100 and recycles the bitmap when needRecycle is true.
     */
    private byte[] compressToJpegBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (bitmap.isRecycled()) {
            return new byte[0];
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/ShareManager");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Type prefix followed by the current millisecond count, for example "img" plus the millis; a
     * null type gives the millis alone.
     */
    private String makeTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns null when the image loader's disk cache has no copy of pic. Otherwise it copies the
     * cached file to tempFileName and returns that file.
     */
    @Nullable
    private File copyCachedImage(String pic, String tempFileName) {
        File cacheFile = DiskCacheUtils.findInCache(pic, ImageLoader.getInstance().getDiskCache());
        if (cacheFile == null) {
            return null;
        }
        File picCopy = new File(tempFileName);
        FileUtil.copyFile(cacheFile.getAbsolutePath(), picCopy.getAbsolutePath(), true);
        return picCopy;
    }

    /**
     * Example: index 2 gives SHARE_PIC_CACHE + "/share_pic_2.jpg".
     */
    private String buildPicCachePath(int index) {
        return SHARE_PIC_CACHE + "/share_pic_" + index + ".jpg";
    }

    /**
     * Fluent setters each return the builder. build() hands the builder to the ShareManager
     * constructor, which reads its private fields directly. Unset ints stay 0, meaning
     * SHARE_STYLE_WEB and SHARE_TYPE_OLD, and a 0 target matches no routed case in dispatchShare.
     */
    public static class ShareBuilder {
        private int shareType;
        private int shareTarget;
        /**
         * Kept here with a getter and setter, but the ShareManager constructor does not copy it.
         */
        @Nullable
        private String shareSource;
        @Nullable
        private String shareScene;
        private String arg = "";
        private String title = "";
        private String summary = "";
        private String imageUrl = "";
        private String targetUrl = "";
        private String shareUrl = "";
        private int shareStyle;
        @Nullable
        private List<String> pics;
        @Nullable
        private Bitmap bitmap;
        @Nullable
        private Activity activity;
        private String channel = "";
        @Nullable
        private String toCustomerId = "";

        public ShareManager build() {
            return new ShareManager(this);
        }

        public String getShare_url() {
            return shareUrl;
        }

        public ShareBuilder setShare_url(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public int getShare_type() {
            return shareType;
        }

        @Nullable
        public String getShareSource() {
            return shareSource;
        }

        public ShareBuilder setShareSource(String shareSource) {
            this.shareSource = shareSource;
            return this;
        }

        public String getShareScene() {
            return shareScene;
        }

        public ShareBuilder setShareScene(String scene) {
            this.shareScene = scene;
            return this;
        }

        public ShareBuilder setShare_type(int share_type) {
            this.shareType = share_type;
            return this;
        }

        public int getShare_target() {
            return shareTarget;
        }

        public ShareBuilder setShare_target(int shareTarget) {
            this.shareTarget = shareTarget;
            return this;
        }

        public ShareBuilder setArg(String arg) {
            this.arg = arg;
            return this;
        }

        public String getArg() {
            return arg;
        }

        public String getTitle() {
            return title;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getSummary() {
            return summary;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ShareBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public ShareBuilder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public ShareBuilder setShare_style(int share_style) {
            this.shareStyle = share_style;
            return this;
        }

        public int getShare_style() {
            return shareStyle;
        }

        @Nullable
        public List<String> getPics() {
            return pics;
        }

        /**
         * Kept by reference; the manager may add imgUrl to this same list.
         */
        public ShareBuilder setPics(List<String> pics) {
            this.pics = pics;
            return this;
        }

        /**
         * Read only by shareToTemp's timeline path.
         */
        public ShareBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Leaving it unset makes the constructor use the app's current activity at build time.
         */
        public ShareBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Nullable
        public Activity getAct() {
            return activity;
        }

        @Nullable
        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Only shareToTemp sends the channel to the server; getShareUrl's request leaves it out.
         */
        public ShareBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public String getToCustomerId() {
            return toCustomerId;
        }

        public ShareBuilder setToCustomerId(String toCustomerId) {
            this.toCustomerId = toCustomerId;
            return this;
        }
    }

}
