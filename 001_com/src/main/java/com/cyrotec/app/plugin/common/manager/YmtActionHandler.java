/*
 * Dispatches an action name plus a map of string parameters to handlers that open pages and
 * pop-ups, place calls, share, post RxEvents or NotificationCenter notifications, send API
 * requests, and download, save or install files. handleYmtAction switches on the name, runs one
 * handler and returns a YmtResult with status 0. Handlers parse their own parameters, mostly
 * falling back to 0 or an empty string, and act on BaseYMTApp's current activity or page. Some
 * flows chain asynchronous steps, such as withdrawal to checkRealName to fetchRedpacketWithdrawal,
 * or a permission prompt to cacheVideo to an album save reported through RxEvents. Static fields
 * keep the download task, busy flags, upload progress and follow subscription between calls.
 */
package com.cyrotec.app.plugin.common.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.BidApi;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.api.OrderApi;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.api.YMTPayApi;
import com.cyrotec.app.plugin.common.entity.ApkDownLoadEntity;
import com.cyrotec.app.plugin.common.entity.BindInfoEntity;
import com.cyrotec.app.plugin.common.entity.BindItemEntity;
import com.cyrotec.app.plugin.common.entity.ConfigEntity;
import com.cyrotec.app.plugin.common.interfaces.IYmtApkDownLoad;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.ui.dialog.SampleEvaluateDialogBuild;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.ui.popup.ClonePhonePermissionPopup;
import com.cyrotec.app.plugin.common.ui.popup.SearchSpecialCardBuyPopUp;
import com.cyrotec.app.plugin.common.ui.popup.SellerPublishPopUp;
import com.cyrotec.app.plugin.common.util.ActivityUtil;
import com.cyrotec.app.plugin.common.util.AppWidgetUtil;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.ClipboardHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
import com.cyrotec.app.plugin.common.util.MainPageTabABUtil;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.WXHelpUtil;
import com.cyrotec.app.plugin.common.view.LoginGuideDialog;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.plugin.common.view.NewShareSharePop;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.plugin.common.widgetProvider.BuyerAppWidgetProvider;
import com.cyrotec.app.plugin.common.widgetProvider.SellerAppWidgetProvider;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.VideoUploaderCallBack;
import com.cyrotec.app.sdk.media.util.FileUtils;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.util.ApkUtils;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.util.PackageUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every member except close is static, so all callers in the process share one copy of the
 * download, upload, pay and follow state kept in the fields below; close is the only instance
 * method, yet it too works on the static download task.
 */
@NBSInstrumented
public class YmtActionHandler {
    /**
     * The single video download started by cacheVideo. A new cacheVideo call cancels the previous
     * task by id before replacing it, and close detaches its listener and cancels it.
     */
    private static DownloadTask downloadTask;
    /**
     * Busy flag for cacheVideo: set before the download starts and cleared in the paused,
     * completed and error callbacks, so a second save request made while a download runs is
     * dropped instead of starting a parallel one.
     */
    private static boolean isCachingVideo = false;
    private static boolean isSubmitting = false;
    /**
     * Template ids and app ids read by requestSubscribeMessage: a missing, empty or "buyer" role
     * uses TEMPLATE_ID with APPID, any other role uses the seller template with APPIDSELLER.
     */
    public static final String TEMPLATE_ID = "E6oA71nS-z-3un45keHfrWgrGVX5jiyaw8nU5B1jl2A";
    public static final String TEMPLATE_ID_SELLER = "BlKVn1_o4xKkrv7ExAo-EdV2lQLu99sl_QBnTVluaAk";
    public static final String APPID = "your_wechat_app_id";// 微信APPID
    public static final String APPIDSELLER = "your_wechat_seller_app_id";// 卖家身份的微信APPID
    /**
     * Shared guard for handleAutoPaySku. isPayInFlight marks an order request in progress and
     * lastPayTime holds its start time in milliseconds, which also serves as that request's API
     * tag; both are reset to false and 0 on every outcome.
     */
    private static boolean isPayInFlight = false;
    private static long lastPayTime = 0;

    /**
     * Copied into the subscribe-message request's scene field by requestSubscribeMessage.
     */
    public static final int SCENE = 1;
    /**
     * Each constant is both the action name matched in handleYmtAction and the action of the local
     * broadcast sent for it, so receivers registered for these strings get the broadcast.
     */
    public static final String ACTION_PUBLISH_TOP_LINE_SUCCESS = "publish_top_line_success";
    public static final String ACTION_REFRESH_FEED_HOT_SEARCH = "refresh_feed_hot_search";

