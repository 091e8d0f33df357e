package com.cyrotec.app.mass.user_auth.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.activity.GroundPlayerActivity;
import com.cyrotec.app.mass.user_auth.linstener.ScrollMsgListener;
import com.cyrotec.app.mass.weex.entity.MarketVideoMeta;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.AddHerUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * Holds no state: every member is static, so any screen can call these helpers without an
 * instance.
 */
public class GroundPlayerUtils {


    /**
     * The call and its stat event happen only when a phone is bound and the item is non-null. The
     * item id is passed to callCustomer as a decimal string. Unbound users go to login and no stat
     * is logged.
     */
    public static void callSupplyOwner(SupplyItemInSupplyListEntity currentRecommend, String source, ScrollMsgListener listener) {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (currentRecommend != null) {
                callCustomer(currentRecommend.id + "", currentRecommend.customer_id, listener);
                StatServiceUtil.trackEventWithParams("ground_video",
                        "function", "打电话", "source", source == null ? "" : source);
            }
        } else {
            requireLogin();
        }
    }

    /**
     * Compares the two ids by their decimal string forms, so a customerId of 1234 matches only
     * when the current user's id also prints as "1234".
     */
    public static boolean isSelfCustomer(long customerId) {
        String customIdStr = UserInfoManager.getInstance().getCustomerId() + "";
        String customIdFromEntityStr = customerId + "";
        return customIdFromEntityStr.equals(customIdStr);
    }

    /**
     * Runs three gates in order: SMS verification, a self-call check, then the call through
     * call400 with the "quotes_search_call" label. The listener gets 200 right after the call
     * starts. Any Throwable is logged and swallowed, so callers never see a failure.
     */
    public static void callCustomer(String id, long customer_id, final ScrollMsgListener listener) {
        // A true result here stops the method before the self check and before any call is placed.
        if (PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity())) {
            return;
        }
        try {
            String customIdStr = UserInfoManager.getInstance().getCustomerId() + "";
            String customIdFromEntityStr = customer_id + "";

            // Uses the same string comparison as isSelfCustomer; a match shows a toast and places
            // no call.
            if (customIdFromEntityStr.equals(customIdStr)) {
                ToastUtil.showInCenter("不能给您自己打电话哦");
                return;
            } else {
                CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(), "quotes_search_call", id, customer_id);
                // The listener is optional; a null listener only skips the notification.
                if (listener != null) {
                    listener.onScrollMsg(customer_id, 200);
                }
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/util/GroundPlayerUtils");
            e.printStackTrace();
        }
    }


    /**
     * A praise is sent only for a non-null entity the user has not praised yet (mine_praise
     * false). The listener is notified only after a non-error response. The stat event is logged
     * on every call from a bound user, even when the entity is null or already praised.
     */
    public static void praiseVideo(final SupplyItemInSupplyListEntity entity, final String source, final boolean isResponseDoubleClick, final ScrollMsgListener listener) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            requireLogin();
            return;
        }
        if (entity != null && PhoneNumberManager.getInstance().isPhoneNumberBound() && !entity.mine_praise) {
            // These two sources go to the business-circle praise endpoint, keyed by the poster's
            // customer id. Every other source, including null, uses the video praise endpoint.
            if ("market_hangqing_video".equals(source) || "find_stall_dn".equals(source)) {

                API.fetchInPage(new UserInfoApi.BusinessCircleAddPraiseRequest(entity.customer_id, 300, entity.id, 1), new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
                        if (!response.isStatusError()) {
                            // 点赞成功
                            if (entity != null && listener != null) {
                                listener.onScrollMsg(entity.customer_id, 200);
                            }
                        }
                    }
                }, YMTSupportApp.getInstance().getCurrentPage());

            } else {
                API.fetchInPage(new UserInfoApi.AddVideoPraiseRequest(entity.id, "700", "support", "detail"), new APICallback<YmtResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, YmtResponse response) {
                        if (!response.isStatusError()) {
                            // 点赞成功
                            if (entity != null && listener != null) {
                                listener.onScrollMsg(entity.customer_id, 200);
                            }
                        }
                    }

                    // Defers to the default failure handling; a failed praise never reaches the
                    // listener.
                    @Override
                    public void failedResponse(int statusCode, String content, Header[] headers) {
                        super.failedResponse(statusCode, content, headers);
                    }
                }, YMTSupportApp.getInstance().getCurrentPage());
            }
        } else if (entity != null && PhoneNumberManager.getInstance().isPhoneNumberBound() && entity.mine_praise && !isResponseDoubleClick) {
            ToastUtil.showInCenter("您已经点过赞了");
        }
        StatServiceUtil.trackEventWithParams("ground_video",
                "function", "点赞", "source", source == null ? "" : source);
    }

    /**
     * Formats the current time in the device's default time zone as a four-digit year, two-digit
     * month and two-digit day joined by dashes. A fresh formatter per call means no
     * SimpleDateFormat instance is shared between threads.
     */
    public static String getTodayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy-MM-dd");
        return formatter.format(new Date());
    }

    /**
     * Reads the extra as a String and parses it, so "1.5" gives 1.5f. Unparsable text such as
     * "abc" is logged and gives defaultVal. An extra stored as a real float also gives defaultVal,
     * because getStringExtra returns null for non-String values and the parse then throws.
     */
    public static float getFloatExtra(Intent intent, String key, float defaultVal) {
        if (intent != null && intent.hasExtra(key)) {
            try {
                return Float.parseFloat(intent.getStringExtra(key));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/util/GroundPlayerUtils");
            }
        }
        return defaultVal;
    }

    /**
     * Same pattern as getFloatExtra: "12" gives 12, while "12.0", text past the int range, or a
     * non-String extra gives defaultVal after logging.
     */
    public static int getIntExtra(Intent intent, String key, int defaultVal) {
        if (intent != null && intent.hasExtra(key)) {
            try {
                return Integer.parseInt(intent.getStringExtra(key));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/util/GroundPlayerUtils");
            }
        }
        return defaultVal;
    }

    /**
     * Same pattern for long: "9000000000" parses, while a non-numeric, decimal or non-String extra
     * gives defaultVal.
     */
    public static long getLongExtra(Intent intent, String key, long defaultVal) {
        if (intent != null && intent.hasExtra(key)) {
            try {
                return Long.parseLong(intent.getStringExtra(key));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/util/GroundPlayerUtils");
            }
        }
        return defaultVal;
    }

    /**
     * A present key whose value is null or not a String returns null, not defaultVal. defaultVal
     * is used only when the intent is null or the key is absent.
     */
    public static String getStringExtra(Intent intent, String key, String defaultVal) {
        if (intent != null && intent.hasExtra(key)) {
            try {
                return intent.getStringExtra(key);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/util/GroundPlayerUtils");
            }
        }
        return defaultVal;
    }

    /**
     * Picks a stat label from two inputs. The "找采购" source selects the find_purchase_ labels, and
     * every other source selects the boss_purchase labels. A consumeFrequency above zero picks the
     * paid variant, and zero or below picks the free one; for example, 2 with any other source
     * gives "boss_purchase".
     */
    private static String getBossPurchaseType(BossRightsDataEntity rightsResult, String source) {
        String bossPurchaseType;
        switch (source) {
            case "找采购":
                bossPurchaseType = rightsResult.consumeFrequency > 0 ? "find_purchase_boss_purchase" : "find_purchase_free";
                break;
            default:
                bossPurchaseType = rightsResult.consumeFrequency > 0 ? "boss_purchase" : "boss_purchase_free";
        }
        return bossPurchaseType;
    }

    /**
     * Does nothing for a null entity or the three purchaser sources, and ignores a second tap
     * within 1000 ms. The stat event is logged on every path past those checks, including the path
     * that only closes the player.
     */
    public static void openUserCard(SupplyItemInSupplyListEntity entity, final String source, final Activity activity) {
        if (entity == null || source.equals("real_purchaser") || source.equals("boss_purchase")
                || source.equals("single_boss_purchase")) {
            return;
        }
        // 拦截快速双击
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
            return;
        }
        // When the player was opened from a user card, no new card is opened. The player is
        // finished, but only when it is a GroundPlayerActivity.
        if (source.equals("usercard_farme") || source.equals("usercard_list")) {
            if (activity != null && activity instanceof GroundPlayerActivity) {
                activity.finish();
            }
        } else {
            // The "commission_agent" source opens the card on the "shoot" tab, and every other
            // source opens it on "dynamic".
            String tab = "";
            if (source.equals("commission_agent")) {
                tab = "shoot";
            } else {
                tab = "dynamic";
            }
            if (!TextUtils.isEmpty(entity.usercard_url)) {
                String usercardUrl = entity.usercard_url;
                // Parameters are appended with '&', so the stored URL must already have a query
                // string. For example, ".../weex?page_name=user_card" with id 42 becomes
                // "...&default_tab=dynamic&dynamic_id=42". A default_tab or dynamic_id already in
                // the URL is kept as is.
                int index = usercardUrl.indexOf("default_tab");
                if (index == -1) {
                    usercardUrl += "&default_tab=" + tab;
                }
                //如果usercardUrl没有包含dynamic_id, 则添加
                if (!usercardUrl.contains("dynamic_id")) {
                    usercardUrl = usercardUrl + "&dynamic_id=" + entity.id;
                }
                PluginWorkHelper.jump(usercardUrl);
            } else {
                // When the entity has no card URL, the weex user_card page is built from
                // customer_id and the item id instead.
                String url = "ymtpage://com.cyrotec.app.mass/weex?page_name=user_card&default_tab=" + tab + "&customer_id=" + entity.customer_id + "&dynamic_id=" + entity.id;
                PluginWorkHelper.jump(url);
            }
        }
        StatServiceUtil.trackEventWithParams("ground_video",
                "function", "去用户名片", "source", source);
    }

    /**
     * The listener gets the raw result code before the toast. Codes 1 and 3 report the person as
     * added as a customer, and 2 and any other code report them as a supply source. Only 1 and 2
     * add that the other side still has to approve.
     */
    private static void showAddResult(final ScrollMsgListener listener, long customerId, int result) {
        if (listener != null) {
            listener.onScrollMsg(customerId, result);
        }
        if (result == 1) {
            ToastUtil.showInCenter("已加他为客户,等待对方通过");
        } else if (result == 2) {
            ToastUtil.showInCenter("已加他为货源，等待对方通过");
        } else if (result == 3) {
            ToastUtil.showInCenter("已加他为客户");
        } else {
            ToastUtil.showInCenter("已加他为货源");
        }

    }

    /**
     * Ignores taps within 500 ms of the previous one, then posts "approve" or "refuse".
     */
    public static void respondPopup(final Context context, final boolean isSure, final ScrollMsgListener listener) {
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }

        String status = isSure ? "approve" : "refuse";
        API.fetchInPage(new UserInfoApi.popupResultRequest(status), new APICallback<UserInfoApi.popupContentResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.popupContentResponse response) {
                // The image toast appears only for an approval that succeeded and returned a
                // non-empty approveMessage.
                if (!response.isStatusError() && isSure) {
                    if (response.data != null && response.data.approveMessage != null && !TextUtils.isEmpty(response.data.approveMessage)) {
                        ToastUtil.showImageToastV2(context, response.data.approveMessage, 0, 1, 0, false);
                    }
                }
                // Runs whether or not the response was an error, always with customer id 0 and 1
                // for approve or 0 for refuse.
                if (listener != null) {
                    listener.onScrollMsg(0, isSure ? 1 : 0);
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Checks run in order: null entity, phone binding, then a 1500 ms double-tap guard. The video
     * card is sent before the greeting text is even requested, so the card message is issued
     * first.
     */
    public static void sendGreetMessage(final SupplyItemInSupplyListEntity entity, final ScrollMsgListener listener) {
        if (entity == null) {
            return;
        }
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            requireLogin();
            return;
        }
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1500)) {
            return;
        }
        sendVideoCard(entity);
        API.fetchInPage(new com.cyrotec.app.mass.user_auth.api.UserInfoApi.getVideoGreetMsgRequest(),
                new APICallback<com.cyrotec.app.mass.user_auth.api.UserInfoApi.getVideoGreetMsgResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest request, final com.cyrotec.app.mass.user_auth.api.UserInfoApi.getVideoGreetMsgResponse response) {
                        // The greeting is sent only for a success response with non-empty
                        // greetMsg. It is posted on the main handler 200 ms after the response
                        // arrives.
                        if (!response.isStatusError() && response.result != null && !TextUtils.isEmpty(response.result.greetMsg)) {
                            BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {// 延期处理
                                @Override
                                public void run() {
                                    sendGreetReply(entity, response, listener);
                                }
                            }, 200);
                        }
                    }
                }, YMTSupportApp.getInstance().getCurrentPage());
    }


    /**
     * Sends the fetched greeting as message_type 1 under the market_video service source. A null
     * nickname or empty avatar becomes an empty parameter. An encoding failure is only logged, and
     * the listener is still notified with 200.
     */
    private static void sendGreetReply(SupplyItemInSupplyListEntity entity, com.cyrotec.app.mass.user_auth.api.UserInfoApi.getVideoGreetMsgResponse response, final ScrollMsgListener listener) {
        try {
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage?customer_id=" + entity.customer_id
                    + "&message_content=" + URLEncoder.encode(response.result.greetMsg, "utf-8")
                    + "&message_type=" + 1
                    + "&peer_name=" + (entity.nick_name != null ? URLEncoder.encode(entity.nick_name, "utf-8") : "")
                    + "&peer_avatar=" + (!TextUtils.isEmpty(entity.avatar_url) ? URLEncoder.encode(entity.avatar_url, "utf-8") : "")
                    + "&service_source=market_video&object_id=" + 0);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/util/GroundPlayerUtils$1");
        }
        listener.onScrollMsg(entity.customer_id, 200);
    }


    /**
     * Returns with no message when unbound, when messaging oneself (with a toast), or when content
     * is null or empty (silently). The message jump and goIM share one try block, so an exception
     * in the first skips the IM screen. A non-null peerAvatar is encoded even when it is empty.
     */
    public static void sendChatMessage(long customerId, String content, String peerName, String peerAvatar, String source) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            requireLogin();
            return;
        }

        if (UserInfoManager.getInstance().getCustomerId() == customerId) {
            ToastUtil.showInCenter("不能和自己进行聊天~");
            return;
        }
        if (content == null || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage?customer_id=" + customerId
                    + "&message_content=" + URLEncoder.encode(content, "utf-8")
                    + "&message_type=" + 1
                    + "&peer_name=" + (peerName != null ? URLEncoder.encode(peerName, "utf-8") : "")
                    + "&peer_avatar=" + (peerAvatar != null ? URLEncoder.encode(peerAvatar, "utf-8") : "")
                    + "&service_source=supply_quick_reply&object_id=" + 0);
            PluginWorkHelper.goIM(customerId, peerName, source);

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/util/GroundPlayerUtils");
            e.printStackTrace();
        }
    }

    /**
     * Sends only the first video of the item as a message_type 35 card whose meta is the
     * MarketVideoMeta serialized to JSON. It checks no login state itself; sendGreetMessage calls
     * it after its own checks. Any exception is logged and the card is dropped.
     */
    public static void sendVideoCard(SupplyItemInSupplyListEntity currentRecommend) {
        try {
            if (currentRecommend != null && currentRecommend.video != null) {
                // 只取第1个视频
                if (ListUtil.isEmpty(currentRecommend.video)) {
                    return;
                }
                ImageUrlEntity imageUrlEntity = currentRecommend.video.get(0);
                MarketVideoMeta marketVideoMeta = new MarketVideoMeta();
                marketVideoMeta.video_url = imageUrlEntity.v_url;
                // Both preview fields take the same pre_url, and progress is fixed at 100.
                marketVideoMeta.preview_url_uploaded = marketVideoMeta.preview_url_recorded = imageUrlEntity.pre_url;
                marketVideoMeta.duration = imageUrlEntity.duration + "";
                marketVideoMeta.content = currentRecommend.video_template_name;

                // The card's target reopens the ground video page at this item's dynamic id, with
                // source short_videos_mine.
                marketVideoMeta.target_url = "ymtpage://com.cyrotec.app.mass/ground_videos?dynamic_id="
                        + currentRecommend.id
                        + "&source=short_videos_mine";
                marketVideoMeta.progress = 100;
                String videoName;
                // The message text is the template name plus "视频" in square brackets, or the fixed
                // fallback label when the template name is null.
                if (marketVideoMeta.content != null) {
                    videoName = marketVideoMeta.content + "视频";
                } else {
                    videoName = "行情视频";
                }
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage?customer_id=" + currentRecommend.customer_id
                        + "&message_content=" + URLEncoder.encode("[" + videoName + "]", "utf-8")
                        + "&message_type=" + 35
                        + "&meta=" + URLEncoder.encode(JsonHelper.toJson3(marketVideoMeta), "utf-8")
                        + "&peer_name=" + URLEncoder.encode(currentRecommend.nick_name, "utf-8")
                        + "&peer_avatar=" + (!TextUtils.isEmpty(currentRecommend.avatar_url) ? URLEncoder.encode(currentRecommend.avatar_url, "utf-8") : "")
                        + "&service_source=market_video&object_id=" + 0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/util/GroundPlayerUtils");
            e.printStackTrace();
        }
    }

    /**
     * Offsets are relative to the layout's own height. Showing slides the layout up from one full
     * height below to its place, and hiding slides it down by one height. time is the duration in
     * milliseconds.
     */
    public static void slideLayout(boolean show, int time, LinearLayout layout) {
        final TranslateAnimation animation;
        if (show) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        }
        animation.setDuration(time);
        // Visibility is set before the animation starts, so on hide the layout is already GONE
        // when the slide begins.
        layout.setVisibility(show ? View.VISIBLE : View.GONE);
        layout.startAnimation(animation);
    }

    /**
     * Opens share_url exactly as stored. The share and its stat event happen only for a bound user
     * and a non-null item.
     */
    public static void shareVideo(SupplyItemInSupplyListEntity currentRecommend, String source) {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (currentRecommend != null) {
                PluginWorkHelper.jump(currentRecommend.share_url);
                StatServiceUtil.trackEventWithParams("ground_video",
                        "function", "分享", "source", source == null ? "" : source);
            }
        } else {
            requireLogin();
        }
    }


    /**
     * Calls showShopList only when the activity is a GroundPlayerActivity; a null or any other
     * activity makes this a no-op.
     */
    public static void releasePlayer(Activity activity) {
        if (activity != null && activity instanceof GroundPlayerActivity) {
            ((GroundPlayerActivity) activity).showShopList();
        }
    }

    /**
     * Checks run in order: null entity, phone binding, then self-add. The stat event is logged
     * right after the request is issued, whatever its outcome, and the result reaches the listener
     * later through showAddResult.
     */
    public static void addCustomer(SupplyItemInSupplyListEntity entity, String source, final ScrollMsgListener listener) {
        if (entity == null) {
            return;
        }
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            requireLogin();
            return;
        }
        if (UserInfoManager.getInstance().getCustomerId() == entity.customer_id) {
            ToastUtil.showInCenter("不能加自己哦");
            return;
        }
        // The display name prefers shop_title, then nick_name, and is empty when both are null or
        // empty.
        String companyName = "";
        if (entity != null && entity.shop_title != null && !TextUtils.isEmpty(entity.shop_title)) {
            companyName = entity.shop_title;
        } else if (entity != null && entity.nick_name != null && !TextUtils.isEmpty(entity.nick_name)) {
            companyName = entity.nick_name;
        }
        // Copied into a final local so the anonymous callback can pass it to showAddResult.
        final long customerId = entity.customer_id;
        AddHerUtil.getInstance().addHer(customerId, 3, companyName, new AddHerUtil.ResultCallback() {
            @Override
            public void addCustomerResult(int result) {
                showAddResult(listener, customerId, result);
            }
        });
        StatServiceUtil.trackEventWithParams("ground_video",
                "function", "点击加他", "source", source == null ? "" : source);
    }

    /**
     * Sets the login-way label before verification starts, so the login is attributed to the video
     * player. Every caller in this class ignores the returned flag.
     */
    public static boolean requireLogin() {
        PhoneNumberManagerHelp.getInstance().setLoginWay("视频播放页发起的登陆");
        return PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity());
    }

    /**
     * Sends no report when either time is negative or the entity is null; a null type becomes "".
     * The report goes out with the current page's stag merged with the item's stag, and its
     * response is ignored.
     */
    public static void reportPlayDuration(float videoAction, float videoDuration, SupplyItemInSupplyListEntity entity, String type) {
        if (videoAction < 0) {
            return;
        }
        if (videoDuration < 0) {
            return;
        }
        if (entity == null) {
            return;
        }

        // The category name is sent as "" when null.
        String name = entity.category_name;
        if (null == type) type = "";

        // 已知来源换成中文名，其余原样上报
        String source = type;
        // Known types are replaced by readable labels, and unknown types are reported unchanged.
        // For example, "mainrec" becomes "首页feed", while "foo" stays "foo".
        switch (type) {
            case "quotes_search":
                source = "搜索";
                break;
            case "purchase_detail":
                source = "采购详情联播";
                break;
            case "purchase_list":
                source = "采购助手联播";
                break;
            case "short_videos_mine":
                source = "我的短视频";
                break;
            case "usercard_list":
                source = "名片实拍";
                break;
            case "usercard_farme":
                source = "名片预览";
                break;
            case "mainrec":
                source = "首页feed";
                break;
            case "quotes_rec":
                source = "产地联播";
                break;
            default:
                break;
        }

        String curStag = YMTSupportApp.getInstance().getCurrentPage().getCurrentAllStag();
        String itemStag = JsonHelper.toJson3(entity.stag);
        String mergeStag = StagManager.mergeStag(curStag, itemStag);

        // At this point only zero reaches here, because negatives already returned. Zero is
        // replaced by the first video's duration when one exists. For example, videoAction 0 with
        // a first video of duration 15 reports 15.
        if (videoAction <= 0) {// 未传入时取视频自身时长
            if (entity != null && entity.video != null && entity.video.size() > 0) {
                ImageUrlEntity imageUrl = entity.video.get(0);
                if (imageUrl != null) {
                    videoAction = imageUrl.duration;
                }
            }
        }

        UserInfoApi.VideoDurationPlayCallBackRequest request = new UserInfoApi.VideoDurationPlayCallBackRequest(entity.id, name != null ? name : "", videoAction, videoDuration, source);

        API.fetchWithCallback(request,
                new APICallback<UserInfoApi.VideoDurationPlayCallBackResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.VideoDurationPlayCallBackResponse response) {
                    }
                }, mergeStag);

    }
}