    /**
     * Entry point for all actions. The switch picks one handler; unknown names fall to the default
     * branch and do nothing. Whenever the method returns, the result carries status 0, so callers
     * can't tell from it whether the action succeeded, and failures surface only as toasts, logs
     * or events. Exceptions not caught inside a handler, such as a non-numeric number in
     * startMediaPick, leave this method without a result.
     */
    public static YmtResult handleYmtAction(String action, final Map<String, String> paraMap) {
        final YmtResult ymtResult = new YmtResult();
        ymtResult.status = 0;

        // Switching on a String calls hashCode on it, so a null action throws NullPointerException
        // before any case is tried.
        switch (action) {
            case ACTION_PUBLISH_TOP_LINE_SUCCESS:
                notifyTopLinePublished(paraMap);
                break;
            case "upload_video_to_txservice":
                uploadVideoToTx(paraMap);
                break;
            case "seller_publish_popup":
                new SellerPublishPopUp(YMTSupportApp.getInstance2().getCurrentActivity()).show();
                break;
            // Both names end in dialCall with the "to" parameter; handleDirectCall adds nothing,
            // and only dial_call writes the debug log line first.
            case "direct_call":
            case "dial_call":
                if (action.equals("direct_call")) {
                    handleDirectCall(paraMap);
                } else {
                    Log.d("call_dialog", "action>>dial_call", "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                    dialCall(paraMap);
                }
                break;
            case "call_by_400":
                callBy400(paraMap);
                break;
            case "withdrawal":
                try {
                    // trans_category and amt are required: a missing or non-numeric value makes
                    // parseLong throw, which is caught here and shown as a toast. cycle_id is
                    // optional and becomes 0 when empty, e.g. trans_category=1, amt=500 and no
                    // cycle_id call withdrawal(1, 500, 0).
                    withdrawal(Long.parseLong(paraMap.get("trans_category")), Long.parseLong(paraMap.get("amt")), !TextUtils.isEmpty(paraMap.get("cycle_id")) ? Long.parseLong(paraMap.get("cycle_id")) : 0L);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                    e.printStackTrace();
                    ToastUtil.show("网络参数解析失败，请稍后重试");
                }
                break;
            case "clipboard":
                copyToClipboard(paraMap);
                break;
            case "finish_more_page":
                finishPages(paraMap);
                break;
            case "show_search_enhance_dialog":
                showSearchEnhanceDialog(paraMap);
                break;
            case "start_media":
                startMediaPick(paraMap);
                break;
            case "subscribe_message":
                requestSubscribeMessage(paraMap);
                break;
            case "rx_event":
                postRxEvent(paraMap);
                break;
            case "gps_on":
                startGpsLocation(paraMap);
                break;
            case "blcredit_center":
                reportBlcreditClick(paraMap);
                break;
            case "popularity_new_year":
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.ymt_main/popularity_new_year");
                break;
            /**
             * 打开拍摄视频界面
             */
            case "jump_to_video_record":
                jumpToVideoRecord(paraMap);
                break;
            case "start_fl_shoot_video":
                startFlutterShootVideo(paraMap);
                break;
            case "market_quick_buy":
                marketQuickBuy(paraMap);
                break;
            case "jump_to_douyin":
                handleDouyinJump(paraMap);
                break;
            case "update_tcion":
                // Carries no parameters; the pay module receives only an intent whose action is
                // update_tcion.
                Intent intent = new Intent("update_tcion");
                YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.pay", intent);
                break;
            case "live_close":
                closeLive(paraMap);
                break;
            case "market_info_share":
            case "share":
                shareMarketInfo(paraMap);
                break;
            case "remind_buyer":
                remindBuyer(paraMap);
                break;
            case "risk_verify":
                verifyRisk(paraMap);
                break;
            case "ymt_qd_page":
                reportQdPayClick(paraMap);
                break;
            case "live_restore":
                restoreLive(paraMap);
                break;
                /**
                 * 查询有没有设置提醒去开启
                 */
            case "sys_notification_setting":
                // The system notification settings page is opened only when notifications are off,
                // but the jump to open_push_biz runs in both cases.
                if (!(NotificationGuideUtil.isNotificationEnabled(BaseYMTApp.getInstance()))) {
                    NotificationGuideUtil.goOpenNotification(BaseYMTApp.getInstance());
                }
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.ymt_main/open_push_biz");

                break;
            case "wallet_pay":
                // The pay-related actions here (wallet_pay, input_password, auto_pay_sku) and
                // getOcrAuthParam forward the whole parameter map, serialized by fastjson into the
                // "paraMap" extra, to another module through YmtRouter, which parses it there.
                Intent wallet_payIntent = new Intent("wallet_pay");
                wallet_payIntent.putExtra("paraMap", JSON.toJSONString(paraMap));
                YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.pay", wallet_payIntent);
                break;
            case "input_password":
                Intent input_passwordIntent = new Intent("input_password");
                input_passwordIntent.putExtra("paraMap", JSON.toJSONString(paraMap));
                YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.pay", input_passwordIntent);
                break;
            case "auto_pay_sku":
                Intent auto_pay_skuIntent = new Intent("auto_pay_sku");
                auto_pay_skuIntent.putExtra("paraMap", JSON.toJSONString(paraMap));
                YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.pay", auto_pay_skuIntent);
                break;
            case "fortune_lottery":
                String content_url = "";
                String type = "";
                if (!TextUtils.isEmpty(paraMap.get("type"))) {
                    type = paraMap.get("type");
                }
                if (!TextUtils.isEmpty(paraMap.get("content_url"))) {
                    content_url = paraMap.get("content_url");
                }
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.ymt_main/fortune_lottery?type=" + type + "&content_url=" + URLEncoder.encode(content_url));
                break;
            case "getOcrAuthParam":
                Intent getOcrAuthParamIntent = new Intent("getOcrAuthParam");
                getOcrAuthParamIntent.putExtra("paraMap", JSON.toJSONString(paraMap));
                YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.user", getOcrAuthParamIntent);
                break;
            case "getReceivingBankCount":
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/receive_bank_refresh");
                break;
            case "refresh_app_widget":
                String widgetType = paraMap.get("widget_type");
                String source = "";
                if (!TextUtils.isEmpty(paraMap.get("source"))) {
                    source = paraMap.get("source");
                }


                // Only the buyer and seller widget type constants trigger a rebuild; an empty or
                // unknown widget_type does nothing. source falls back to an empty string when
                // absent.
                if (!TextUtils.isEmpty(widgetType) && widgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE)) {
                    BuyerAppWidgetProvider.buildWidgetView(source);
                } else if (!TextUtils.isEmpty(widgetType) && widgetType.equals(AppWidgetUtil.SELLER_APP_WIDGET_TYPE)) {
                    SellerAppWidgetProvider.buildWidgetView(source);
                }
                break;
            case "jump_to_gallery":
                jumpToGallery(paraMap);
                break;
            case "seller_clue_submit":
                submitSellerClue(paraMap);
                break;
            case "open_supply_by_type":
                openSupplyByType(paraMap);
                break;
            case "add_focus":
                addFocusContact(paraMap);
                break;
            case "set_psw":
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/page_get_captcha?FINDPSW=true");
                break;
            case "start_shoot_video":
                routeShootVideo(paraMap);
                break;
            case "call":
                dialPhone(paraMap);
                break;
            case "jump_scheme":
                jumpScheme(paraMap);
                break;
            case "jump_to_chrome":
                openUrlInBrowser(paraMap);
                break;
            case "close":
                closeActivity(paraMap);
                break;
            case "jump_to_kwai":
                jumpToKwai(paraMap);
                break;
            case "jump_dynamic_channel":
                jumpDynamicChannel(paraMap);
                break;
            case "show_sample_evaluate":
                long orderId = 0;
                int satisfactionStep = 1;
                boolean callCustomerSatisfaction = false;
                String source1 = "";
                // All four values share one try block and are read in order, so a non-numeric
                // orderId skips step, satisfaction and source, leaving them at 1, false and empty;
                // the dialog is still shown with whatever was parsed before the failure.
                try {
                    if (!TextUtils.isEmpty(paraMap.get("orderId"))) {
                        orderId = Long.parseLong(paraMap.get("orderId"));
                    }
                    if (!TextUtils.isEmpty(paraMap.get("step"))) {
                        satisfactionStep = Integer.parseInt(paraMap.get("step"));
                    }
                    if (!TextUtils.isEmpty(paraMap.get("satisfaction"))) {
                        callCustomerSatisfaction = Boolean.parseBoolean(paraMap.get("satisfaction"));
                    }
                    if (!TextUtils.isEmpty(paraMap.get("source"))) {
                        source1 = paraMap.get("source");
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                    e.printStackTrace();
                }
                // The dialog is built on BaseYMTApp's current activity, so this action needs an
                // activity in the foreground.
                SampleEvaluateDialogBuild evaluateDialogBuild = new SampleEvaluateDialogBuild(BaseYMTApp.getInstance().getCurrentActivity(), satisfactionStep, orderId, callCustomerSatisfaction, source1);
                evaluateDialogBuild.show();
                break;
            case "check_zhuayu_apk":
                handlCheckZhuaYuApk(paraMap);
                break;
            case "download_zhuayu_apk":
                handleDownLoadApk(paraMap);
                break;
            case "do_install_apk":
                doInstallApk(paraMap);
                break;
            case "do_cancel_dialog":
                doCancelDialog(paraMap);
                break;
            case "update_ad_item":
                updateAdItem(paraMap);
                break;
            case "gps_off":
                stopGpsLocation();
                break;
            case "save_picture_to_alumb":
                savePictureToAlbum(paraMap);
                break;
            case "jump_wechat":
                openWechat(paraMap);
                break;
            case "take_coupon":
                takeCoupon(paraMap);
                break;
            case "voice_clone_popup":
                long breedId = 0;
                long productId2 = 0;
                String source2 = "supplyDetail";
                // source2 defaults to "supplyDetail" and both ids to 0; a parse failure is logged
                // and the pop-up still opens with the defaults for every value not yet read.
                try {
                    if (!TextUtils.isEmpty(paraMap.get("productId"))) {
                        productId2 = Long.parseLong(paraMap.get("productId"));
                    }
                    if (!TextUtils.isEmpty(paraMap.get("breedId"))) {
                        breedId = Long.parseLong(paraMap.get("breedId"));
                    }
                    if (!TextUtils.isEmpty(paraMap.get("breedId"))) {
                        breedId = Long.parseLong(paraMap.get("breedId"));
                    }
                    if (!TextUtils.isEmpty(paraMap.get("source"))) {
                        source2 = paraMap.get("source");
                    }
                } catch (Exception e1) {
                    LocalLog.log(e1, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                }

                ClonePhonePermissionPopup payPopWindowcView = new ClonePhonePermissionPopup(BaseYMTApp.getInstance().getCurrentActivity());
                payPopWindowcView.show(source2, productId2, breedId);
                break;
            case "save_file_to_alumb":
                saveVideo2Alumb(paraMap);
                break;
            case "new_share":
                handleNewShare(paraMap);
                break;
            case ACTION_REFRESH_FEED_HOT_SEARCH:
                // Only a local broadcast is sent; receivers must be registered with
                // LocalBroadcastManager for ACTION_REFRESH_FEED_HOT_SEARCH to get it.
                YMTIntent refreshIntent = new YMTIntent(ACTION_REFRESH_FEED_HOT_SEARCH);
                LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(refreshIntent);
                break;
            default:
                break;
        }
        return ymtResult;
    }

    /**
     * Forwards the "type" value as the payload of an RxEvents event tagged jump_dynamic_channel; a
     * missing or empty type posts nothing.
     */
    private static void jumpDynamicChannel(Map<String, String> paraMap) {
        String mType = paraMap.get("type");
        if (!TextUtils.isEmpty(mType)) {
            RxEvents.getInstance().post("jump_dynamic_channel", mType);
        }
    }

    /**
     * Opens WeChat by an explicit component on its launcher activity with FLAG_ACTIVITY_NEW_TASK.
     * When that component doesn't exist startActivity throws ActivityNotFoundException, which
     * becomes a toast; other failures are not caught here.
     */
    private static void openWechat(Map<String, String> paraMap) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

            //利用Intent打开微信
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Two paths: without pre_order_id the quick-buy pop-up opens directly from type and payload,
     * and without type nothing happens. With pre_order_id an order is placed first and the pop-up
     * opens with the returned trans_no. The result listeners take no action for any outcome.
     */
    private static void marketQuickBuy(Map<String, String> paraMap) {

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        String type = paraMap.get("type");
        String payload = paraMap.get("payload");
        String pre_order_id = paraMap.get("pre_order_id");
        // actual_price and min_price fall back to 0 when missing or non-numeric, since
        // Integer.parseInt(null) throws NumberFormatException, which is caught and logged.
        int actual_price = 0;
        try{
            actual_price = Integer.parseInt(paraMap.get("actual_price"));
        }catch (NumberFormatException e){
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }

        String currency = paraMap.get("currency");
        int min_price = 0;

        try{
            min_price = Integer.parseInt(paraMap.get("min_price"));
        }catch (NumberFormatException e){
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(pre_order_id)){
            if (!TextUtils.isEmpty(type)){
                PopupViewManager.getInstance().showMarketQuickBuy(activity, type, payload, new MarketBuyPopUp.MarketBuyResultListener() {
                    @Override
                    public void onSucc() {
                    }

                    @Override
                    public void onFail(String reason) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPaying() {

                    }
                });
            }
        } else {
            // The request tag is the current page's stag when a page exists, otherwise empty;
            // min_price is copied into a final local so the callback can capture it.
            YMTPayApi.GetPlaceOrderRequest getPlaceOrderRequest = new YMTPayApi.GetPlaceOrderRequest(pre_order_id, actual_price, currency);

            String stag = "";
            if (BaseYMTApp.getInstance().getCurrentPage() != null) {
                stag = BaseYMTApp.getInstance().getCurrentPage().getMyStag();
            }
            int finalMin_price = min_price;
            API.fetchWithCallbackAndTag(getPlaceOrderRequest, "/orderv3_pay/place_order/service_store", new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    if(!response.isStatusError()){
                        YMTPayApi.GetSignResponse getSignResponse = (YMTPayApi.GetSignResponse)response;
                        // The pop-up opens only when the response has no status error and carries
                        // a non-empty trans_no; it is passed with the mode 1 and the minimum
                        // price, and returning skips the progress-dialog dismissal below.
                        if(getSignResponse.payload != null && !TextUtils.isEmpty(getSignResponse.payload.trans_no)){
                            PopupViewManager.getInstance().showMarketQuickBuy(BaseYMTApp.getInstance().getCurrentActivity(), type, new MarketBuyPopUp.MarketBuyResultListener() {
                                @Override
                                public void onSucc() {
                                }

                                @Override
                                public void onFail(String reason) {

                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onPaying() {

                                }
                            }, 1, getSignResponse.payload.trans_no, finalMin_price);

                            return;
                        }
                    }
                    // Reached for status errors and for a missing payload or trans_no, so the user
                    // sees nothing beyond the dialog closing.
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void failedResponse(int statusCode, String message, Header[] headers) {
                    DialogHelper.dismissProgressDialog();
                }
            }, stag);
        }
    }

    @EventInfo({
            "{'eventID':'ymt_pay_blcredit','eventName':'白条支付','function':'uc_center:用户中心','position':'','source':'','relatedID':'','selectType':'','page':'公共组件','owner':'王小明'}",
            "{'eventID':'ymt_pay_blcredit','eventName':'白条支付','function':'pay_blcredit:凡事点击白条支付','position':'','source':'','relatedID':'','selectType':'','page':'公共组件','owner':'王小明'}"
    })
    private static void reportBlcreditClick(Map<String, String> paraMap) {
        String url = paraMap.get("url");
        String eventType = paraMap.get("type");
        if (eventType != null && eventType.equals("uc_center")) {
            StatServiceUtil.trackEventWithValidation("ymt_pay_blcredit", "function", "uc_center");
        } else {

            StatServiceUtil.trackEventWithValidation("ymt_pay_blcredit", "function", "pay_blcredit");
        }
    }

    /**
     * Opens a URL in an external browser, with a confirm dialog the first time for each "type"
     * key. The MMKV flag stored under type defaults to true, meaning ask; choosing allow stores
     * false so later calls with the same type skip the dialog and open the browser at once.
     */
    private static void openUrlInBrowser(Map<String, String> paraMap) {
        String url = "";
        String originUrl = "";
        String type = "";
        try {
            url = paraMap.get("url");
            originUrl = paraMap.get("origin_url");
            type = paraMap.get("type");
            // When PackageUtil.isTypeTwo() is false, the host h5.app.example in the URL is
            // rewritten to qa-h5.app.example. A null url makes replace throw, which the catch
            // logs, and the empty check below then ends the method.
            if (!PackageUtil.isTypeTwo()) {
                url = url.replace("h5.app.example", "qa-h5.app.example");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }

        // On the GuangGuang tab variant the origin_url is opened inside the app through
        // PluginWorkHelper instead, and url and type are not used.
        if (MainPageTabABUtil.getInstance().isGuangGuangTab()){
            PluginWorkHelper.jump(originUrl);
            return;
        }

        if (TextUtils.isEmpty(url)) return;

        // MMKV.defaultMMKV() is the shared default store, so the remembered choice persists across
        // launches and is shared by every caller that uses the same type key.
        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv.getBoolean(type, true)) {
            String finalType = type;
            String finalUrl = url;
            YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentActivity(), "提示", "即将离开丰收集市 App，打开浏览器播放视频", "允许", (v) -> {
                onOpenVideoClick(mmkv, finalType, finalUrl, v);
            }, "取消", (v) -> {
                onCancelVideoClick(v);
            });
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseYMTApp.getAppContext().startActivity(intent);
        }

    }

    /**
     * Allow handler for the dialog: it stores false under the type key before starting the VIEW
     * intent, so the dialog won't appear again for that type even if the browser launch fails. The
     * enter and exit calls bracket the click for the instrumentation library.
     */
    private static void onOpenVideoClick(MMKV mmkv, String type, String url, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // 记住选择，下次直接打开浏览器
        mmkv.putBoolean(type, false);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseYMTApp.getAppContext().startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Cancel handler: only reports the click to the instrumentation library; nothing is stored, so
     * the dialog shows again next time.
     */
    private static void onCancelVideoClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 打开抖音
     *
     * @param paraMap
     */
    private static void handleDouyinJump(Map<String, String> paraMap) {
        // path is read but the jump always goes through jumpToDouyin with its fixed URIs.
        String path = paraMap.get("path");
        jumpToDouyin();
    }

    private static void jumpToKwai(Map<String, String> paraMap) {
        String path = paraMap.get("path");
        Uri uri = Uri.parse("kwai://home");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BaseYMTApp.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            ToastUtil.show("请先安装快手");
            openMarketDetails("com.smile.gifmaker");
        }
    }


    /**
     * Logs the action_dialog_call flow step, then hands the "to" number and the current activity
     * to CallUtil.call, which does the actual dialing.
     */
    private static void dialCall(final Map<String, String> paraMap) {
        CallTransferManager.YmtCallLog.flowLog("action_dialog_call");
        String to = paraMap.get("to");
        CallUtil.call(BaseYMTApp.getInstance().getCurrentActivity(), to);
    }


    private static void handleDirectCall(final Map<String, String> paraMap) {
        dialCall(paraMap);
    }


    /**
     * A user without a bound phone number is sent to SMS verification and no pop-up is shown;
     * otherwise the search special-card buy pop-up opens on the current activity.
     */
    public static void showSearchEnhanceDialog(final Map<String, String> paraMap) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getAppContext(), false);
            return;
        }
        long supply_id = 0;
        long product_id = 0;
        String source = "";
        String stag = "";
        // The ids are parsed in one try block in order, so a bad supply_id, for example "abc",
        // also leaves product_id, stag and source at 0 or empty; the pop-up still opens with those
        // defaults.
        try {
            if (!TextUtils.isEmpty(paraMap.get("supply_id"))) {
                supply_id = Long.parseLong(paraMap.get("supply_id"));
            }
            if (!TextUtils.isEmpty(paraMap.get("product_id"))) {
                product_id = Long.parseLong(paraMap.get("product_id"));
            }
            if (!TextUtils.isEmpty(paraMap.get("stag"))) {
                stag = paraMap.get("stag");
            }
            if (!TextUtils.isEmpty(paraMap.get("source"))) {
                source = paraMap.get("source");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }
        SearchSpecialCardBuyPopUp cardBuyPopUp = new SearchSpecialCardBuyPopUp(BaseYMTApp.getInstance().getCurrentActivity(), supply_id, product_id, source, stag);
        cardBuyPopUp.show();
    }


    /**
     * 关闭当前页面
     *
     * @param paraMap
     */
    private static void closeActivity(Map<String, String> paraMap) {
        // Finishes only the current activity; the parameters are not read, and no activity means
        // no action.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null)
            activity.finish();
    }

    /**
     * pageNumber is passed to ActivityUtil.finishLastActivites; a missing or non-numeric value
     * throws NumberFormatException, which is only logged, so no page closes.
     */
    private static void finishPages(Map<String, String> paraMap) {
        try {
            int pageNumber = Integer.parseInt(paraMap.get("pageNumber"));
            ActivityUtil.getInstance().finishLastActivites(pageNumber);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }
    }

    /**
     * 处理分享请求
     */
    private static void shareMarketInfo(Map<String, String> paraMap) {
        // Numeric fields go through parseIntOrZero, so missing or bad values become 0; a missing
        // single_channel therefore means 0, the share pop-up. Only 1 and 0 are handled, and any
        // other value shares nothing.
        String title = paraMap.get("title");
        String param = paraMap.get("param");
        String shareTitle = paraMap.get("summary");
        String imageUrl = paraMap.get("icon_url");
        String source = paraMap.get("share_source");
        String shareScene = paraMap.get("share_scene");
        String toCustomerId = paraMap.get("to_customer_id");
        int share_type = parseIntOrZero(paraMap.get("share_type"));
        int share_style = parseIntOrZero(paraMap.get("share_style"));
        int single_channel = parseIntOrZero(paraMap.get("single_channel"));
        int share_channel = parseIntOrZero(paraMap.get("share_channel"));
        int screen_shot = parseIntOrZero(paraMap.get("screen_shot"));
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        Bitmap screenShotBitmap = null;

        // screen_shot=1 grabs the current window through the decor view's drawing cache; a null or
        // recycled bitmap leaves the share without a screenshot.
        if (screen_shot == 1 && activity != null) {
            View view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap dateBitmap = view.getDrawingCache();
            if (dateBitmap != null && !dateBitmap.isRecycled()) {
                screenShotBitmap = dateBitmap;
            }
        }
        // Single-channel sharing first requires phone verification: when goes2SmsVerification
        // reports it redirected the user, sharing stops. Otherwise the builder targets
        // share_channel directly and getShareUrl starts the share without any pop-up.
        if (single_channel == 1) {
            if (PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", activity)) return;
            ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder()
                    .setActivity(BaseYMTApp.getInstance().getCurrentActivity())
                    .setShare_target(share_channel)
                    .setShare_type(share_type)
                    .setShare_style(share_style)
                    .setArg(param)
                    .setTitle(title)
                    .setShareSource(source)
                    .setSummary(shareTitle)
                    .setBitmap(screenShotBitmap)
                    .setShareScene(shareScene)
                    .setImageUrl(imageUrl);
            builder.build().getShareUrl();
        } else if (single_channel == 0) {
            // The multi-channel branch adds to_customer_id and shows SocialSharePop anchored on
            // the decor view, so it needs a current activity; activity.getWindow would throw on
            // null.
            ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder()
                    .setShare_type(share_type)
                    .setArg(param)
                    .setActivity(activity)
                    .setTitle(title)
                    .setShareSource(source)
                    .setShareScene(shareScene)
                    .setToCustomerId(toCustomerId)
                    .setSummary(shareTitle)
                    .setBitmap(screenShotBitmap)
                    .setImageUrl(imageUrl);
            new SocialSharePop(builder).show(activity.getWindow().getDecorView());
        }

    }

    /**
     * Builds a video-only media picker request. minSecond and maxSecond are required numbers; the
     * optional text values fall back to empty strings and source to market_publish.
     */
    private static void startMediaPick(Map<String, String> paraMap) {
        String source = "";
        String targetUrl = "";
        String templateContent = "";
        String hint = "";
        String directShotTip = "";
        String stag = "";

        // Integer.valueOf throws NumberFormatException for a missing or non-numeric value, and
        // nothing here catches it, so the exception leaves handleYmtAction.
        int minSecond = Integer.valueOf(paraMap.get("minSecond"));
        int maxSecond = Integer.valueOf(paraMap.get("maxSecond"));
        targetUrl = paraMap.get("target_url") != null ? paraMap.get("target_url") : "";
        hint = paraMap.get("hint") != null ? paraMap.get("hint") : "";
        source = paraMap.get("source");
        // String.valueOf turns a missing template_content or template_name into the text "null"
        // rather than an empty string.
        templateContent = String.valueOf(paraMap.get("template_content"));
        String template_name = String.valueOf(paraMap.get("template_name"));
        if (paraMap.get("direct_shot_tip") != null) {
            directShotTip = String.valueOf(paraMap.get("direct_shot_tip"));
        }
        int publishTimes = 0;
        try {
            publishTimes = Integer.parseInt(paraMap.get("publish_times"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }
        boolean needCaption = false;
        try {
            // need_caption is true only for the number 1; any other number, or a missing or
            // non-numeric value, gives false.
            needCaption = Integer.parseInt(paraMap.get("need_caption")) == 1 ? true : false;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }
        if (TextUtils.isEmpty(source)) {
            source = "market_publish";
        }
        if (paraMap.get("stag") != null) {
            stag = paraMap.get("stag");
        }
        // Allows gallery picks, one file with one slot left, videos only and no byte limit
        // (Integer.MAX_VALUE); the record time bounds come from minSecond and maxSecond.
        UpLoadMediaView.Builder builder = new UpLoadMediaView.Builder()
                .setSource(source)
                .setAllow_gallery(true)
                .setHas_pic(false)
                .setHas_video(true)
                .setMax_file_byte(Integer.MAX_VALUE)
                .setMin_record_time(minSecond)
                .setMax_record_time(maxSecond)
                .setTarget_url(targetUrl)
                .setLimit_size(1)
                .setAdd_bgm(false)
                .setAdd_gif(true)
                .setLeft_size(1)
                .setNeed_caption(needCaption)
                .setPublish_times(publishTimes)
                .setTemplate_content(templateContent)
                .setTemplate_name(template_name)
                .setRecord_tip_guide(hint)
                .setDirect_shot_tip(directShotTip)
                .setStag(stag);

        PluginWorkHelper.startMediaPick(builder);
    }

    /**
     * Returns 0 for null, empty or non-numeric text, e.g. "7" gives 7, "" gives 0 and "x" gives 0
     * after logging, so callers can't tell an explicit 0 from bad input.
     */
    private static int parseIntOrZero(String value) {
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");

            }
        }
        return result;
    }

    /**
     * Looks only at the first config whose channel_id equals channelId. TCOINPAY is refused when
     * balance is below amount (balance 50, amount 100 gives false; balance 200 gives true).
     * LIANLIANQUICKPAY and UCFQUICKPAY always give false, any other matching channel gives true,
     * and no match or an empty list gives false. A null list throws in the for-each loop.
     */
    private static boolean isPayChannelAvailable(String channelId, List<ConfigEntity> configs, int amount) {
        for (ConfigEntity entity : configs) {
            if (!channelId.equals(entity.channel_id)) {
                continue;
            }
            // 余额不足时不可用
            if ("TCOINPAY".equals(channelId) && entity.balance < amount) {
                return false;
            }
            if (!"LIANLIANQUICKPAY".equals(channelId) && !"UCFQUICKPAY".equals(channelId)) {
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * When the target package is installed, the publish URI is tried first and the home URI second
     * if no activity handles publish; when not installed, a toast shows and the store page for
     * that package opens.
     */
    private static void jumpToDouyin() {
        Uri uri = Uri.parse("snssdk1128://publish");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isPackageInstalled(BaseYMTApp.getAppContext(), "com.ss.android.ugc.aweme")) {
            try {
                BaseYMTApp.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                Uri uri1 = Uri.parse("snssdk1128://home");
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseYMTApp.getAppContext().startActivity(intent1);
            }
        } else {
            ToastUtil.show("请先安装抖音");
            openMarketDetails("com.ss.android.ugc.aweme");
        }
    }

    /**
     * Asks PackageManager for the package; NameNotFoundException means not installed, so it
     * returns false after logging.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            return false;
        }
    }

    private static void openMarketDetails(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        BaseYMTApp.getInstance().startActivity(intent);
    }

    /**
     * Opens any URL string as a VIEW intent in a new task; an empty url is ignored and a URL
     * nothing can handle is only logged.
     */
    private static void jumpScheme(Map<String, String> paraMap) {
        String url = paraMap.get("url");
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BaseYMTApp.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }
    }

    /**
     * live_push_url is UTF-8 URL-encoded so its own query characters stay inside the url
     * parameter; id is appended as is, and restore=true asks the live creation page to restore.
     */
    private static void restoreLive(Map<String, String> paraMap) {
        try {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/live_create?url=" + URLEncoder.encode(paraMap.get("live_push_url"), "utf-8") + "&restore=true&id=" + paraMap.get("id"));
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then sends the close request tagged with the current page's stag;
     * the dialog is dismissed on both success and failure. id must be numeric, because parseLong
     * runs outside any try and would throw after the dialog is already showing.
     */
    private static void closeLive(Map<String, String> paraMap) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());

        String stag = "";
        if (BaseYMTApp.getInstance().getCurrentPage() != null) {
            stag = BaseYMTApp.getInstance().getCurrentPage().getMyStag();
        }
        LiveApi.LiveCloseRequest request = new LiveApi.LiveCloseRequest(Long.parseLong(paraMap.get("id")));
        API.fetchWithCallback(request, new APICallback<LiveApi.LiveCloseResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, LiveApi.LiveCloseResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);
                DialogHelper.dismissProgressDialog();
            }
        }, stag);
    }

    /**
     * First step of the withdrawal chain. It checks whether WeChat is bound: if bound it goes to
     * checkRealName, otherwise WeChat login runs and checkWxBindResult continues. A null data
     * payload counts as unbound, and a status error or network failure shows ShowTips.
     */
    public static void withdrawal(long trans_category, long amt, long cycleId) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());

        API.fetchInPage(new UserInfoApi.WxBindInfoListRequest(), new APICallback<UserInfoApi.WxBindInfoListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.WxBindInfoListResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    BindInfoEntity bindInfoEntity = response.data;
                    if (bindInfoEntity != null) {
                        BindItemEntity wxinfo = bindInfoEntity.wxinfo;
                        // bind other than 0 means bound, e.g. bind=1 goes straight to the
                        // real-name check and bind=0 starts WeChat login.
                        if (wxinfo != null && wxinfo.bind != 0) {
                            checkRealName(trans_category, amt, cycleId);
                        } else {
                            WXHelpUtil.getInstance().wechatLogin((String code) -> checkWxBindResult(trans_category, amt, cycleId, code));
                        }
                    } else {
                        WXHelpUtil.getInstance().wechatLogin((String code) -> checkWxBindResult(trans_category, amt, cycleId, code));
                    }
                } else {
                    ShowTips();
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);
                ShowTips();
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Shared error exit for the withdrawal chain: shows the network toast and closes the progress
     * dialog opened by an earlier step.
     */
    public static void ShowTips() {
        ToastUtil.show("网络遇到问题，请稍后重试");
        DialogHelper.dismissProgressDialog();
    }

    /**
     * Only the exact code "success" continues to the real-name check; any other code, null
     * included, shows a bind failure toast and closes the dialog.
     */
    private static void checkWxBindResult(long trans_category, long amt, long cycleId, String code) {
        if ("success".equals(code)) {
            checkRealName(trans_category, amt, cycleId);
        } else {
            ToastUtil.show("微信绑定失败");
            DialogHelper.dismissProgressDialog();
        }
    }

    /**
     * Opens its own progress dialog and fetches the real-name status. Only a null data field leads
     * to ShowTips; a status code of 2 proceeds to the withdrawal, and any other code jumps to the
     * face-OCR authorization action with scenario=4 and closes the dialog.
     */
    public static void checkRealName(long trans_category, final long amt, final long cycleId) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        API.fetchInPage(new UserInfoApi.GetRealNameVerifyRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse iResponse) {
                UserInfoApi.GetRealNameVerifyResponse response = (UserInfoApi.GetRealNameVerifyResponse) iResponse;
                if (response.data == null) {
                    ShowTips();
                    return;
                }
                if (response.data.id_verify_status_code == 2) {
                    fetchRedpacketWithdrawal(trans_category, amt, cycleId);
                } else {
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.face_ocr/getOcrAuthParam?scenario=4");
                    DialogHelper.dismissProgressDialog();
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);
                ShowTips();
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Last step: sends the withdrawal request for the parsed category, amount and cycle id, then
     * closes the progress dialog opened by checkRealName; a network failure shows ShowTips.
     */
    public static void fetchRedpacketWithdrawal(long transCategory, long amt, long cycleId) {
        API.fetchInPage(new UserInfoApi.WithdrawalRequest(transCategory, amt, cycleId), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                if (!response.isStatusError()) {
                }
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);
                ShowTips();
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Uploads a local video through PRUploaderManager and reports over RxEvents: UPLOAD_STATUS
     * with status 2 and progress while uploading, UPLOAD_FAILED with status -1, UPLOAD_SUCCEED
     * with the cover and video URLs. Each map carries the caller's pageCode so subscribers can
     * pick their own upload. A null or empty path sends nothing.
     */
    private static void uploadVideoToTx(final Map<String, String> paraMap) {
        String videoPath = paraMap.get("path");
        String pageCode = paraMap.get("pageCode");
        if (videoPath == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Reset to -1 so the first progress value of this upload always differs and gets posted,
        // even if it equals the last value of a previous upload.
        uploadProgress = -1;
        PRUploaderManager.update(videoPath, new VideoUploaderCallBack() {

            @Override
            public void handleProgress(float progress) {
                Log.b("wxm", "视频上传中：" + progress, "com/cyrotec/app/plugin/common/manager/YmtActionHandler$7");
                // Repeated identical values are suppressed: progress 0.5, 0.5, 0.6 posts two
                // events, 0.5 and 0.6. uploadProgress is static, so concurrent uploads share and
                // overwrite this one value.
                if (uploadProgress != progress) {
                    uploadProgress = progress;
                    Map map = new HashMap<>();
                    map.put("pageCode", pageCode);
                    map.put("status", 2);
                    map.put("progress", progress);
                    map.put("error", "");

                    RxEvents.getInstance().post(UPLOAD_STATUS, map);
                }
            }

            @Override
            public void handleFailed() {
                Map map = new HashMap<>();
                map.put("pageCode", pageCode);
                // On failure progress is reported as 0 and error as -1, and uploadProgress goes
                // back to -1 for the next upload.
                map.put("status", -1);
                map.put("progress", 0);
                map.put("error", -1);
                uploadProgress = -1;

                RxEvents.getInstance().post(UPLOAD_FAILED, map);
            }

            @Override
            public void handleSuccess(String videoScreenUrl, String videoUrl) {
                Map map = new HashMap<>();
                map.put("pageCode", pageCode);
                map.put("picUrl", videoScreenUrl);
                map.put("videoUrl", videoUrl);
                Log.b("wxm", videoScreenUrl + "====视频上传结束====" + videoUrl, "com/cyrotec/app/plugin/common/manager/YmtActionHandler$7");
                uploadProgress = -1;
                RxEvents.getInstance().post(UPLOAD_SUCCEED, map);
            }

        });
    }

    /**
     * RxEvents tags posted by uploadVideoToTx; subscribers must use the same strings.
     */
    public static final String UPLOAD_STATUS = "tx_upload_status";
    public static final String UPLOAD_FAILED = "tx_upload_failed";
    public static final String UPLOAD_SUCCEED = "tx_upload_succeed";
    /**
     * Last posted upload progress, -1 when no upload is running or after one finished or failed.
     */
    static float uploadProgress = -1;

    /**
     * Copies the "word" value under the clip label clipboard_word; a missing or empty word copies
     * nothing.
     */
    private static void copyToClipboard(Map<String, String> paraMap) {
        if (paraMap.get("word") != null && !TextUtils.isEmpty(paraMap.get("word"))) {
            ClipboardHelper.getInstance(BaseYMTApp.getInstance().getCurrentActivity()).copyText("clipboard_word", paraMap.get("word"));
        }
    }

    /**
     * Posts the stop_gps_location_notification name with no data; whatever observer started
     * location on the matching start notification is expected to stop it.
     */
    @SuppressLint("Plugin com.cyrotec.app.application.BaseYMTApp.getApp() Error")
    private static void stopGpsLocation() {
        NotificationCenter.getInstance().postNotificationName("stop_gps_location_notification");
    }

    /**
     * interval is passed as "span" and callback under its own key, each only when present, so the
     * observer of start_gps_location_notification has to supply its own defaults for missing keys.
     */
    private static void startGpsLocation(Map<String, String> paraMap) {
        String span = paraMap.get("interval");
        String callback = paraMap.get("callback");
        HashMap<String, Object> params = new HashMap<>();
        if (span != null) {
            params.put("span", span);
        }
        if (callback != null) {
            params.put("callback", callback);
        }
        NotificationCenter.getInstance().postNotificationWithData("start_gps_location_notification", params);
    }

    /**
     * Posts the whole parameter map twice, first under the caller's own tag and then under
     * weex_rx_event, so both tag-specific subscribers and the shared weex listener get it; an
     * empty tag posts nothing.
     */
    private static void postRxEvent(Map<String, String> paraMap) {

        String tag = paraMap.get("tag");
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        RxEvents.getInstance().post(tag, paraMap);
        RxEvents.getInstance().post("weex_rx_event", paraMap);
        Log.d("rx_event_action", JsonHelper.toJson3(paraMap), "com/ymt360/app/plugin/common/manager/YmtActionHandler");

    }

    /**
     * Records the ymt_pay_qd event with function ymt_pay_qd; the parameters are not read.
     */
    @EventInfo("{'eventID':'ymt_pay_qd','eventName':'趣店支付','function':'ymt_pay_qd:凡事点击进入趣店','position':'','source':'','relatedID':'','selectType':'','page':'公共组件','owner':'王小明'}")
    private static void reportQdPayClick(Map<String, String> paraMap) {
        StatServiceUtil.trackEventWithValidation("ymt_pay_qd", "function", "ymt_pay_qd");
    }

    /**
     * The phone value may be encrypted: it is decrypted with the default key, and a non-empty
     * result replaces it, otherwise the raw value is kept. Numbers longer than 6 characters open
     * the dialer with that number; shorter or empty ones fall back to the service number from
     * AppPreferences. ACTION_DIAL only fills the dialer, the user still presses call. A null phone
     * does nothing.
     */
    private static void dialPhone(Map<String, String> paraMap) {
        String phone = paraMap.get("phone");
        if (phone != null) {
            String ios_phone = AESToolsUtil.decryptWithDefaultKey(phone);
            if (!TextUtils.isEmpty(ios_phone)) {
                phone = ios_phone;
            }
            String servicePhone = AppPreferences.getInstance().getYmtTel();
            // The length check picks the target, e.g. "13800001111" dials itself while "12345"
            // dials the service line.
            if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
            }
        }
    }

    /**
     * Subscription returned by addInPhoneBook; the callback unsubscribes and clears it, so it
     * holds only a follow request that hasn't answered yet.
     */
    @Nullable
    private static Subscription focusSubscription;

    /**
     * source defaults to call_by_400; to_customer_id is required, and a missing or non-numeric one
     * makes parseLong throw, which shows a parameter error toast and logs the
     * CALL_400_PARAMS_INIT_FAIL branch. relatedId, stag and x_number may be null and are passed on
     * as is.
     */
    private static void callBy400(Map<String, String> paraMap) {
        CallTransferManager.YmtCallLog.flowLog("start_ymtaction_call_by_400");
        try {
            String source = TextUtils.isEmpty(paraMap.get("source")) ? "call_by_400" : paraMap.get("source");
            String relatedId = paraMap.get("related_id");
            String stag = paraMap.get("stag");
            long customerId = Long.parseLong(paraMap.get("to_customer_id"));
            String xNumber = paraMap.get("x_number");

            CallTransferManager.getInstance().notifyServer(BaseYMTApp.getInstance().getCurrentActivity(), source, relatedId, customerId, stag, xNumber);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            ToastUtil.show("参数错误");
            CallTransferManager.YmtCallLog.branchLog(CallTransferManager.CallErrorCode.CALL_400_PARAMS_INIT_FAIL, e);
            e.printStackTrace();
        }
    }

    /**
     * 加关注
     *
     * @param paraMap
     */
    private static void addFocusContact(final Map<String, String> paraMap) {
        // Adds a contact to the follow list. customer_id must parse to a positive number,
        // otherwise nothing happens; extra becomes the type and peer_name the display name.
        final String customerId = paraMap.get("customer_id");
        final String customerName = paraMap.get("peer_name");
        String type = paraMap.get("extra");
        String stag = paraMap.get("stag");

        long finalCustomerId = 0;
        try {
            finalCustomerId = Long.parseLong(customerId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }
        if (finalCustomerId <= 0) {
            return;
        }
        // The static field keeps only the newest subscription, so a second follow started before
        // the first answers replaces the reference to the first.
        focusSubscription = PluginWorkHelper.addInPhoneBook(finalCustomerId, type, customerName, new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean hasFocus) {
                // Unsubscribing inside the callback ends the one-shot request; a Throwable from
                // unsubscribe is only logged so the result still reaches the UI.
                if (focusSubscription != null && !focusSubscription.isUnsubscribed()) {
                    try {
                        focusSubscription.unsubscribe();
                        focusSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/YmtActionHandler$17");
                    }
                }
                // The result is posted to the plugin's main-thread handler, since showFocusResult
                // touches dialogs and toasts.
                YmtPluginApp.getHanler().post(() -> showFocusResult(hasFocus,paraMap));
            }
        }, "", stag);
    }

    /**
     * Always closes the progress dialog; only a successful follow shows the toast and posts
     * add_focus_callback carrying the original parameter map, so a failure produces no event.
     */
    private static void showFocusResult(boolean hasFocus, Map paraMap) {
        DialogHelper.dismissProgressDialog();
        if (hasFocus) {
            ToastUtil.showToast(BaseYMTApp.getInstance().getCurrentActivity(), "关注成功", Toast.LENGTH_LONG);
            RxEvents.getInstance().post("add_focus_callback", paraMap);
        }
    }

    /**
     * Creates a market order, then jumps to wallet_pay with the order details. A second call
     * within 30000 ms while a request is in flight is dropped, e.g. a request started at 1,000,000
     * blocks calls until 1,030,000; later calls proceed and cancel the older request by its tag.
     */
    private static void handleAutoPaySku(final Map<String, String> paraMap) {
        // 30秒内不重复发起支付
        if (isPayInFlight && System.currentTimeMillis() - lastPayTime <= 30000L) {
            Log.b("wxm", "重复发起支付请求", "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            return;
        } else
            Log.d("wxm", "发起支付", "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        // The previous request is cancelled by its tag, the string of the old lastPayTime, before
        // lastPayTime takes the new time and becomes this request's tag.
        API.cancelRequest(String.valueOf(lastPayTime));
        isPayInFlight = true;
        lastPayTime = System.currentTimeMillis();
        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();

        String stag = paraMap.get("stag");
        String cashier_type = paraMap.get("cashier_type");
        long spuId;
        long skuId;
        long promotionId;
        long actualPrice;
        int payType;
        String productDesc;
        String productName;
        String startTime;
        String parter;
        String targetUrl;
        String targetId;
        String weexNotifyStr;
        boolean autopay;
        String default_pay_way;

        // Back navigation values default to empty strings and back_pop to "0", and are passed
        // through to the wallet_pay jump.
        String backPage = TextUtils.isEmpty(paraMap.get("back_page")) ? "" : paraMap.get("back_page");
        String backPage2 = TextUtils.isEmpty(paraMap.get("back_page_2")) ? "" : paraMap.get("back_page_2");
        String backPop = TextUtils.isEmpty(paraMap.get("back_pop")) ? "0" : paraMap.get("back_pop");
        // The five ids and prices are required numbers; any missing or non-numeric value lands in
        // the catch, which clears the guard so a corrected retry isn't blocked, sends an ERROR
        // code log and stops. target_url is UTF-8 encoded so it survives inside the jump URL.
        try {
            spuId = Long.valueOf(paraMap.get("spu_id"));
            skuId = Long.valueOf(paraMap.get("sku_id"));
            promotionId = Long.valueOf(paraMap.get("promotion_id"));
            actualPrice = Long.valueOf(paraMap.get("actual_price"));
            payType = Integer.valueOf(paraMap.get("pay_type"));
            productDesc = paraMap.get("product_desc");
            productName = paraMap.get("product_name");
            startTime = paraMap.get("start_time");
            parter = paraMap.get("parter");
            targetUrl = paraMap.get("target_url");
            if (!TextUtils.isEmpty(targetUrl)) {
                targetUrl = URLEncoder.encode(targetUrl, "utf-8");
            }
            targetId = paraMap.get("target_id");
            weexNotifyStr = paraMap.get("weexNotifyStr");
            autopay = Boolean.parseBoolean(paraMap.get("autopay"));
            default_pay_way = paraMap.get("default_pay_way");

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            Log.b("wxm", "支付参数解析异常", "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            isPayInFlight = false;
            lastPayTime = 0;
            try {
                JsonObject errorLog = new JsonObject();
                errorLog.addProperty("default", "param_error：" + "handle_auto_pay_sku");
                new CodeLogBuilder(LogLevel.ERROR).setEventId("ymt_pay_info").setSource("handle_auto_pay_sku").setBrief("param_error").setPayload(errorLog).setOwnerAndSend("com/ymt360/app/plugin/common/manager/YmtActionHandler");
            } catch (Throwable ignored) {
                LocalLog.log(ignored, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                ignored.printStackTrace();
            }
            return;
        }
        // product_desc and product_name must be present as well; a missing one clears the guard
        // and logs a parameter error, the same as a parse failure.
        if (productDesc == null || productName == null) {
            isPayInFlight = false;
            lastPayTime = 0;
            Log.b("wxm", "支付参数product_desc或者product_name解析异常", "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            try {
                JsonObject errorLog = new JsonObject();
                errorLog.addProperty("default", "param_error：" + "product_desc or product_name");
                new CodeLogBuilder(LogLevel.ERROR).setEventId("ymt_pay_info").setSource("handle_auto_pay_sku").setBrief("param_error").setPayload(errorLog).setOwnerAndSend("com/ymt360/app/plugin/common/manager/YmtActionHandler");
            } catch (Throwable ignored) {
                LocalLog.log(ignored, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                ignored.printStackTrace();
            }
            return;
        }
        DialogHelper.showProgressDialog(activity);
        String payWay = TextUtils.isEmpty(default_pay_way) ? "" : default_pay_way;
        String stag1 = BaseYMTApp.getInstance().getCurrentPage() != null ? BaseYMTApp.getInstance().getCurrentPage().getMyStag() : "";

        // An explicit stag parameter wins; otherwise the current page's stag is used as the
        // request stag.
        if(TextUtils.isEmpty(stag)) stag = stag1;

        MarketApi.MarketCreateOrderRequest marketCreateOrderRequest = new MarketApi.MarketCreateOrderRequest(spuId, skuId, promotionId, actualPrice, payType, targetId, startTime);

        String finalTargetUrl = targetUrl;
        String finalPayWay = payWay;
        String finalBackPage2 = backPage2;
        String finalBackPage = backPage;
        // The order request is registered under the timestamp tag so the next call can cancel it.
        API.fetchByTag(String.valueOf(lastPayTime), marketCreateOrderRequest, new APICallback<MarketApi.MarketCreateOrderResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
                // The equality check ignores responses that don't belong to this request object;
                // only a matching response resets the guard.
                if (request.equals(marketCreateOrderRequest)) {
                    if (!response.isStatusError() && response.result != null && !TextUtils.isEmpty(response.result.order_id)) {
                        // The wallet_pay URL carries the server's order id, price, merchant id and
                        // trans category with the caller's name, description, pay type and
                        // back-navigation values; auto_jump_result=1, advance=-1 and
                        // business_type=service_store are fixed. Product name and description are
                        // appended unencoded.
                        PluginWorkHelper.jump("ymtaction://wallet_pay?order_id=" + response.result.order_id + "&amt=" + response.result.price + "&order_name=" + productName + "&order_info=" + productDesc + "&partner=" + response.result.merchant_id + "&trans_category=" + response.result.trans_category + "&target_url=" + finalTargetUrl + "&auto_jump_result=1&pay_type=" + payType + "&advance=-1&pre_order_id=&weexNotifyStr=" + weexNotifyStr + "&cashier_type=" + (TextUtils.isEmpty(cashier_type) ? "" : cashier_type) + "&business_type=service_store&autopay=" + autopay + "&default_pay_way=" + finalPayWay + "&back_page_2=" + finalBackPage2 + "&back_page=" + finalBackPage + "&back_pop=" + backPop);
                        DialogHelper.dismissProgressDialog();
                    } else {
                        ToastUtil.show("下单服务暂不可用,请稍后重试");
                        DialogHelper.dismissProgressDialog();
                    }
                    isPayInFlight = false;
                    lastPayTime = 0;
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);
                isPayInFlight = false;
                lastPayTime = 0;
                ToastUtil.show("下单服务暂不可用,请稍后重试");
                DialogHelper.dismissProgressDialog();
                try {
                    JsonObject errorLog = new JsonObject();
                    errorLog.addProperty("default", "x_log:" + getHeaders("X-Logid") + "-" + "request_error：" + "/mstore/order/place");
                    new CodeLogBuilder(LogLevel.ERROR).setEventId("ymt_pay_info").setSource("handle_auto_pay_sku").setBrief("request_error").setPayload(errorLog).setOwnerAndSend("com/cyrotec/app/plugin/common/manager/YmtActionHandler$20");
                } catch (Throwable ignored) {
                    LocalLog.log(ignored, "com/cyrotec/app/plugin/common/manager/YmtActionHandler$20");
                    ignored.printStackTrace();
                }
            }
        }, stag);
    }

    /**
     * An 800 ms double-click guard stops repeated taps. After camera and microphone permission is
     * granted the Flutter video recording page opens with the "code" value appended unencoded; a
     * refusal shows a toast.
     */
    private static void jumpToVideoRecord(Map<String, String> paraMap) {
        String uploadCode = paraMap.get("code");
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
            YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限可没法拍视频和照片，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音和读写权限，您才可以拍视频和照片。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymtGanted() {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=fl_video_record&code=" + uploadCode);
                }

                @Override
                public void ymtCancel() {
                    ToastUtil.show("未获取到摄像头，录音权限");
                }

                @Override
                public void ymt2Menu() {

                }
            }, "为了方便您上传语音和视频信息，是否可以获取您的麦克风及摄像头权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }

    }

    /**
     * Defaults apply only to missing keys: minSecond 10, maxSecond 60, template_id -1,
     * is_new_publish false, empty template_name; a present but non-numeric number throws. After
     * the double-click guard and permission grant, the Flutter shoot page opens through
     * jumpForResult with request code 9877.
     */
    private static void startFlutterShootVideo(Map<String, String> paraMap) {
        int minSecond = paraMap.get("minSecond") != null ? Integer.valueOf(paraMap.get("minSecond")) : 10;
        int maxSecond = paraMap.get("maxSecond") != null ? Integer.valueOf(paraMap.get("maxSecond")) : 60;
        boolean is_new_publish = paraMap.get("is_new_publish") != null ? Boolean.parseBoolean(paraMap.get("is_new_publish")) : false;
        int template_id = paraMap.get("template_id") != null ? Integer.valueOf(paraMap.get("template_id")) : -1;
        String template_name = paraMap.get("template_name") != null ? String.valueOf(paraMap.get("template_name")) : "";

        if (!OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
            YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限可没法拍视频和照片，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音和读写权限，您才可以拍视频和照片。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymtGanted() {
                    PluginWorkHelper.jumpForResult("flutter?url=fl_shoot_media&min_record_time=" + minSecond + "&max_record_time=" + maxSecond + "&is_new_publish=" + is_new_publish + "&template_id=" + template_id + "&template_name=" + template_name, 9877);
                }

                @Override
                public void ymtCancel() {
                    ToastUtil.show("未获取到摄像头，录音，存储权限");
                }

                @Override
                public void ymt2Menu() {

                }
            }, "为了方便您上传语音和视频信息，是否可以获取您的麦克风及摄像头权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * template_id 59 sets flag to true, and every other id, or none, leaves it false. When the
     * current activity is the plugin shoot page, only the tab is switched with flag, template id
     * and actParam; anywhere else a new shoot page starts. A non-numeric template_id throws.
     */
    private static void routeShootVideo(Map<String, String> paraMap) {
        boolean flag = false;
        int templateId;
        if (paraMap.get("template_id") != null) {
            templateId = Integer.parseInt(paraMap.get("template_id"));
        } else {
            templateId = 0;
        }
        if (templateId == 59) {
            flag = true;
        }
        // 已在拍摄页时只切换标签，否则打开拍摄页
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof YmtPluginActivity) {
            // The check goes by the page id string of the plugin activity, so only that exact
            // shoot activity counts as already open.
            if ("com.cyrotec.app.sdk.media.tool.activity.ShootMediaActivity".equals(((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).getPageId())) {
                String actParam = paraMap.get("actParam") != null ? String.valueOf(paraMap.get("actParam")) : "";
                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).switchTab(flag, templateId, actParam);
            } else {
                startShootVideo(paraMap, flag);
            }
        } else {
            startShootVideo(paraMap, flag);
        }
    }

    /**
     * Missing keys fall back to minSecond 10, maxSecond 60, template id 0, object id 0 and empty
     * strings; present but non-numeric numbers throw. The builder fixes source to market_publish,
     * one video slot, gallery allowed and no caption, and carries flag from routeShootVideo.
     */
    private static void startShootVideo(Map<String, String> paraMap, boolean flag) {
        int minSecond = paraMap.get("minSecond") != null ? Integer.valueOf(paraMap.get("minSecond")) : 10;
        int maxSecond = paraMap.get("maxSecond") != null ? Integer.valueOf(paraMap.get("maxSecond")) : 60;
        int templateId = paraMap.get("template_id") != null ? Integer.valueOf(paraMap.get("template_id")) : 0;
        long objectId = paraMap.get("object_id") != null ? Long.valueOf(paraMap.get("object_id")) : 0L;
        String targetUrl = paraMap.get("target_url") != null ? String.valueOf(paraMap.get("target_url")) : "";
        String recordTipGuide = paraMap.get("record_tip_guide") != null ? String.valueOf(paraMap.get("record_tip_guide")) : "";
        String fromSource = paraMap.get("from_source") != null ? String.valueOf(paraMap.get("from_source")) : "";
        String directShotTip = paraMap.get("direct_shot_tip") != null ? String.valueOf(paraMap.get("direct_shot_tip")) : "";
        String actParam = paraMap.get("actParam") != null ? String.valueOf(paraMap.get("actParam")) : "";
        int cameraType = paraMap.get("cameraType") != null ? Integer.valueOf(paraMap.get("cameraType")) : 0;
        String redirectSwitch = paraMap.get("redirect_switch") != null ? String.valueOf(paraMap.get("redirect_switch")) : "";
        String stag = paraMap.get("stag") != null ? paraMap.get("stag") : "";
        String categoryName = paraMap.get("category_name") != null ? paraMap.get("category_name") : "";
        String categoryId = paraMap.get("category_id") != null ? paraMap.get("category_id") : "";
        String completionAction = paraMap.get("completion_action") != null ? paraMap.get("completion_action") : "";
        boolean hasSupply = false;
        // has_supply is true only for a number above 0, e.g. "2" gives true while "0", "-1" or "x"
        // give false.
        if (paraMap.get("has_supply") != null) {
            try {
                hasSupply = Integer.parseInt(paraMap.get("has_supply")) > 0;
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                hasSupply = false;
            }
        }
        UpLoadMediaView.Builder builder = new UpLoadMediaView.Builder()
                .setSource("market_publish")
                .setAllow_gallery(true)
                .setHas_pic(false)
                .setHas_video(true)
                .setHas_supply(hasSupply)
                .setMax_file_byte(Integer.MAX_VALUE)
                .setMin_record_time(minSecond)
                .setMax_record_time(maxSecond)
                .setTarget_url(targetUrl)
                .setLimit_size(1)
                .setAdd_bgm(false)
                .setAdd_gif(true)
                .setLeft_size(1)
                .setNeed_caption(Boolean.FALSE)
                .setTemplate_content("")
                .setRecord_tip_guide(recordTipGuide)
                .setDirect_shot_tip(directShotTip)
                .setTemplate_id(templateId)
                .setObject_id(objectId)
                .setActParam(actParam)
                .setFrom_source(fromSource)
                .setRedirect_switch(redirectSwitch)
                .setCameraType(cameraType)
                .setFlag(flag)
                .setCategoryid(categoryId)
                .setCategoryName(categoryName)
                .setCompletion_action(completionAction)
                .setStag(stag);

        PluginWorkHelper.startShootVideo(builder);
    }

    /**
     * buyerId must be present; a non-numeric value makes Long.valueOf throw out of the handler.
     * The remind request goes out with an empty tag and the callback does nothing with the
     * response.
     */
    private static void remindBuyer(Map<String, String> paraMap) {
        String buyerIdString = paraMap.get("buyerId");
        if (TextUtils.isEmpty(buyerIdString)) return;
        long buyerId = Long.valueOf(buyerIdString);
        OrderApi.RemindBuyerRequest request = new OrderApi.RemindBuyerRequest(buyerId);
        API.fetchWithCallback(request, new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                if (!response.isStatusError()) {

                }
            }
        }, "");
    }

    /**
     * Same pattern as remindBuyer for sellerId: an empty value is ignored and a non-numeric one
     * throws.
     */
    private static void verifyRisk(Map<String, String> paraMap) {
        String sellerIdString = paraMap.get("sellerId");
        if (TextUtils.isEmpty(sellerIdString)) return;
        long sellerId = Long.valueOf(sellerIdString);
        OrderApi.RiskVerifyRequest request = new OrderApi.RiskVerifyRequest(sellerId);
        API.fetchWithCallback(request, new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                if (!response.isStatusError()) {

                }
            }
        }, "");
    }

    /**
     * Downloads a video into a new outgoing file, then saves it to the album. Each stage reports
     * to the save_picture_to_alumb RxEvents event through postSaveProgress. The busy flag makes
     * calls during a running download return at once.
     */
    public static void cacheVideo(String url) {
        if (isCachingVideo) return;
        isCachingVideo = true;
        // The previous task, if any, is cancelled by id before a new one replaces it in the static
        // field.
        if (downloadTask != null) {
            YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
        }
        Log.b("wxm", "throwable:" + url, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        downloadTask = YmtDownLoad.getInstance()
                .create(url, 2)
                .setPath(FileUtils.newOutgoingFilePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    public void progress(DownloadTask task, int downloadedBytes, int totalBytes) {
                        // Percent complete, computed in long so large files don't overflow int:
                        // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50,
                        // where int arithmetic would overflow at the multiply. An unknown total (0
                        // or less) reports 0.
                        final int progress = totalBytes > 0 ? (int) (downloadedBytes * 100L / totalBytes) : 0;
                        LogUtil.logDevOnlyLjq(progress + "---视频下载进度");
                        // Progress, pause and error events run on the UI thread of whatever
                        // activity is current when the callback fires, so a foreground activity is
                        // required at that moment.
                        BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(() -> onProgressUpdate(progress));
                    }

                    @Override
                    public void paused(DownloadTask task, int downloadedBytes, int totalBytes) {
                        isCachingVideo = false;
                        BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(() -> onDownloadPaused());
                    }

                    @Override
                    public void completed(DownloadTask task, int downloadedBytes, int totalBytes) {
                        Log.b("wxm", "completed end", "com/cyrotec/app/plugin/common/manager/YmtActionHandler$5");
                        // The flag is cleared before saving, so a new download can start while the
                        // album copy is still being written.
                        isCachingVideo = false;
                        // The album copy runs on an io thread and the result is handled on the
                        // main thread; a thrown error reports failure through onSaveError.
                        Observable.just(task.getmPath())
                                .subscribeOn(Schedulers.io())
                                .map(path -> saveVideoFile(path))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(file -> onVideoSaved(file), e -> onSaveError(e));
                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int statusCode) {
                        isCachingVideo = false;
                        Log.b("wxm", "throwable error", "com/cyrotec/app/plugin/common/manager/YmtActionHandler$5");
                        e.printStackTrace();
                        BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(() -> onDownloadError());
                    }

                    private void onProgressUpdate(int progress) {
                        postSaveProgress(false, "", progress);
                    }

                    private void onDownloadPaused() {
                        postSaveProgress(false, "视频下载暂停", 0);
                    }

                    private void onVideoSaved(File savedFile) {
                        if (savedFile != null) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(savedFile));
                            BaseYMTApp.getAppContext().sendBroadcast(intent);
                            // 通知前端保存成功
                            postSaveProgress(true, "视频已保存到相册", 100);

                        } else {
                            // A null saved file in the background is still reported as saved with
                            // progress 100; only in the foreground does it report a save failure.
                            if (BaseYMTApp.getInstance().isInBackground()) {
                                postSaveProgress(true, "视频已保存到相册", 100);
                            } else {
                                postSaveProgress(false, "保存视频失败", 0);
                            }
                        }
                    }

                    private void onSaveError(Throwable e) {
                        postSaveProgress(false, "保存视频失败", 0);
                    }

                    private void onDownloadError() {
                        postSaveProgress(false, "视频下载错误", 0);
                    }

                    private File saveVideoFile(String path) {
                        return InsertImageUtil.saveVideoToAlbum(BaseYMTApp.getAppContext(), new File(path));
                    }
                });
        downloadTask.startTask();
    }

    /**
     * Wraps success, message and progress in a map and posts it as save_picture_to_alumb; a
     * negative progress posts nothing. Every caller here passes 0, 100 or a computed percent.
     */
    private static void postSaveProgress(boolean success, String message, int progress) {
        if (progress >= 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("success", success);
            map.put("message", message);
            map.put("progress", progress);
            RxEvents.getInstance().post("save_picture_to_alumb", map);
        }
    }

    /**
     * Prepares the zhuayu APK without installing it. An empty download_url only records an event.
     * If the app is installed it records has_install; if a matching file is already at the local
     * path it shows the download pop-up; otherwise it checks the stored download record and starts
     * a new download.
     */
    @EventInfo({
            "{'eventID':'zhuayu_download','eventName':'抓鱼卡片','function':'data  url null:下载链接有空','position':'','source':'来源','relatedID':'','selectType':'','page':'公共组件','owner':'lihua'}",
            "{'eventID':'zhuayu_download','eventName':'抓鱼卡片','function':'apk exits:apk已经存在','position':'','source':'来源','relatedID':'','selectType':'','page':'公共组件','owner':'lihua'}",
            "{'eventID':'zhuayu_download','eventName':'抓鱼卡片','function':'has_install:已经下载','position':'','source':'来源','relatedID':'','selectType':'','page':'公共组件','owner':'lihua'}",
    })
    public static void handlCheckZhuaYuApk(Map<String, String> paraMap) {
        try {
            if (TextUtils.isEmpty(paraMap.get("download_url"))) {
                StatServiceUtil.trackEventWithParams("zhuayu_download", "function", "data  url null", "source", paraMap.get("source"));
                return;
            }
            String downLoadUrl = URLDecoder.decode(paraMap.get("download_url"));
            String md5 = "";
            if (!TextUtils.isEmpty(paraMap.get("md5"))) {
                md5 = paraMap.get("md5");
            }
            String source = paraMap.get("source");

            // The installed check comes before any file check, so an installed app never causes a
            // download.
            if (YmtApkDownLoadManager.getInstance().hasInstallApp("com.cyrotec.app.yu")) {
                StatServiceUtil.trackEventWithParams("zhuayu_download", "function", "has_install", "source", source);
                return;
            }
            //路径
            String downLoadPath = BaseYMTApp.getInstance().getAppKey() + File.separator + "zhuayu_" + md5 + ".apk";
            File file = new File(downLoadPath);
            // The path is the app key directory plus zhuayu_<md5>.apk, e.g. zhuayu_.apk when md5
            // is empty. An existing file counts as ready when md5 is empty, or when md5 is given
            // and the file's computed MD5 matches it.
            if (file.exists() && (!TextUtils.isEmpty(md5) && ZpathMD5Util.getFileMD5(file).equals(md5) || TextUtils.isEmpty(md5))) {
                //是否有该APK
                StatServiceUtil.trackEventWithParams("zhuayu_download", "function", "apk exits", "source", source);
                YmtApkDownLoadManager.getInstance().getDownLoadPop(downLoadPath, md5, source);
                return;
            } else {
                String finalMd5 = md5;
                // The stored record is used only when its file exists, its own md5 is non-empty
                // and matches the file, and it equals the requested md5; then the pop-up is shown
                // for that file. This check runs alongside the download started below.
                YmtPluginPrefrences.getInstance().getDownLoadApk().observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            ApkDownLoadEntity apkDownLoadEntity = JsonHelper.fromJson2(s, ApkDownLoadEntity.class);
                            if (!TextUtils.isEmpty(apkDownLoadEntity.path)) {
                                File requestFile = new File(apkDownLoadEntity.path);
                                if (requestFile.exists() && (!TextUtils.isEmpty(apkDownLoadEntity.md5) && ZpathMD5Util.getFileMD5(requestFile).equals(apkDownLoadEntity.md5))) {
                                    if (apkDownLoadEntity.md5.equals(finalMd5)) {
                                        YmtApkDownLoadManager.getInstance().getDownLoadPop(apkDownLoadEntity.path, apkDownLoadEntity.md5, apkDownLoadEntity.source);
                                    }
                                }
                            }
                        }

                    } catch (IOException e) {
                        LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                    }

                });
                // The new download's completion goes to downLoadSuccess with the result map.
                YmtApkDownLoadManager.getInstance().downLoadApk(downLoadUrl, md5, downLoadPath, "com.cyrotec.app.yu", false, false, source, new IYmtApkDownLoad() {
                    @Override
                    public void complete(Map<String, Object> hashMap) {
                        YmtApkDownLoadManager.getInstance().downLoadSuccess(hashMap);
                    }
                });
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }

    }

    /**
     * Click handler for the zhuayu card. An installed app is launched and jump_url is copied to
     * the clipboard so the app can pick it up. Otherwise a verified local APK is installed at
     * once, and if there is none the stored record is checked before a new download starts; an
     * empty download_url does nothing.
     */
    @EventInfo({
            "{'eventID':'zhuayu_download','eventName':'抓鱼卡片','function':'jump_zhuayu:点击抓鱼卡片跳转抓鱼','position':'','source':'来源','relatedID':'','selectType':'','page':'公共组件','owner':'lihua'}"
    })
    public static void handleDownLoadApk(Map<String, String> paraMap) {
        try {
            if (TextUtils.isEmpty(paraMap.get("download_url"))) {

                return;
            }
            String downLoadUrl = URLDecoder.decode(paraMap.get("download_url"));
            String md5 = "";
            if (!TextUtils.isEmpty(paraMap.get("md5"))) {
                md5 = paraMap.get("md5");
            }
            String source = paraMap.get("source");
            String jumpUrl = paraMap.get("jump_url");
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            // The progress dialog opened above is closed on this early path before the launch
            // intent starts.
            if (YmtApkDownLoadManager.getInstance().hasInstallApp("com.cyrotec.app.yu")) {
                DialogHelper.dismissDialog();
                ToastUtil.showInCenter("正在为你打开抓鱼");
                StatServiceUtil.trackEventWithParams("zhuayu_download", "function", "jump_zhuayu", "source", source);
                Intent intent = BaseYMTApp.getAppContext().getPackageManager().getLaunchIntentForPackage("com.cyrotec.app.yu");
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                //复制剪切板操作。
                if (!TextUtils.isEmpty(jumpUrl)) {
                    ClipboardHelper.getInstance(BaseYMTApp.getInstance().getCurrentActivity()).copyText("jump_url", jumpUrl);
                }
                return;
            }
            //路径
            String downLoadPath = BaseYMTApp.getInstance().getAppKey() + File.separator + "zhuayu_" + md5 + ".apk";
            File file = new File(downLoadPath);
            // Same readiness rule as the check action: the file exists, and md5 is empty or
            // matches the file's computed MD5.
            if (file.exists() && (!TextUtils.isEmpty(md5) && ZpathMD5Util.getFileMD5(file).equals(md5) || TextUtils.isEmpty(md5))) {
                ApkUtils.installApk(BaseYMTApp.getAppContext(), downLoadPath);
            } else {
                ToastUtil.showInCenter("主人请稍等，抓鱼正在下载中");
                String finalMd5 = md5;
                // Runs when the stored download record emits: a verified file whose md5 matches
                // the request is installed and the method returns; otherwise the download starts,
                // with both boolean flags set to true here where the check action passes false.
                YmtPluginPrefrences.getInstance().getDownLoadApk().observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            ApkDownLoadEntity apkDownLoadEntity = JsonHelper.fromJson2(s, ApkDownLoadEntity.class);
                            if (!TextUtils.isEmpty(apkDownLoadEntity.path)) {
                                File requestFile = new File(apkDownLoadEntity.path);
                                if (requestFile.exists() && !TextUtils.isEmpty(apkDownLoadEntity.md5) && ZpathMD5Util.getFileMD5(requestFile).equals(apkDownLoadEntity.md5) && apkDownLoadEntity.md5.equals(finalMd5)) {
                                    ApkUtils.installApk(BaseYMTApp.getAppContext(), apkDownLoadEntity.path);
                                    return;
                                }
                            }
                        }
                        YmtApkDownLoadManager.getInstance().downLoadApk(downLoadUrl, finalMd5, downLoadPath, "com.cyrotec.app.yu", true, true, source, new IYmtApkDownLoad() {

                            @Override
                            public void complete(Map<String, Object> hashMap) {
                                YmtApkDownLoadManager.getInstance().downLoadSuccess(hashMap);
                            }
                        });
                    } catch (IOException e) {
                        LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                        e.printStackTrace();
                    }

                });


            }

            // Closes the dialog once the branches have been scheduled, without waiting for the
            // stored record or the download to answer.
            DialogHelper.dismissDialog();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }
    }


    /**
     * An empty url posts a failure at once. After the read and write storage permissions are
     * granted, cacheVideo downloads and saves the video; a refusal posts a save failure on the
     * same RxEvents tag.
     */
    private static void savePictureToAlbum(Map<String, String> paraMap) {
        String url = paraMap.get("url");
        if (url == null || TextUtils.isEmpty(url)) {
            postSaveProgress(false, "视频链接为空", 0);
            return;
        }
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法保存视频，请您一定不要拒绝哦～", "请在“权限”设置中开启读写权限，您才可以保存视频。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                cacheVideo(url);
            }

            @Override
            public void ymtCancel() {
                postSaveProgress(false, "保存视频失败", 0);
            }

            @Override
            public void ymt2Menu() {

            }
        }, "为了方便您保存视频，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * supply_id must parse to a positive number, otherwise nothing is sent; open_type and
     * target_url are read as given. On success an empty-map open_supply_by_type event is posted
     * and, when present, target_url is opened.
     */
    private static void openSupplyByType(Map<String, String> paraMap) {
        long supplyId = 0;
        String openType = "OPEN_SUPPLY_POP";
        String targetUrl = "";
        try {
            supplyId = Long.parseLong(paraMap.get("supply_id"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }
        try {
            openType = paraMap.get("open_type");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }
        try {
            targetUrl = paraMap.get("target_url");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }
        if (supplyId <= 0) {
            return;
        }
        String finalTargetUrl = targetUrl;
        API.fetchWithCallback(new SupplyApi.openSupplyByType(supplyId, openType), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                if (!response.isStatusError()) {
                    RxEvents.getInstance().post("open_supply_by_type", new HashMap<String, Object>());
                    if (finalTargetUrl != null && !TextUtils.isEmpty(finalTargetUrl)) {
                        PluginWorkHelper.jump(finalTargetUrl);
                    }
                }
            }
        }, "");

    }

    /**
     * plan_id must be a positive integer, otherwise a toast shows and nothing is requested. Users
     * with a bound phone take the coupon at once; others see the login guide dialog, and the
     * request runs from its login callback.
     */
    private static void takeCoupon(Map<String, String> paraMap) {
        String planId = paraMap.get("plan_id");
        String stag = paraMap.get("stag");
        int plan_id = 0;
        try {
            plan_id = Integer.parseInt(planId);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }

        if (plan_id <= 0) {
            ToastUtil.show("优惠券方案id为空");
            return;
        }

        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            requestTakeCoupon(plan_id, stag);
        } else {
            LoginGuideDialog dialog = new LoginGuideDialog(BaseYMTApp.getInstance().getCurrentActivity());
            int finalPlan_id = plan_id;
            dialog.setOnLoginListener(new LoginGuideDialog.OnLoginListener() {
                @Override
                public void onLogin() {

                    requestTakeCoupon(finalPlan_id, stag);
                }
            });
            dialog.show();
        }


    }

    /**
     * The request tag is the explicit stag when given, otherwise the current page's stag,
     * otherwise empty. The progress dialog closes on both outcomes; only success shows the toast.
     */
    private static void requestTakeCoupon(int plan_id, String stag) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());

        String tag = "";
        if (BaseYMTApp.getInstance().getCurrentPage() != null) {
            tag = BaseYMTApp.getInstance().getCurrentPage().getMyStag();
        }
        if (stag != null && !TextUtils.isEmpty(stag)) {
            tag = stag;
        }
        API.fetchWithCallback(new YMTPayApi.TakeCouponRequest(plan_id), new APICallback<YMTPayApi.TakeCouponResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YMTPayApi.TakeCouponResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    ToastUtil.showLongTimeInCenter("领券成功！");
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);
                DialogHelper.dismissProgressDialog();

            }
        }, tag);
    }

    /**
     * After storage permission is granted, the gallery page opens with limit_size 1, recording
     * time 0 to 1200 and pictures off; source is appended unencoded, and a refusal does nothing.
     */
    private static void jumpToGallery(Map<String, String> paraMap) {
        String source = paraMap.get("source");
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法读取视频，请您一定不要拒绝哦～", "请在“权限”设置中开启读写权限，您才可以读取视频。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/gallery?source=" + source + "&limit_size=1&max_record_time=1200&min_record_time=0&has_pic=false");
            }

            @Override
            public void ymtCancel() {

            }

            @Override
            public void ymt2Menu() {

            }
        }, "为了方便您保存图片，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Sends a one-time subscribe-message request with SCENE through a WXAPI created for the chosen
     * app id.
     */
    private static void requestSubscribeMessage(Map<String, String> paraMap) {
// 通过WXAPIFactory工厂，获取IWXAPI的实例
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        String appId = APPID;
        // A missing, empty or "buyer" role selects the buyer template and APPID; any other role,
        // e.g. "seller", selects TEMPLATE_ID_SELLER and APPIDSELLER.
        if (paraMap.get("role") == null || TextUtils.isEmpty(paraMap.get("role"))) {
            req.templateID = TEMPLATE_ID;
        } else {
            if (paraMap.get("role").equals("buyer")) {
                req.templateID = TEMPLATE_ID;
            } else {
                req.templateID = TEMPLATE_ID_SELLER;
                appId = APPIDSELLER;
            }
        }
        req.scene = SCENE;
        IWXAPI api = WXAPIFactory.createWXAPI(BaseYMTApp.getInstance(), appId);
        api.sendReq(req);
    }

    /**
     * Splits a URL at "?", URL-decodes each key=value pair of the query into paraMap, and returns
     * the part before "?". For "page?a=1&b=x%20y" it puts a=1 and b="x y" and returns "page". With
     * more than one "?" no pairs are read, but the first part is still returned.
     */
    public static String splitParams(Map<String, String> paraMap, String url) {
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 0) {
            String path = urlParts[0];
            if (urlParts.length == 2) {
                String[] pairs = urlParts[1].split("\\&");
                if (pairs.length > 0) {
                    for (int i = 0; i < pairs.length; i++) {
                        String pair = pairs[i];
                        if (pair != null) {
                            String[] keyValue = pair.split("\\=");
                            // Only pairs with exactly one "=" are kept: "c" and "e=" split to one
                            // part, "d=1=2" to three, and all are skipped. Keys are not decoded,
                            // and an existing key is overwritten.
                            if (keyValue.length == 2) {
                                try {
                                    String value = URLDecoder.decode(keyValue[1], "utf-8");
                                    paraMap.put(keyValue[0], value);
                                } catch (UnsupportedEncodingException e) {
                                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            url = path;
        }
        return url;
    }


    /**
     * Detaches the listener from the static download task before cancelling it, so no later
     * callback posts progress or touches the UI; the task is cancelled only when its id is above
     * 0.
     */
    public void close() {
        if (downloadTask != null) {
            downloadTask.setListener(null);
            if (downloadTask.getId() > 0) {
                YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
            }
        }
    }

    /**
     * Records the dialog_cancel event with the source, only when source is non-empty.
     */
    @EventInfo("{'eventID':'zhuayu_download','eventName':'抓鱼卡片','function':'dialog_click:下载弹窗取消','position':'','source':'来源','relatedID':'','selectType':'','page':'公共组件','owner':'lihua'}")
    public static void doCancelDialog(Map<String, String> paraMap) {
        try {
            String source = paraMap.get("source");
            if (!TextUtils.isEmpty(source))
                StatServiceUtil.trackEventWithParams("zhuayu_download", "function", "dialog_cancel", "source", source);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }
    }

    /**
     * Records the dialog_click event, then installs the APK at the decoded path. The file has to
     * resolve inside the app key folder and pass the same readiness rule as the download actions
     * (exists, and md5 empty or matching); otherwise the method returns without installing.
     */
    @EventInfo({
            "{'eventID':'zhuayu_download','eventName':'抓鱼卡片','function':'dialog_click:下载弹窗确认','position':'','source':'来源','relatedID':'','selectType':'','page':'公共组件','owner':'lihua'}"
    })
    public static void doInstallApk(Map<String, String> paraMap) {
        try {
            String downLoadPath = paraMap.get("path");
            String md5 = paraMap.get("md5");
            StatServiceUtil.trackEventWithParams("zhuayu_download", "function", "dialog_click", "source", paraMap.get("source"));

            if (TextUtils.isEmpty(downLoadPath)) return;

            File file = new File(URLDecoder.decode(downLoadPath));
            // isInApkFolder throws IOException when canonical paths can't be resolved; the outer
            // catch logs it and nothing is installed.
            if (!isInApkFolder(file)) return;
            if (file.exists() && (!TextUtils.isEmpty(md5) && ZpathMD5Util.getFileMD5(file).equals(md5) || TextUtils.isEmpty(md5))) {
                ApkUtils.installApk(BaseYMTApp.getAppContext(), file.getPath());
            } else return;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }


    }

    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved before the
     * check. A separator is appended to the base so that for base /data/app only paths under
     * /data/app/ match, and /data/app2/x is rejected.
     */
    private static boolean isInApkFolder(File file) throws IOException {
        String base = new File(BaseYMTApp.getInstance().getAppKey()).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * The fields are parsed in order inside one try, so a bad ad_id leaves level, type and msg
     * unset; the request is still sent with default values. On success the msg text is shown,
     * which is empty when parsing stopped early.
     */
    private static void updateAdItem(final Map<String, String> paraMap) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        BidApi.UpdateAdItemRequest updateAdItemRequest = new BidApi.UpdateAdItemRequest();
        String tag = paraMap.get("stag");

        String message = "";
        try {
            updateAdItemRequest.ad_id = Long.parseLong(paraMap.get("ad_id"));
            updateAdItemRequest.level = Integer.parseInt(paraMap.get("level"));
            updateAdItemRequest.type = Integer.parseInt(paraMap.get("type"));
            message = paraMap.get("msg");
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            e.printStackTrace();
        }
        final String finalMessage = message;
        API.fetchWithCallback(updateAdItemRequest, new APICallback<BidApi.UpdateAdItemResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, BidApi.UpdateAdItemResponse response) {
                DialogHelper.dismissDialog();
                if (!response.isStatusError()) {
                    ToastUtil.show(finalMessage);
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);
                DialogHelper.dismissDialog();
            }

        }, tag);
    }

    /**
     * 单独将视频保存到系统相册
     *
     * @param paraMap
     */
    public static void saveVideo2Alumb(Map<String, String> paraMap) {
        // After storage permission is granted, copies the file at path into the album on an io
        // thread and reports the result with a toast on the main thread. A saved file is also
        // announced to the media scanner; a null result or an error shows the failure toast. A
        // refusal does nothing.
        String path = paraMap.get("path");
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法保存视频，请您一定不要拒绝哦～", "请在“权限”设置中开启读写权限，您才可以保存视频。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                // The save result goes to the listener's own helper methods, separate from
                // cacheVideo's, and no RxEvents event is posted here.
                Observable.just(path).subscribeOn(Schedulers.io()).map(s -> saveVideoFile(s)).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> onVideoSaved(file), e -> onSaveError(e));
            }

            @Override
            public void ymtCancel() {
            }

            @Override
            public void ymt2Menu() {

            }

            private File saveVideoFile(String s) {
                return InsertImageUtil.saveVideoToAlbum(BaseYMTApp.getAppContext(), new File(s));
            }

            private void onVideoSaved(File savedFile) {
                if (savedFile != null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(savedFile));
                    BaseYMTApp.getAppContext().sendBroadcast(intent);
                    ToastUtil.show("视频已保存到相册");
                } else {
                    ToastUtil.show("保存视频失败");
                }
            }

            private void onSaveError(Throwable e) {
                ToastUtil.show("保存视频失败");
            }
        }, "为了方便您保存图片，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Builds a WeChat share from the parameters, asks the server for a share id, then either
     * shares at once (auto_share true) or shows the share pop-up. share_material must be numeric;
     * a missing or bad value throws before the request is sent, and the outer catch logs it.
     */
    private static void handleNewShare(Map<String, String> paraMap) {
        try {
            String title = paraMap.get("title");
            String description = paraMap.get("description");
            String imageUrl = paraMap.get("imageUrl");

            String share_style_str = paraMap.get("share_style");
            // share_style and share_mode default to 1 only when absent; a present non-numeric
            // value throws into the outer catch.
            int share_style = (paraMap.get("share_style") == null) ? 1 : Integer.parseInt(share_style_str);
            String share_model_str = paraMap.get("share_mode");
            int share_model = (paraMap.get("share_mode") == null) ? 1 : Integer.parseInt(share_model_str);
            String share_scene = paraMap.get("share_scene");
            String share_material = paraMap.get("share_material");
            String share_material_type = paraMap.get("share_material_type");

            String data_path = paraMap.get("path");
            String param = paraMap.get("param");
            String webpageUrl = paraMap.get("webpageUrl");
            String template_id = paraMap.get("template_id");
            String templateParamString = paraMap.get("templateParam");
            String isShowSavePic = paraMap.get("isShowSavePic");
            boolean bisShowSavePic;
            // isShowSavePic is true only for the text "true"; any qrCode value, even an empty
            // string, forces it to true.
            bisShowSavePic = !TextUtils.isEmpty(isShowSavePic) && Boolean.parseBoolean(isShowSavePic);
            String qrCode;
            if (paraMap.get("qrCode") != null) {
                qrCode = paraMap.get("qrCode");
                bisShowSavePic = true;
            } else {
                qrCode = "";
            }
            WxShareManager.NewShareBuilder newShareBuilder = new WxShareManager.NewShareBuilder()
                    .setTitle(title)
                    .setDescription(description)
                    .setImageUrl(imageUrl)
                    .setShare_style(share_style)
                    .setShare_mode(share_model)
                    .setShareScene(share_scene)
                    .setShareMaterial(share_material)
                    .setShareMaterialType(share_material_type)
                    .setPath(data_path)
                    .setParam(param)
                    .setWebpageUrl(webpageUrl)
                    .setTemplateId(template_id)
                    .setTemplateParam(templateParamString)
                    .setQRCode(qrCode)
                    .setIsShowSavePic(bisShowSavePic);
            //获取shareId
            long share_material_id = Long.parseLong(share_material);
            // The progress dialog is closed in both callbacks with dismissDialog.
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            API.fetchInPage(new UserInfoApi.SetShareIdRequest(share_scene, share_material_id, share_material_type, data_path, param, template_id), new APICallback<UserInfoApi.SetShareIdResponse>() {
                @Override

                public void completedResponse(IAPIRequest request, UserInfoApi.SetShareIdResponse response) {
                    DialogHelper.dismissDialog();
                    // Only status 0 attaches the returned share id to the builder and continues;
                    // any other status is only logged, so the user sees no share.
                    if (response.getStatus() == 0) {
                        newShareBuilder.setShareId(response.result);
                        String autoShare = paraMap.get("auto_share");

                        boolean bAutoShare = !TextUtils.isEmpty(autoShare) && Boolean.parseBoolean(autoShare);
                        if (bAutoShare) {
                            newShareBuilder.build().toShare();
                        } else {
                            NewShareSharePop.getInstance().showSharePop(newShareBuilder);
                        }
                    } else
                        Log.b("YmtActionHandler", "分享生成share_id接口错误", "com/cyrotec/app/plugin/common/manager/YmtActionHandler$15");
                }

                @Override
                public void failedResponse(int statusCode, String message, Header[] headers) {
                    super.failedResponse(statusCode, message, headers);
                    DialogHelper.dismissDialog();
                    Log.b("YmtActionHandler", "handleNewShare: /share接口failed", "com/cyrotec/app/plugin/common/manager/YmtActionHandler$15");
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
            Log.b("YmtActionHandler", "handleNewShare: 分享传递参数异常", "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }

    }

    /**
     * Sends the ACTION_PUBLISH_TOP_LINE_SUCCESS local broadcast, then finishes the activity that
     * was current when the method began; the broadcast goes out even with no activity.
     */
    private static void notifyTopLinePublished(Map<String, String> paraMap) {
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        YMTIntent intent = new YMTIntent(ACTION_PUBLISH_TOP_LINE_SUCCESS);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(intent);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * id and type are parsed separately, each falling back to 0, and the request is sent either
     * way. Only a successful response with type equal to 1 shows the confirmation toast.
     */
    private static void submitSellerClue(Map<String, String> paraMap) {
        long supplyId = 0;
        long code = 0;
        try {
            supplyId = Long.parseLong(paraMap.get("id"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }
        try {
            code = Long.parseLong(paraMap.get("type"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtActionHandler");
        }
        long finalCode = code;
        API.fetchWithCallback(new SupplyApi.sellerWeSellSubmit(supplyId, code), new APICallback<YmtResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                if (!response.isStatusError()) {
                    if (finalCode == 1) {
                        ToastUtil.show("好的！稍后丰收集市采购员会联系您，请保持电话通畅");
                    }
                }
            }
        }, "");

    }
}
