/*
 * Turns navigation requests into route strings and hands them to the in-app router, and runs
 * Boolean request/reply exchanges over the RxEvents bus for contact-book actions. Most helpers
 * concatenate a route name and query, then call jump or jumpForResult. jumpForResult strips
 * spaces, may mark a start time, and lets routeRoleSpecificPage rewrite chat, home and main-page
 * routes from the stored user role, sometimes changing that role, before BaseRouter opens the
 * rest. Contact-book helpers subscribe to a result tag, post to a request tag and hand the
 * Subscription back. Gallery and camera helpers open their page only after a permission dialog
 * grants access.
 */
package com.cyrotec.app.plugin.common.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.ymtinternel.InternalUtils;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.entity.MarketingInfo;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.router.constants.Constants;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

/**
 * Holds only constants and static methods and no instance state; the state it reads and changes is
 * the user role in UserInfoManager and the current activity or page from the application
 * singleton.
 */
public class PluginWorkHelper {
    /**
     * Each request tag below has a matching _RESULT tag; the helpers post on the request tag and
     * listen for a Boolean on the result tag, so each pair must stay in step with whatever answers
     * on the bus.
     */
    public static final String ACTION_ADD_PHONE_BOOK = "com.cyrotec.app.mass.phone_book_ADD_PHONE_BOOK";
    public static final String ACTION_ADD_PHONE_BOOK_RESULT = "com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT";
    public static final String ACTION_BATCH_ADD_USERS_PHONE_BOOK = "com.cyrotec.app.mass.phone_book_BATCH_ADD_PHONE_BOOK";
    public static final String ACTION_BATCH_ADD_USERS_PHONE_BOOK_RESULT = "com.cyrotec.app.mass.ACTION_BATCH_ADD_PHONE_BOOK_RESULT";
    public static final String ACTION_REMOVE_PHONE_BOOK = "com.cyrotec.app.mass.phone_book_REMOVE_PHONE_BOOK";
    public static final String ACTION_REMOVE_PHONE_BOOK_RESULT = "com.cyrotec.app.mass.ACTION_REMOVE_PHONE_BOOK_RESULT";
    public static final String ACTION_CALL_PHONE = "com.cyrotec.app.mass.phone_book_CALL_PHONE";
    public static final String ACTION_CALL_PHONE_RESULT = "com.cyrotec.app.mass.ACTION_CALL_PHONE_RESULT";
    /**
     * checkInPhoneBook uses this request tag with ACTION_CHECK_IN_PHONE_BOOK_RESULT, and
     * checkInSysConstant uses the SYS_CONSTANT pair on the next lines.
     */
    public static final String ACTION_CHECK_IN_PHONE_BOOK = "com.cyrotec.app.mass.phone_book_CHECK_IN_PHONE_BOOK";
    public static final String ACTION_CHECK_IN_SYS_CONSTANT = "com.cyrotec.app.mass.phone_book_CHECK_IN_SYS_CONSTANT";
    public static final String ACTION_CHECK_IN_PHONE_BOOK_RESULT = "com.cyrotec.app.mass.ACTION_CHECK_IN_PHONE_BOOK_RESULT";
    public static final String ACTION_CHECK_IN_SYS_CONSTANT_RESULT = "com.cyrotec.app.mass.ACTION_CHECK_IN_SYS_CONSTANT_RESULT";
    public static final String PLUGIN_MARKET = "markFet";
    public static final String PLUGIN_FACE_OCR = "ymtaction://com.cyrotec.app.mass.face_ocr/";

    /**
     * Values sent as search_type to the common_search page; goSearchForResult and goSelectProduct
     * use SEARCH_TYPE_FOR_RESULT, and the three go helpers use the others.
     */
    public static final String SEARCH_TYPE_FOR_RESULT = "search_type_for_result";
    public static final String SEARCH_TYPE_GO_CUSTOMER = "search_type_go_customer";
    public static final String SEARCH_TYPE_GO_SUPPLY = "search_type_go_supply";
    public static final String SEARCH_TYPE_GO_MARKET = "search_type_go_market";

    /**
     * Extra keys on the Intent that addInPhoneBook and batchAddUsersInPhoneBook post; CUSTOMER_ID
     * holds one id as a string, and CUSTOMER_IDS holds a JSON array of ids.
     */
    public static final String USER_NAME = "user_name";
    public static final String STAG = "stag";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CUSTOMER_IDS = "customer_ids";
    public static final String EXTRA = "extra";

//    ========OCR查询身份证返回请求类型
    public static final int OCR_ADVANCE_VERIFY = 0;
    //   重置密码
    public static final int OCR_RESET_PSW = 1;
    //    删除银行卡
    public static final int OCR_DELETE_BANK_CARD = 2;
    //   更改银行账号
    public static final int OCR_CHANGE_ACCOUNT = 3;
    //    活体检测
    public static final int OCR_LIVENESS_CHALLENGE = 4;

    /**
     * Route opened by editUserInfo; it has no leading scheme, so routeRoleSpecificPage prefixes it
     * before matching.
     */
    public static final String EDIT_PROFILE_PAGE = "user_auth/edit_profile_info";



    public static final String YMTPOPUP = "ymtpopup://";

    /**
     * Request codes for jumpForResult; goGalleryV2 always uses REQUEST_CODE_MEDIA_GALLERY and both
     * startMediaPick and startShootVideo use REQUEST_CODE_MEDIA_PICK, so the calling page must
     * match on these values when the result comes back.
     */
    public final static int REQUEST_CODE_RECORD_VIDEO = 109;
    public final static int REQUEST_CODE_MEDIA_REVIEW = 9878;
    public final static int REQUEST_CODE_MEDIA_EDITOR = 9879;
    public final static int REQUEST_CODE_MEDIA_CROP = 9880;
    public final static int REQUEST_CODE_MEDIA_GALLERY = 9881;
    public final static int REQUEST_CODE_MEDIA_PICK = 9877;
    public final static int RESULT_CODE_MEDIA_VIDEO = 9875;
    public final static int RESULT_CODE_MEDIA_PIC = 9876;
    /**
     * Request code that goWriteUserInfo always uses for the write_user_info page.
     */
    public static final int EDIT_USER_INFO_REQUEST_CODE = 1111;
    public static final String YMT_ID = "ymt_id";

    /**
     * Marks the "hot_start" timer when a main-page route is opened by a user who is not real-name
     * verified. The check is a plain substring test, so "seller_main_page" and "buyer_main_page"
     * also match; a null url is ignored.
     */
    private static void trackHotStart(@Nullable String url) {
        if (url == null) return;
        if (url.contains("main_page") && !UserInfoManager.getInstance().isRealNameVerified()) {
            TimeUtils.markStart("hot_start");
        }
    }


    /**
     * Asks for a call to customerId and feeds the Boolean reply to callback. With a null callback
     * it returns null and posts nothing; otherwise the caller owns the returned Subscription and
     * must unsubscribe it.
     */
    @Nullable
    public static Subscription callPhone(long customerId, SimpleEventCallback<Boolean> callback) {
        if (callback == null) {
            return null;
        }
        // The subscription filters only by tag and type, so it gets every later reply on this tag,
        // including replies to requests for other customers, until it is unsubscribed. It is made
        // before the post so a reply sent while post runs already has a listener.
        Subscription subscription = RxEvents.getInstance().asObservable(Boolean.class, ACTION_CALL_PHONE_RESULT).subscribe(obj -> callback.onCallback(obj));

        RxEvents.getInstance().post(ACTION_CALL_PHONE, customerId);

        return subscription;
    }

    /**
     * Shorter overloads; each passes "" for any omitted extra and stag and forwards to the
     * six-argument version.
     */
    @Nullable
    public static Subscription addInPhoneBook(long customerId, @Nullable String userName, final SimpleEventCallback<Boolean> callback, String source) {
        return addInPhoneBook(customerId, "", userName, callback, source, "");
    }

    @Nullable
    public static Subscription addInPhoneBook(long customerId, @Nullable String userName, final SimpleEventCallback<Boolean> callback, String source, String stag) {
        return addInPhoneBook(customerId, "", userName, callback, source, stag);
    }

    @Nullable
    public static Subscription addInPhoneBook(long customerId, String extra, @Nullable String userName, final SimpleEventCallback<Boolean> callback, String source) {
        return addInPhoneBook(customerId, extra, userName, callback, source, "");
    }

    /**
     * Tracks the follow event, builds an Intent with the id (as a string), name, extra and stag,
     * then posts it as the request payload and listens for the Boolean result.
     */
    @Nullable
    public static Subscription addInPhoneBook(long customerId, String extra, @Nullable String userName, final SimpleEventCallback<Boolean> callback, String source, String stag) {
        // Tracking runs first, so the event is recorded even when callback is null and nothing is
        // posted.
        StatServiceUtil.trackEventWithParams("ymt_follow", "related_id", "" + customerId, "source", source);
        Intent intent = new Intent(ACTION_ADD_PHONE_BOOK);
        intent.putExtra(CUSTOMER_ID, "" + customerId);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(EXTRA, extra);
        intent.putExtra(STAG, stag);
        // Without a callback, the Intent built above is discarded and no request is made.
        if (callback == null) {
            return null;
        }
        Subscription subscription = RxEvents.getInstance().asObservable(Boolean.class, ACTION_ADD_PHONE_BOOK_RESULT).subscribe(obj -> callback.onCallback(obj));
        RxEvents.getInstance().post(ACTION_ADD_PHONE_BOOK, intent);
        return subscription;
    }

    /**
     * Posts one request for a list of ids. A null or empty list returns null after the tracking
     * event and posts nothing, and so does a null callback.
     */
    @Nullable
    public static Subscription batchAddUsersInPhoneBook(List<Long> customerIds, String extra, String userName, final SimpleEventCallback<Boolean> callback, String source, String stag) {
        StatServiceUtil.trackEventWithValidation("ymt_batch_follow", "source", source);
        if (customerIds != null && customerIds.size() != 0) {
            Intent intent = new Intent(ACTION_ADD_PHONE_BOOK);
            // The ids go in as one Gson JSON string, so a list holding 5 and 7 becomes "[5,7]".
            intent.putExtra(CUSTOMER_IDS, new Gson().toJson(customerIds));
            intent.putExtra(USER_NAME, userName);
            intent.putExtra(EXTRA, extra);
            intent.putExtra(STAG, stag);
            if (callback == null) {
                return null;
            }
            Subscription subscription = RxEvents.getInstance().asObservable(Boolean.class, ACTION_BATCH_ADD_USERS_PHONE_BOOK_RESULT).subscribe(obj -> callback.onCallback(obj));
            RxEvents.getInstance().post(ACTION_BATCH_ADD_USERS_PHONE_BOOK, intent);
            return subscription;
        }
        return null;
    }

    /**
     * Asks to remove customerId and reports the Boolean reply; the id itself is the posted
     * payload. As with the other bus helpers, a null callback means nothing is posted and null is
     * returned.
     */
    @Nullable
    public static Subscription removeInPhoneBook(long customerId, final SimpleEventCallback<Boolean> callback, String source) {
        if (callback == null) {
            return null;
        }
        Subscription subscription = RxEvents.getInstance().asObservable(Boolean.class, ACTION_REMOVE_PHONE_BOOK_RESULT).subscribe(obj -> callback.onCallback(obj));
        RxEvents.getInstance().post(ACTION_REMOVE_PHONE_BOOK, customerId);
        return subscription;
    }

    /**
     * Entry point with no partner; it forwards with an empty partner after the same check the full
     * overload repeats.
     */
    public static void goOrderPay(String orderId, long amount, String orderName, String orderInfo, String transCategory,
                                  String backPage, int payType, String businessType
    ) {
        // An order needs a non-empty id and a positive amount; anything else, such as amount 0,
        // only writes a dev log and opens nothing.
        if (!TextUtils.isEmpty(orderId) && amount > 0) {
            goOrderPay(orderId, amount, orderName, orderInfo, transCategory, "", backPage, payType, businessType);
        } else {
            LogUtil.logDevOnly("支付请求的参数错误 is null");
        }
    }

    /**
     * Fills the remaining wallet parameters with their defaults: autoJumpResult false, advance -1,
     * an empty preOrderId, autoPay false and an empty defaultPayWay.
     */
    public static void goOrderPay(String orderId, long amount, String orderName, String orderInfo, String transCategory, String partner,
                                  String backPage, int payType, String businessType) {
        if (!TextUtils.isEmpty(orderId) && amount > 0) {
            goOrderPay(orderId, amount, orderName, orderInfo, transCategory, partner, backPage, false, payType, -1, "", businessType, false, "");
        } else {
            LogUtil.logDevOnly("支付请求的参数错误 is null");
        }
    }

    /**
     * Overload for advance-payment orders; businessType is sent empty and the other defaults match
     * the nine-argument overload.
     */
    public static void goOrderPay(String orderId, long amount, String orderName, String orderInfo, String transCategory, String partner,
                                  String backPage, int payType, int advance, String preOrderId) {
        if (!TextUtils.isEmpty(orderId) && amount > 0) {
            goOrderPay(orderId, amount, orderName, orderInfo, transCategory, partner, backPage, false, payType, advance, preOrderId, "", false, "");
        } else {
            LogUtil.logDevOnly("支付请求的参数错误 is null");
        }
    }

    /**
     * Builds the wallet_pay action url from all fourteen values. autoJumpResult goes out as 1 or
     * 0, while autoPay goes out as true or false.
     */
    public static void goOrderPay(String orderId, long amount, String orderName, String orderInfo, String transCategory, String partner,
                                  String backPage, boolean autoJumpResult, int payType, int advance, String preOrderId,
                                  String businessType, boolean autoPay, String defaultPayWay) {
        if (!TextUtils.isEmpty(orderId) && amount > 0) {
            // No value is URL-encoded, and jumpForResult later strips spaces, so an order name
            // "Red apples" arrives as "Redapples", and a value holding "&" would split into
            // another parameter.
            jump("ymtaction://wallet_pay?order_id=" + orderId + "&amt=" + amount + "&order_name=" + orderName + "&order_info=" + orderInfo
                    + "&partner=" + partner + "&trans_category=" + transCategory + "&back_page=" + backPage + "&auto_jump_result="
                    + (autoJumpResult ? 1 : 0) + "&pay_type=" + payType + "&advance=" + advance + "&pre_order_id=" + preOrderId
                    + "&business_type=" + businessType + "&autopay=" + autoPay + "&default_pay_way=" + defaultPayWay);
        } else {
            LogUtil.logDevOnly("支付请求的参数错误 is null");
        }
    }

    /**
     * Same checks as the full overload, but advance, pre_order_id, autopay and default_pay_way are
     * written as literal defaults, and origin_cost and coupon_amt_str are appended at the end.
     */
    public static void goOrderPay(String orderId, long amount, String orderName, String orderInfo, String transCategory, String partner,
                                  String backPage, int payType, String businessType, String originCost, String couponAmt) {
        if (!TextUtils.isEmpty(orderId) && amount > 0) {
            jump("ymtaction://wallet_pay?order_id=" + orderId + "&amt=" + amount + "&order_name=" + orderName + "&order_info=" + orderInfo
                    + "&partner=" + partner + "&trans_category=" + transCategory + "&back_page=" + backPage + "&auto_jump_result=0&pay_type="
                    + payType + "&advance=-1&pre_order_id=&business_type=" + businessType
                    + "&autopay=false&default_pay_way=&origin_cost=" + originCost + "&coupon_amt_str=" + couponAmt);
        } else {
            LogUtil.logDevOnly("支付请求的参数错误 is null");
        }
    }


    /**
     * Opens the buyer order page with each value concatenated as given; none is encoded.
     */
    public static void go2BuyerStartOrder(String sellerName, String sellerTag, String sellerId,
                                          String goodsId, String goodsType, String productImg, String productName, String productSpec,
                                          String originLocationId, String originAddress, String originDistance, String price, String priceUnit,
                                          String volume, String logisticsWay) {
        jump("buyer_start_order?seller_name=" + sellerName + "&seller_tag=" + sellerTag + "&seller_id=" + sellerId +
                "&goods_id=" + goodsId + "&goods_type=" + goodsType + "&product_img=" + productImg + "&product_name=" + productName +
                "&product_spec=" + productSpec + "&origin_location_id=" + originLocationId + "&origin_address=" + originAddress +
                "&origin_distance=" + originDistance + "&price=" + price + "&price_unit=" + priceUnit + "&volume=" + volume +
                "&logistics_way=" + logisticsWay);
    }

    /**
     * Opens the purchase-intention page with the same query as go2BuyerStartOrder.
     */
    public static void createPurchaseIntention(String sellerName, String sellerTag, String sellerId,
                                               String goodsId, String goodsType, String productImg, String productName, String productSpec,
                                               String originLocationId, String originAddress, String originDistance, String price, String priceUnit,
                                               String volume, String logisticsWay) {
        jump("create_purchase_intention?seller_name=" + sellerName + "&seller_tag=" + sellerTag + "&seller_id=" + sellerId +
                "&goods_id=" + goodsId + "&goods_type=" + goodsType + "&product_img=" + productImg + "&product_name=" + productName +
                "&product_spec=" + productSpec + "&origin_location_id=" + originLocationId + "&origin_address=" + originAddress +
                "&origin_distance=" + originDistance + "&price=" + price + "&price_unit=" + priceUnit + "&volume=" + volume +
                "&logistics_way=" + logisticsWay);
    }

    /**
     * Same as the fifteen-argument form plus a trailing sample_unit parameter.
     */
    public static void createPurchaseIntention(String sellerName, String sellerTag, String sellerId,
                                               String goodsId, String goodsType, String productImg, String productName, String productSpec,
                                               String originLocationId, String originAddress, String originDistance, String price, String priceUnit,
                                               String volume, String logisticsWay, String sampleUnit) {
        jump("create_purchase_intention?seller_name=" + sellerName + "&seller_tag=" + sellerTag + "&seller_id=" + sellerId +
                "&goods_id=" + goodsId + "&goods_type=" + goodsType + "&product_img=" + productImg + "&product_name=" + productName +
                "&product_spec=" + productSpec + "&origin_location_id=" + originLocationId + "&origin_address=" + originAddress +
                "&origin_distance=" + originDistance + "&price=" + price + "&price_unit=" + priceUnit + "&volume=" + volume +
                "&logistics_way=" + logisticsWay + "&sample_unit=" + sampleUnit);
    }


    /**
     * Opens an RTC chat page: chat type 14 picks the audio route and 15 picks the video route,
     * which also logs a record_video event.
     */
    public static void goRtc(int chatType, long targetCustomerId, @Nullable String peerName, @Nullable String peerAvatar, int from) {
        StringBuilder url = new StringBuilder();
        switch (chatType) {
            case 14:
                url.append("rtc_audio_chat");
                break;
            case 15:
                url.append("rtc_video_chat");
                StatServiceUtil.trackEventWithValidation("record_video", "function", "rtc_video_chat");
                break;
        }

        // The target id and chat type are always sent, so the page can tell audio from video by
        // chat_type as well as by route.
        url.append("?")
                .append("target_cid=").append(targetCustomerId)
                .append("&chat_type=").append(chatType);
        // Names and avatar urls can hold reserved characters, so they are URL-encoded; empty or
        // null values leave the parameter out.
        if (!TextUtils.isEmpty(peerName)) {
            url.append("&peer_name=").append(URLEncoder.encode(peerName));
        }
        if (!TextUtils.isEmpty(peerAvatar)) {
            url.append("&peer_icon=").append(URLEncoder.encode(peerAvatar));
        }
        // from is used as the request code, so the caller gets the result under that code.
        jumpForResult(url.toString(), from);
    }


    /** Opens supply publishing with no channel and no category chosen. */
    public static void go2PublishSupply() {
        go2PublishSupply(null, -1, null);
    }

    /**
     * A non-empty stag is wrapped as a JSON object under st_channel, and a category is added only
     * when the id is above -1 and a name is given.
     */
    public static void go2PublishSupply(@Nullable String stag, int categoryId, String categoryName) {
        StringBuilder routerUrl = new StringBuilder();
        routerUrl.append("publish_supply_simple?");
        if (!TextUtils.isEmpty(stag)) {
            // Example: stag "feed" gives stag={"st_channel": "feed"}; the space after the colon is
            // removed later by jumpForResult.
            routerUrl.append("stag=").append("{\"st_channel\": \"" + stag + "\"}");
        }
        if (categoryId > -1 && !TextUtils.isEmpty(categoryName)) {
            routerUrl.append("&").append("category_id=").append(categoryId).append("&")
                    .append("category_name=").append(categoryName);
        }

        jump(routerUrl.toString());

    }

    /**
     * Opens common_category_select; the overload below opens a different route,
     * common_category_selector.
     */
    public static void go2CommonCategorySelectForResult(String source, int requestCode) {
        jumpForResult("common_category_select?source=" + source, requestCode);
    }

    public static void go2CommonCategorySelectorForResult(String source, int requestCode) {
        jumpForResult("common_category_selector?source=" + source, requestCode);
    }

    /**
     * Adds each non-empty argument as a query parameter; the route is opened for a result under
     * requestCode.
     */
    public static void go2SelectSaleDate(String source_page, String start_sale_date, String end_sale_date, int requestCode) {
        StringBuilder url = new StringBuilder();
        url.append("select_sale_date");
        if (!TextUtils.isEmpty(source_page)) {
            url.append("?").append("source_page=").append(source_page);
        }
        if (!TextUtils.isEmpty(start_sale_date)) {
            // The separator depends on whether a "?" is already present: with only an end date the
            // url is select_sale_date?end_sale_date=X, and with all three each later value gets
            // "&".
            url.append(url.indexOf("?") < 0 ? "?" : "&").append("start_sale_date=").append(start_sale_date);
        }
        if (!TextUtils.isEmpty(end_sale_date)) {
            url.append(url.indexOf("?") < 0 ? "?" : "&").append("end_sale_date=").append(end_sale_date);
        }
        jumpForResult(url.toString(), requestCode);
    }

    /**
     * Asks whether customerId is in the contact book and delivers the Boolean answer; it follows
     * the same subscribe-then-post pattern as callPhone.
     */
    @Nullable
    public static Subscription checkInPhoneBook(final long customerId, final SimpleEventCallback<Boolean> callback) {
        if (callback == null) {
            return null;
        }
        Subscription subscription = RxEvents.getInstance().asObservable(Boolean.class, ACTION_CHECK_IN_PHONE_BOOK_RESULT).subscribe(obj -> callback.onCallback(obj));
        RxEvents.getInstance().post(ACTION_CHECK_IN_PHONE_BOOK, customerId);
        return subscription;
    }


    /**
     * Same exchange as checkInPhoneBook but on the SYS_CONSTANT tag pair.
     */
    @Nullable
    public static Subscription checkInSysConstant(final long customerId, final SimpleEventCallback<Boolean> callback) {
        if (callback == null) {
            return null;
        }
        Subscription subscription = RxEvents.getInstance().asObservable(Boolean.class, ACTION_CHECK_IN_SYS_CONSTANT_RESULT).subscribe(obj -> callback.onCallback(obj));
        RxEvents.getInstance().post(ACTION_CHECK_IN_SYS_CONSTANT, customerId);
        return subscription;
    }

    /**
     * Chooses the outer or inner web page by the url's outer_h5 flag. The target url is encoded so
     * its own query stays inside the single httpUrl value, while titleText is sent unencoded.
     */
    public static void jumpWebPage(String httpUrl, String titleText) {
        if (isOuterWebView(httpUrl) == 1) {
            jump("outer_web_page?httpUrl=" + URLEncoder.encode(httpUrl) + "&titleText=" + titleText);
        } else {
            jump("webpage?httpUrl=" + URLEncoder.encode(httpUrl) + "&titleText=" + titleText);
        }
    }

    /**
     * Urls starting with "http" (which includes "https") open in a web page and anything else is
     * treated as a route; an empty url does nothing.
     */
    public static void jump(String httpUrl, String titleText) {
        if (TextUtils.isEmpty(httpUrl)) return;
        if (httpUrl.startsWith("http")) {
            jumpWebPage(httpUrl, titleText);
        } else {
            jump(httpUrl);
        }
    }

    /**
     * Unlike jumpWebPage, httpUrl is not encoded here, so a target url with its own query must be
     * encoded by the caller.
     */
    public static void jumpMessageWebPage(String httpUrl, boolean go2MainActivity) {
        jump("message_webpage?httpUrl=" + httpUrl + "&" + Constants.go2MainActivityTag + "=" + go2MainActivity);
    }

    /**
     * Same choice as the two-argument version but without a title.
     */
    public static void jumpWebPage(String httpUrl) {
        if (isOuterWebView(httpUrl) == 1) {
            jump("outer_web_page?httpUrl=" + URLEncoder.encode(httpUrl));
        } else {
            jump("webpage?httpUrl=" + URLEncoder.encode(httpUrl));
        }
    }


    /**
     * Always opens the outer web page whatever the url says, and sends httpUrl unencoded.
     */
    public static void jumpOuterWebPage(String httpUrl, String titleText) {
        jump("outer_web_page?httpUrl=" + httpUrl + "&titleText=" + titleText);
    }

    /**
     * Adds the go-to-main flag and sends from as dialog_id; the request code stays -1 through
     * jump.
     */
    public static void jumpWebPage(String httpUrl, String titleText, boolean go2MainActivity, int from) {
        if (isOuterWebView(httpUrl) == 1) {
            jump("outer_web_page?httpUrl=" + URLEncoder.encode(httpUrl) + "&titleText=" + titleText + "&"
                    + Constants.go2MainActivityTag + "=" + go2MainActivity + "&dialog_id=" + from);
        } else {
            jump("webpage?httpUrl=" + URLEncoder.encode(httpUrl) + "&titleText=" + titleText
                    + "&" + Constants.go2MainActivityTag + "=" + go2MainActivity + "&dialog_id=" + from);
        }
    }

    /**
     * Same as the four-argument jumpWebPage but opened for a result and without a titleText
     * parameter.
     */
    public static void jumpWebPageForResult(String httpUrl, String titleText, boolean go2MainActivity, int from, int requestCode) {
        if (isOuterWebView(httpUrl) == 1) {
            jumpForResult("outer_web_page?httpUrl=" + URLEncoder.encode(httpUrl) + "&" + Constants.go2MainActivityTag + "="
                    + go2MainActivity + "&dialog_id=" + from, requestCode);
        } else {
            jumpForResult("webpage?httpUrl=" + URLEncoder.encode(httpUrl) + "&" + Constants.go2MainActivityTag + "="
                    + go2MainActivity + "&dialog_id=" + from, requestCode);
        }
    }

    /**
     * Opens the outer or inner web page for a result with no title, flag or dialog id.
     */
    public static void jumpWebPageForResultByUrl(String httpUrl, int requestCode) {
        if (isOuterWebView(httpUrl) == 1) {
            jumpForResult("outer_web_page?httpUrl=" + URLEncoder.encode(httpUrl), requestCode);
        } else {
            jumpForResult("webpage?httpUrl=" + URLEncoder.encode(httpUrl), requestCode);
        }
    }

    /**
     * @return 1 when the url asks for the outer web view ("outer_h5=1"), else 0
     */
    public static int isOuterWebView(String url) {
        // Only the first "outer_h5=" is checked: "a.html?outer_h5=1&b=2" leaves "1&b=2" and
        // returns 1, "outer_h5=10" also returns 1, and "outer_h5=0", an empty value or any other
        // value returns 0.
        if (!TextUtils.isEmpty(url) && url.contains("outer_h5=")) {
            // 9 is the length of "outer_h5=", so the substring starts right after the equals sign.
            String value = url.substring(url.indexOf("outer_h5=") + 9);
            if (!TextUtils.isEmpty(value) && value.startsWith("1")) {
                return 1;
            }
            if (!TextUtils.isEmpty(value) && value.startsWith("0")) {
                return 0;
            }
        }
        return 0;
    }

    public static void jumpMyMessage() {
        jump("my_messages");
    }


    /**
     * Plain navigation is jumpForResult with request code -1.
     */
    public static void jump(String httpUrl) {
        jumpForResult(httpUrl, -1);
    }

    /**
     * Every route opened through this class ends here: spaces are removed, a hot-start mark may be
     * set, role-specific routes are handled, and only if none matched does BaseRouter open the
     * url.
     */
    public static void jumpForResult(String url, int requestCode) {
        if (url != null && !TextUtils.isEmpty(url)) {
            // Removing spaces applies to the whole url, including values inside the query, so
            // "name=Li Ming" becomes "name=LiMing".
            url = url.replace(" ", "");
        }
        // Runs before the empty check; a null url returns early inside trackHotStart, so a null
        // url opens nothing and marks nothing.
        trackHotStart(url);
        if (!TextUtils.isEmpty(url)) {
            // The rewritten url inside routeRoleSpecificPage is local to it; when it returns
            // false, BaseRouter gets the space-stripped url as passed in, without the added
            // prefix.
            if (!routeRoleSpecificPage(url, requestCode)) {
                BaseRouter.openPageForResult(url, requestCode);
            }
        }
    }


    /**
     * 根据角色获得底部导航不同的跳转
     *
     * @return 是否重定向
     */
    private static boolean routeRoleSpecificPage(String url, int requestCode) {
        // Short routes get the full page-scheme prefix so the checks below match both "main_page"
        // and fully written urls.
        if (!url.startsWith("ymtpage://")) {
            url = "ymtpage://com.cyrotec.app.mass/" + url;
        }

        // For sellers the chat tab route is changed to the seller chat tab; String.replace changes
        // every occurrence of "tab_chat" in the url. Unlike the other branches this one opens
        // through BaseRouter.
        if (url.startsWith("ymtpage://com.cyrotec.app.mass/tab_chat")
                && UserInfoManager.getInstance().getUserRole().equals("seller")) {
            url = url.replace("tab_chat", "tab_seller_chat");

            // Returning true tells jumpForResult the page is already opened so it does not open
            // the original url as well.
            BaseRouter.openPageForResult(url, requestCode);
            return true;
        } else if (url.startsWith("ymtpage://com.cyrotec.app.mass/my_home_page")
                && UserInfoManager.getInstance().getUserRole().equals("seller")) {
            url = url.replace("my_home_page", "tab_seller_home");
            YmtRouter.openRoute(url, requestCode);
            return true;
        } else if (url.startsWith("ymtpage://com.cyrotec.app.mass/main_page?0=0")) {
            UserInfoManager.getInstance().setUserRoleAndNotify("buyer");
            YmtRouter.openRoute("ymtpage://com.cyrotec.app.mass/main_page?0=0", requestCode);
            return true;
        } else if (url.startsWith("ymtpage://com.cyrotec.app.mass/main_page")
                && UserInfoManager.getInstance().getUserRole().equals("seller")) {
            url = url.replace("main_page", "seller_main_page");
            UserInfoManager.getInstance().setUserRoleAndNotify("seller");
            YmtRouter.openRoute(url, requestCode);
            return true;
        } else if (url.startsWith("ymtpage://com.cyrotec.app.mass/seller_main_page")) {
            UserInfoManager.getInstance().setUserRoleAndNotify("seller");
            YmtRouter.openRoute(url, requestCode);
            return true;
        } else if (url.startsWith("ymtpage://com.cyrotec.app.mass/buyer_main_page")) {
            url = url.replace("buyer_main_page", "main_page");
            UserInfoManager.getInstance().setUserRoleAndNotify("buyer");

            YmtRouter.openRoute(url, requestCode);
            return true;
        } else if (url.startsWith("ymtpage://com.cyrotec.app.mass/tab_purchase_order")) {
            UserInfoManager.getInstance().setUserRoleAndNotify("buyer");
            YmtRouter.openRoute(url, requestCode);
            return true;
        }

        // Buyers opening chat or home routes, and all other routes, fall through to the default
        // router.
        return false;
    }


    /**
     * Tells whether the router can resolve url to an Intent, without opening anything.
     */
    public static boolean check(String url) {
        Intent intent = buildRouterIntent(url);
        if (intent != null) {
            return true;
        }
        return false;
    }

    /**
     * Wraps YmtRouter.getIntent so the resolve helpers below share one entry point; the result is
     * null when no Intent comes back.
     */
    private static Intent buildRouterIntent(String url) {
        return YmtRouter.getIntent(url);
    }


    /**
     * Builds, but does not start, a chat Intent keyed by dialog_id, after tracking a chat event;
     * the values go in unencoded.
     */
    @Nullable
    public static Intent resolveChattingIntent(String peerUserId, String peerName, String peerAvatar, String serviceTel, String extraInfo) {
        StatServiceUtil.trackEventWithValidation("ymt_chat", "related_id", peerUserId);
        return buildRouterIntent("native_chat?dialog_id=" + peerUserId + "&peer_name=" + peerName + "&peer_icon_url=" +
                peerAvatar + "&service_source=" + serviceTel + "&object_id=" + extraInfo);
    }

    /**
     * Forwards with an empty source and catches any exception, logging it and returning null
     * instead.
     */
    @Nullable
    public static Intent resolveChattingIntent(String peerUid, String peerType, String peerName, String peerIconUrl, String originDataSource, String stag) {
        try {
            return resolveChattingIntent(peerUid, peerType, peerName, peerIconUrl, originDataSource, stag, "");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PluginWorkHelper");
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Tracks the chat with the source when one is given, then resolves a chat Intent keyed by
     * peer_uid and peer_type; stag is sent as object_id.
     */
    @Nullable
    public static Intent resolveChattingIntent(String peerUid, String peerType, String peerName, String peerIconUrl, String originDataSource, String stag, String source) {
        if (TextUtils.isEmpty(source)) {
            StatServiceUtil.trackEventWithValidation("ymt_chat", "related_id", peerUid);
        } else {
            StatServiceUtil.trackEventWithParams("ymt_chat", "related_id", peerUid, "source", source);
        }
        try {
            return buildRouterIntent("native_chat?peer_uid=" + peerUid + "&peer_type=" + peerType + "&peer_name=" +
                    peerName + "&peer_icon_url=" + peerIconUrl + "&service_source=" + originDataSource + "&object_id=" + stag);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PluginWorkHelper");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chats with a user by numeric id: peer type "0", no icon and an empty object id.
     */
    public static void goIM(long peerUid, String peerName, String serviceSource) {
        goIM("" + peerUid, "0", peerName, "", serviceSource, "");
    }

    public static void goIM(long peerUid, String peerName, String serviceSource, String source) {
        goIM("" + peerUid, "0", peerName, "", serviceSource, "", source);
    }

    /** Chat with a user (peer type "0"). */
    public static void goIM(String peerUid, String peerName, String peerIconUrl, String serviceSource, String objectId) {
        goIM(peerUid, "0", peerName, peerIconUrl, serviceSource, objectId);
    }

    /**
     * Forwards with an empty source.
     */
    public static void goIM(String peerUid, String peerType, String peerName, String peerIconUrl, String serviceSource, String objectId) {
        goIM(peerUid, peerType, peerName, peerIconUrl, serviceSource, objectId, "");
    }

    /**
     * Opens native_chat through the normal route path, so spaces in names are removed; stat
     * tracking is not done here, unlike the resolve helpers.
     */
    public static void goIM(String peerUid, String peerType, String peerName, String peerIconUrl, String serviceSource, String objectId, String source) {
        jump("native_chat?peer_uid=" + peerUid + "&peer_type=" + peerType + "&peer_name=" + peerName + "&peer_icon_url=" + peerIconUrl
                + "&service_source=" + serviceSource + "&object_id=" + objectId);
    }


    /**
     * Resolves the main activity route to an Intent without starting it.
     */
    @Nullable
    public static Intent resolveMainIntent() {
        return buildRouterIntent("main_activity");
    }

    /**
     * This and the following resolve helpers catch any exception, log it and return null, so
     * callers must handle a null Intent.
     */
    @Nullable
    public static Intent resolveMyMessageIntent() {
        try {
            return buildRouterIntent("my_messages");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PluginWorkHelper");
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static Intent resolveMyMessageIntent(String title, String content) {
        try {
            return buildRouterIntent("text_message?title=" + title + "&content=" + content);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PluginWorkHelper");
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static Intent resolveMyCommentIntent(String comment_type) {
        try {
            return buildRouterIntent("my_evaluation?comment_type=" + comment_type);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PluginWorkHelper");
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static Intent resolveMyCommentIntent(String comment_type, String uncomment_payload, String uncomment_msg_id) {
        try {
            return buildRouterIntent("my_evaluation?comment_type=" + comment_type + "&uncomment_payload=" + uncomment_payload + "&uncomment_msg_id=" + uncomment_msg_id);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PluginWorkHelper");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the full page-scheme url for the inner web page only; outer_h5 is not checked here,
     * unlike jumpWebPage.
     */
    @Nullable
    public static Intent resolveWebPageIntent(String httpUrl, String titleText, boolean go2MainActivity, int from) {
        try {
            return buildRouterIntent("ymtpage://com.cyrotec.app.mass/webpage?httpUrl=" + URLEncoder.encode(httpUrl) + "&titleText=" + titleText + "&" + Constants.go2MainActivityTag + "=" + go2MainActivity + "&dialog_id=" + from);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PluginWorkHelper");
            e.printStackTrace();
        }
        return null;
    }


    /**
     * pos_in_list is sent only for positions of 0 or more: id 42, isMine false, position -1 and
     * favorite true gives supply_details?supply_id=42&isMine=false&is_from_my_favor=true.
     */
    public static void showSupplyDetail(long supplyId, boolean isMine, int posInList, boolean isFromMyFavor) {
        StringBuilder url = new StringBuilder("?");
        url.append("supply_id=").append(supplyId).append("&isMine=").append(isMine);
        if (posInList >= 0) {
            url.append("&pos_in_list=").append(posInList);
        }
        url.append("&is_from_my_favor=").append(isFromMyFavor);
        jump("supply_details" + url.toString());
    }

    /**
     * Same query as showSupplyDetail plus stag when it is not empty.
     */
    public static void showSupplyDetailWithTag(long supplyId, boolean isMine, int posInList, boolean isFromMyFavor, String stag) {
        StringBuilder url = new StringBuilder("?");
        url.append("supply_id=").append(supplyId).append("&isMine=").append(isMine);
        if (posInList >= 0) {
            url.append("&pos_in_list=").append(posInList);
        }
        url.append("&is_from_my_favor=").append(isFromMyFavor);
        if (!TextUtils.isEmpty(stag)) {
            url.append("&stag=").append(stag);
        }
        jump("supply_details" + url.toString());
    }

    /**
     * The built query starts with "&", so targetUrl must already carry a "?" and its own id
     * parameter; the parameters are appended to it as given.
     */
    public static void showSupplyDetailWithTargetUrl(boolean isMine, int posInList, boolean isFromMyFavor, String sourceTag, String targetUrl) {
        StringBuilder url = new StringBuilder();
        url.append("&isMine=").append(isMine);
        if (posInList >= 0) {
            url.append("&pos_in_list=").append(posInList);
        }
        url.append("&is_from_my_favor=").append(isFromMyFavor);
        if (!TextUtils.isEmpty(sourceTag)) {
            url.append("&sourceTag=").append(sourceTag);
        }
        jump(targetUrl + url.toString());
    }


    /**
     * Uses the name of the page in front as source, or an empty source when there is no current
     * activity.
     */
    public static void showUserCard(long customerId) {
        String pageName = BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName();
        showUserCard(customerId, pageName);
    }

    /**
     * Opens the user card weex page; source is sent unencoded.
     */
    public static void showUserCard(long customerId, String source) {
        jump("weex?page_name=user_card&customer_id=" + customerId + "&source=" + source);
    }

    public static void showUserCard(long customerId, String source, String extra) {
        jump("weex?page_name=user_card&customer_id=" + customerId + "&source=" + source + "&extra=" + extra);
    }

    public static void showUserCard(long customerId, String source, String extra, String stag) {
        jump("weex?page_name=user_card&customer_id=" + customerId + "&source=" + source + "&extra=" + extra + "&stag=" + stag);
    }

    /**
     * The card opened from a screen: the source is the name of the page in front, as for
     * showUserCard(long).
     */
    public static void showUserCard(long customerId, @Nullable android.app.Activity page, String extra, String stag) {
        showUserCard(customerId, page == null ? "" : BaseYMTApp.getInstance().getPageName(), extra, stag);
    }

    /**
     * Only whether page is null matters; the source comes from the application's current page
     * name, not from page itself.
     */
    public static void showUserCard(long customerId, @Nullable com.cyrotec.app.interfaces.IStagPage page, String extra, String stag) {
        showUserCard(customerId, page == null ? "" : BaseYMTApp.getInstance().getPageName(), extra, stag);
    }

    /**
     * Opens the plain user_card route with the four values as given; ymtId goes under the ymt_id
     * key.
     */
    public static void showUserCard(String name, String address, String phone, String ymtId) {
        jump("user_card?name=" + name + "&adress=" + address + "&phone=" + phone + "&ymt_id=" + ymtId);
    }

    /**
     * Same as showUserAuthInfo.
     */
    public static void showUserAuth(long customerId) {
        showUserAuthInfo(customerId);
    }

    public static void showUserAuthInfo(long customerId) {
        jump("auth_info?customer_id=" + customerId);
    }

    /**
     * Opens the supply hall with filters shown and tradeType sent as trade_type; source is sent as
     * activity_name.
     */
    public static void goSupplyHall(String title, String stag, String source, String tradeType) {
        jump("supply_hall?keyword=" + title + "&showfilter=true&stag=" + stag + "&activity_name=" + source + "&trade_type=" + tradeType);
    }

    /**
     * Passes a fully written url, so routeRoleSpecificPage matches none of its role branches and
     * the default router opens it.
     */
    public static void goNewSupplyHall(String title, String stag, String source, String trade_type) {
        jump("ymtpage://com.cyrotec.app.mass/supply_search_list?keyword=" + title + "&showfilter=" + true + "&stag=" + stag + "&activity_name=" + source + "&trade_type=" + trade_type);
    }


    public static void goSupplyHall(String title, boolean showFilter) {
        goSupplyHall(title, showFilter, "");
    }

    /**
     * Defaults to showing filters and an empty source.
     */
    public static void goSupplyHall(String title) {
        goSupplyHall(title, true);
    }

    public static void goSupplyHall(String title, boolean showFilter, String source) {
        jump("supply_hall?keyword=" + title + "&showfilter=" + showFilter + "&activity_name=" + source);
    }

    public static void goSupplyHall(String title, String stag, String source) {
        jump("supply_hall?keyword=" + title + "&showfilter=true&stag=" + stag + "&activity_name=" + source);
    }

    public static void goMallDetail(long spu_id, long sku_id) {
        jump("mall_detail?spu_id=" + spu_id + "&selected_sku_id=" + sku_id);
    }

    /**
     * All six values are strings and go into the query unencoded; showFilter is passed as text
     * rather than a boolean.
     */
    public static void goSupplyHall(String keyword, String categoryId, String productId, String breedId, String locationId, String showFilter) {
        jump("supply_hall?keyword=" + keyword + "&category_id=" + categoryId + "&product_id=" + productId + "&breed_id=" + breedId + "&location_id=" + locationId + "&showfilter=" + showFilter);
    }


    /**
     * Defaults hasPics to true.
     */
    public static void goGallery(String limit_size, boolean has_video, int requestCode) {
        goGallery(limit_size, has_video, true, requestCode);
    }

    public static void goGallery(String limit_size, boolean has_video, boolean hasPics, int requestCode) {
        // The gallery opens only after the dialog reports that the storage permissions were
        // granted; refusal shows a toast and ymt2Menu does nothing.
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法打开相册，请您一定不要拒绝哦～", "请在“权限”设置中开启读写权限，您才可以打开相册。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                jumpForResult("gallery?limit_size=" + limit_size + "&has_video=" + has_video + "&hasPics=" + hasPics, requestCode);
            }

            @Override
            public void ymt2Menu() {

            }

            @Override
            public void ymtCancel() {
                ToastUtil.show("未获取到存储权限");
            }
        }, "为了帮助您打开相册，是否可以获取您的读写位置？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * Same flow as the four-argument goGallery, plus pagefrom in the query and a different
     * rationale text.
     */
    public static void goGallery(String limit_size, boolean has_video, boolean hasPics, String fromPage, int requestCode) {
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法打开相册，请您一定不要拒绝哦～", "请在“权限”设置中开启读写权限，您才可以打开相册。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                jumpForResult("gallery?limit_size=" + limit_size + "&has_video=" + has_video + "&hasPics=" + hasPics + "&pagefrom=" + fromPage, requestCode);
            }

            @Override
            public void ymt2Menu() {

            }

            @Override
            public void ymtCancel() {
                ToastUtil.show("未获取到存储权限");
            }
        }, "为了方便您调用本地文件，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Sends the builder's gallery settings to gallery_v2 under the fixed
     * REQUEST_CODE_MEDIA_GALLERY, after storage permission is granted; target_url is not encoded
     * here, unlike in startMediaPick.
     */
    public static void goGalleryV2(UpLoadMediaView.Builder mediaBuilder) {
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法打开相册，请您一定不要拒绝哦～", "请在“权限”设置中开启读写权限，您才可以打开相册。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                jumpForResult("gallery_v2?source=" + mediaBuilder.getSource() + "&limit_size=" + mediaBuilder.getLimit_size() +
                        "&left_size=" + mediaBuilder.getLeft_size() + "&has_video=" +
                        mediaBuilder.isHas_video() + "&has_pic=" + mediaBuilder.isHas_pic() + "&clip=" + mediaBuilder.isClip() +

                        "&min_record_time=" + mediaBuilder.getMin_record_time() + "&max_record_time=" +
                        mediaBuilder.getMax_record_time() + "&max_byte=" + mediaBuilder.getMax_file_byte() + "&add_bgm="
                        + mediaBuilder.isAdd_bgm() + "&add_gif=" + mediaBuilder.isAdd_gif() +
                        "&origin_pic=" + mediaBuilder.isOrigin_pic() + "&need_crop=" + mediaBuilder.needCrop() +
                        "&target_url=" + mediaBuilder.getTarget_url() +
                        "&aspecRadio=" + mediaBuilder.getAspecRadio(), REQUEST_CODE_MEDIA_GALLERY);
            }

            @Override
            public void ymt2Menu() {
            }

            @Override
            public void ymtCancel() {
                ToastUtil.show("未获取到存储权限");
            }
        }, "为了方便您调用本地文件，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the plugin loading page for packageName with loadingHint as its hint, for a result
     * under requestCode.
     */
    public static void go2LazyPluginLoadPage(String packageName, String loadingHint, int requestCode) {
        jumpForResult("loadPlugin?packageName=" + packageName + "&hint=" + loadingHint, requestCode);
    }


    public static void goChooseProdPage(final int requestCode) {
        jump("choose_product");
    }

    public static void editUserInfo() {
        jump(EDIT_PROFILE_PAGE);
    }


    /**
     * An http value is used as the weex bundle url, any other value as a page name; empty input
     * does nothing.
     */
    public static void goWeex(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        if (pageName.startsWith("http")) {
            jump("weex?bundleUrl=" + pageName);
        } else {
            jump("weex?page_name=" + pageName);
        }
    }


    /**
     * Same choice as goWeex, but the route is opened for a result with the fixed request code 1.
     */
    public static void goWeexForResult(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        if (pageName.startsWith("http")) {
            jumpForResult("weex?bundleUrl=" + pageName, 1);
        } else {
            jumpForResult("weex?page_name=" + pageName, 1);
        }
    }

    /**
     * Uses the fixed request code 1215.
     */
    public static void goLoginForCallForResult() {
        jumpForResult("call_sms_login", 1215);
    }

    /**
     * isFinish is sent as true or false in the query.
     */
    public static void goWriteUserInfo(boolean isFinish) {
        jumpForResult("write_user_info?isFinish=" + isFinish, EDIT_USER_INFO_REQUEST_CODE);
    }

    public static void goPermissionGuideForResult(int requestCode) {
        jumpForResult("contacts_permission_guide", requestCode);
    }

    /**
     * Defaults to an 8-second maximum recording.
     */
    public static void startVideoRecorder() {
        startVideoRecorder(8);
    }

    /**
     * Camera-only video capture: pictures and the gallery are turned off and the source is
     * "common".
     */
    public static void startVideoRecorder(int recordTime) {
        startMediaPick(new UpLoadMediaView.Builder().setMax_record_time(recordTime).setHas_video(true)
                .setHas_pic(false).setAllow_gallery(false).setSource("common"));
    }

    /**
     * Same as startVideoRecorder with the caller's source and ratio mode 2.
     */
    public static void startVideoRecorderV2(String source) {
        startMediaPick(new UpLoadMediaView.Builder().setMax_record_time(8).setHas_video(true)
                .setHas_pic(false).setAllow_gallery(false).setSource(source).setRatio_mode(2)
        );
    }

    /**
     * A null activity is passed on to YmtRouter.openWithActivity on the camera path.
     */
    public static void startMediaPick(final UpLoadMediaView.Builder builder) {
        startMediaPick(null, builder);
    }

    /**
     * Logs the pick request, then either goes straight to the gallery or, on the camera path, asks
     * for camera and microphone permission before opening media_pick.
     */
    public static void startMediaPick(final Activity activity, final UpLoadMediaView.Builder builder) {
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "go_media_pick", "source", builder.getSource());
        // The gallery-only path goes through goGalleryV2 and skips the double-click guard.
        if (builder.isOnly_gallery()) {
            goGalleryV2(builder);
        } else {
            // Two calls within 800 ms open nothing the second time, so a double tap does not stack
            // two permission dialogs.
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
                YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限可没法拍视频和照片，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音和读写权限，您才可以拍视频和照片。", new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "go_media_pick_self", "source", builder.getSource());
                        // target_url and stag are URL-encoded because they can carry their own
                        // query strings; the other builder values are sent as given. This path
                        // uses YmtRouter directly, so the space stripping and role handling in
                        // jumpForResult do not apply.
                        YmtRouter.openWithActivity(activity, "media_pick?source=" + builder.getSource() + "&limit_size=" + builder.getLimit_size() +
                                        "&left_size=" + builder.getLeft_size() + "&has_video=" +
                                        builder.isHas_video() + "&has_pic=" + builder.isHas_pic() + "&allow_gallery=" + builder.isAllow_gallery() + "&clip=" + builder.isClip() +
                                        "&min_record_time=" + builder.getMin_record_time() + "&max_record_time=" +
                                        builder.getMax_record_time() + "&max_byte=" + builder.getMax_file_byte() + "&add_bgm="
                                        + builder.isAdd_bgm() + "&add_gif=" + builder.isAdd_gif() +
                                        "&need_crop=" + builder.needCrop() + "&ratio_mode=" + builder.getRatio_mode() +
                                        "&target_url=" + URLEncoder.encode(builder.getTarget_url()) + "&select_index=" + builder.getSelect_index() +
                                        "&record_tip_guide=" + builder.getRecord_tip_guide() + "&need_caption=" + builder.isNeed_caption() + "&publish_times=" + builder.getPublish_times() +
                                        "&template_content=" + builder.getTemplate_content() + "&template_name=" + builder.getTemplate_name() +
                                        "&direct_shot_tip=" + builder.getDirect_shot_tip() + "&aspecRadio=" + builder.getAspecRadio() +
                                        "&need_caption=" + builder.isNeed_caption() + "&current_id=" + builder.getCurrentId() + "&stag=" + URLEncoder.encode(builder.getStag()),
                                REQUEST_CODE_MEDIA_PICK
                        );
                    }

                    @Override
                    public void ymt2Menu() {
                    }

                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("未获取到摄像头，录音，存储权限");
                    }
                }, "为了方便您上传语音和视频信息，是否可以获取您的麦克风及摄像头权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }

        }

    }

    /**
     * Like the camera path of startMediaPick but always asks for permission, opens shoot_media
     * through jumpForResult and adds the template, challenge, category and completion settings.
     */
    public static void startShootVideo(final UpLoadMediaView.Builder builder) {
        StatServiceUtil.trackEventWithParams("stat_shoot_video", "function", "go_media_pick", "source", builder.getSource());
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
            YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限可没法拍视频和照片，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音和读写权限，您才可以拍视频和照片。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymtGanted() {
                    StatServiceUtil.trackEventWithParams("stat_shoot_video", "function", "go_media_pick_self", "source", builder.getSource());
                    // Only target_url and stag are encoded; the result comes back under
                    // REQUEST_CODE_MEDIA_PICK.
                    jumpForResult("shoot_media?source=" + builder.getSource() + "&limit_size=" + builder.getLimit_size() +
                                    "&left_size=" + builder.getLeft_size() + "&has_video=" +
                                    builder.isHas_video() + "&has_pic=" + builder.isHas_pic() + "&allow_gallery=" + builder.isAllow_gallery() + "&clip=" + builder.isClip() +
                                    "&min_record_time=" + builder.getMin_record_time() + "&max_record_time=" +
                                    builder.getMax_record_time() + "&max_byte=" + builder.getMax_file_byte() + "&add_bgm="
                                    + builder.isAdd_bgm() + "&add_gif=" + builder.isAdd_gif() +
                                    "&need_crop=" + builder.needCrop() + "&ratio_mode=" + builder.getRatio_mode() +
                                    "&target_url=" + URLEncoder.encode(builder.getTarget_url()) + "&select_index=" + builder.getSelect_index() +
                                    "&record_tip_guide=" + builder.getRecord_tip_guide() + "&need_caption=" + builder.isNeed_caption() +
                                    "&template_content=" + builder.getTemplate_content() +
                                    "&direct_shot_tip=" + builder.getDirect_shot_tip() + "&from_source=" + builder.getFrom_source() +
                                    "&redirect_switch=" + builder.getRedirect_switch() + "&template_id=" + builder.getTemplate_id() +
                                    "&object_id=" + builder.getObject_id() + "&actParam=" + builder.getActParam() + "&cameraType=" + builder.getCameraType() +
                                    "&stag=" + URLEncoder.encode(builder.getStag()) +
                                    "&category_name=" + builder.getCategoryName() + "&category_id=" + builder.getCategoryid() +
                                    "&is_challenge=" + builder.isFlag() + "&has_supply=" + builder.has_supply() + "&completion_action=" + builder.getCompletion_action(),
                            REQUEST_CODE_MEDIA_PICK
                    );
                }

                @Override
                public void ymt2Menu() {
                }

                @Override
                public void ymtCancel() {
                    ToastUtil.show("未获取到摄像头，录音，存储权限");
                }
            }, "为了方便您上传语音和视频信息，是否可以获取您的麦克风及摄像头权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * The publish and edit helpers here send the on-sale flag as ON_SALE and the third argument as
     * POSITION.
     */
    public static void goPublishPesticides(long supply_id, int is_on_sale, int is_from_market) {
        jump("supply/publish_supply_pesticides?SUPPLY_ID=" + supply_id + "&POSITION=" + is_from_market + "&ON_SALE=" + is_on_sale);
    }

    public static void goPublishFertilizer(long supply_id, int is_on_sale, int is_from_market) {
        jump("publish_supply_fertilizer?SUPPLY_ID=" + supply_id + "&POSITION=" + is_from_market + "&ON_SALE=" + is_on_sale);
    }

    public static void goSimpleEditSupply(long supply_id, int is_on_sale, int is_recommend_position) {
        jump("supply/edit_supply_simple?SUPPLY_ID=" + supply_id + "&POSITION=" + is_recommend_position + "&ON_SALE=" + is_on_sale);
    }

    public static void goToPublishForward(String type, String pid, String forward_dynamic_id, String origin_dynamic_id) {
        jump("publish_forward?forward_type=" + type + "&pid=" + pid + "&forward_dynamic_id=" + forward_dynamic_id + "&origin_dynamic_id=" + origin_dynamic_id);
    }

    /**
     * Opens the identity verification result page with is_direct_auth 0; context is not used to
     * open it.
     */
    public static void goRealAuth(Context context) {
        goRealAuth(context, false);
    }

    public static void goRealAuth(Context context, boolean direct_auth) {
        // direct_auth is written as 1 or 0.
        jump("id_verify_result?is_direct_auth=" + (direct_auth ? 1 : 0));
    }

    /**
     * Uses the current activity and no direct auth.
     */
    public static void goRealAuth() {
        goRealAuth(BaseYMTApp.getInstance().getCurrentActivity(), false);
    }

    /**
     * Always sends is_direct_publish=1 and uses forResult as the request code.
     */
    public static void goPublishSamples(int forResult) {
        jumpForResult("my_samples?is_direct_publish=" + 1, forResult);
    }

    /**
     * The second argument is sent as source_page.
     */
    public static void goPurchaseDetail(String purchase_id, String price_unit) {
        jump("purchase_detail?id=" + purchase_id + "&source_page=" + price_unit);
    }

    public static void goBidList4Purchase(String purchase_id) {
        jump("bid_list_for_puchase?purchase_id=" + purchase_id);
    }

    public static void goChooseMyProduct(int forResult) {
        jumpForResult("chat_choose_product?from=send_product", forResult);
    }

    /**
     * Parameters are remapped: the bought quantity is sent as name, the delivery place as
     * location, valuation_unit as price_unit and from_source as bid_source.
     */
    public static void goBidCreate(String purchase_image_url, String purchase_bought_quantity, String purchase_delivery_place, String product_name, String valuation_unit,
                                   String purchase_id, String product_id, String product_name_origin, String from_source, int foronresult) {
        jumpForResult("bid_create?icon_url=" + purchase_image_url +
                "&name=" + purchase_bought_quantity + "&location=" + purchase_delivery_place +
                "&product=" + product_name + "&purchase_id=" + purchase_id + "&price_unit=" + valuation_unit + "&product_id=" + product_id + "&product_name=" + product_name_origin
                + "&bid_source=" + from_source, foronresult);
    }

    /**
     * The second argument is sent as page_type.
     */
    public static void goBidDetail4Seller(String bid_id, String purchase_id) {
        jump("bid_detail_4_seller?id=" + bid_id + "&page_type=" + purchase_id);
    }


    public static void goBidDetail4Buyer(String bid_id) {
        jump("bid_detail_buyer?bid_id=" + bid_id);
    }

    public static void goBidAdDetail(long adId) {
        jump("bid_ad_detail?ad_id=" + adId);
    }

    public static void goPublishBidAd() {
        jump("publish_ad");
    }

    public static void goAdMarketing() {
        jump("bid_ad_marketing");
    }

    /**
     * params goes out as title, the status number as pub_type and status as hint.
     */
    public static void goPublishRequirement(String params, int second_step_show_status, String status) {
        jump("publish_requirement?title=" + params + "&pub_type=" + second_step_show_status + "&hint=" + status);
    }

    /**
     * The preview items go in as one JSON string and content is URL-encoded; gps is sent as
     * check_time, and the rest are concatenated as given.
     */
    public static void goPhotoAlbum(List<VideoPicPreviewEntity> beans, String content, String location_name, String gps, String customer_name, boolean can_auto_play, int currentPageIndex, int comment_num, String dynamic_id, String pageFrom) {
        jump("photo_album?pages=" + JsonHelper.toJson3(beans) +
                "&content=" + URLEncoder.encode(content) + "&location=" + location_name +
                "&check_time=" + gps + "&customer_name=" + customer_name + "&isAutoPlay=" + can_auto_play + "&comment_num=" + comment_num + "&from_page=" + pageFrom
                + "&dynamic_id=" + dynamic_id + "&currentPage=" + currentPageIndex);
    }

    /**
     * Same as the ten-argument goPhotoAlbum plus dynamic_customer_id.
     */
    public static void goPhotoAlbum(List<VideoPicPreviewEntity> beans, String content, String location_name, String gps,
                                    String customer_name, boolean can_auto_play, int currentPageIndex, int comment_num, String dynamic_id,
                                    String pageFrom, String dynamic_customer_id) {
        jump("photo_album?pages=" + JsonHelper.toJson3(beans) +
                "&content=" + URLEncoder.encode(content) + "&location=" + location_name +
                "&check_time=" + gps + "&customer_name=" + customer_name + "&isAutoPlay=" + can_auto_play + "&comment_num=" + comment_num + "&from_page=" + pageFrom
                + "&dynamic_id=" + dynamic_id + "&currentPage=" + currentPageIndex + "&dynamic_customer_id=" + dynamic_customer_id);
    }

    /**
     * Adds stag on top of the eleven-argument form.
     */
    public static void goPhotoAlbum(List<VideoPicPreviewEntity> beans, String content, String location_name, String gps,
                                    String customer_name, boolean can_auto_play, int currentPageIndex, int comment_num, String dynamic_id,
                                    String pageFrom, String dynamic_customer_id, String stag) {
        jump("photo_album?pages=" + JsonHelper.toJson3(beans) +
                "&content=" + URLEncoder.encode(content) + "&location=" + location_name +
                "&check_time=" + gps + "&customer_name=" + customer_name + "&isAutoPlay=" + can_auto_play + "&comment_num=" + comment_num + "&from_page=" + pageFrom
                + "&dynamic_id=" + dynamic_id + "&currentPage=" + currentPageIndex + "&dynamic_customer_id=" + dynamic_customer_id + "&stag=" + stag);
    }

    /**
     * Uses the numeric id as the dialog id and customer type 0.
     */
    public static void goRemarkAndGroupPageForResult(Context context, long customerId, String customerName, boolean anchorToGroup, int requestCode) {
        goRemarkAndGroupPageForResult(context, "" + customerId, 0, customerName, anchorToGroup, requestCode);
    }

    /**
     * anchorToGroup is sent as "1" or "0" and the page is opened for a result; context is not
     * used.
     */
    public static void goRemarkAndGroupPageForResult(Context context, String dialogId, int customerType, String dialogName, boolean anchorToGroup, int requestCode) {
        jumpForResult("remark_and_group?peer_uid=" + dialogId + "&anchor_to_group=" + (anchorToGroup ? "1" : "0") + "&peer_name=" + dialogName + "&peer_type=" + customerType, requestCode);
    }


    /**
     * Same as the for-result version without a request code.
     */
    public static void goRemarkAndGroupPage(Context context, long customerId, String customerName, boolean anchorToGroup) {
        goRemarkAndGroupPage(context, "" + customerId, 0, customerName, anchorToGroup);
    }


    public static void goRemarkAndGroupPage(Context context, String dialogId, int customerType, String dialogName, boolean anchorToGroup) {
        jump("remark_and_group?peer_uid=" + dialogId + "&anchor_to_group=" + (anchorToGroup ? "1" : "0") + "&peer_name=" + dialogName + "&peer_type=" + customerType);
    }

    public static void goBrowseHistory() {
        jump("browse_history");
    }

    public static void goBrowseHistory(int tabId) {
        jump("browse_history?tab_id=" + tabId);
    }


    /**
     * Values are remapped to the page's keys: unit goes to price_unit, dialStartTime to
     * dialStartTimeLong, deliver_result_info to dialogTitle and scene to show_type.
     */
    public static void goEvaluate(String peerName, String peerIcon, String product, String price, String unit, String fromCustomerId, String type, String related_id, String dialStartTime, String deliver_result_info, String scene) {
        jump("evaluate?name=" + peerName + "&icon=" + peerIcon + "&product=" + product + "&price=" + price + "&price_unit=" + unit + "&customer_id=" + fromCustomerId + "&type=" + type + "&related_id=" + related_id + "&dialStartTimeLong=" + dialStartTime + "&dialogTitle=" + deliver_result_info + "&show_type=" + scene);
    }

    /**
     * Opens the Flutter page activity by explicit component name in the app's own package, passing
     * the fixed page "bc_dynamic_detail" and the parsed parameters. An empty param opens nothing.
     */
    public static void goFlutterPage(Context context,String param){
        if (TextUtils.isEmpty(param))
            return;
        // param is read as url-style parameters and the resulting map is sent whole as url_param.
        Map<String,String> kvMaps = InternalUtils.parseUrlParams(param);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(BaseYMTApp.getInstance().getPackageName(),
                BaseYMTApp.getInstance().getPackageName() + ".flutter.FlutterPageActivity"));
        intent.putExtra("url", "bc_dynamic_detail");
        intent.putExtra("url_param", (Serializable) kvMaps);
        context.startActivity(intent);
    }
    /**
     * Opens the Flutter dialog activity for page with the caller's map as url_param; an empty page
     * opens nothing.
     */
    public static void goFlutterDialog(Context context, String page, Map<String, Object> kvMaps){
        if (TextUtils.isEmpty(page))
            return;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(BaseYMTApp.getInstance().getPackageName(),
                BaseYMTApp.getInstance().getPackageName() + ".flutter.activity.FlutterDialogActivity"));
        intent.putExtra("url", page);
        intent.putExtra("url_param", (Serializable) kvMaps);
        context.startActivity(intent);
    }
    /**
     * Opens the Flutter page for the page named by a url parameter, or search_video_list when
     * there is none.
     */
    public static void goFlutterPageVideo(Context context,String param){
        if (TextUtils.isEmpty(param))
            return;
        Map<String,String> kvMaps = InternalUtils.parseUrlParams(param);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(BaseYMTApp.getInstance().getPackageName(),
                BaseYMTApp.getInstance().getPackageName() + ".flutter.FlutterPageActivity"));
        // The url parameter is read but left in the map, so it also reaches the page inside
        // url_param.
        if (kvMaps.containsKey("url"))
            intent.putExtra("url", kvMaps.get("url"));
        else
            intent.putExtra("url", "search_video_list");

        // stag is taken out of the map and sent as its own extra, so it is not repeated in
        // url_param; an empty stag is dropped.
        String stag = kvMaps.remove("stag");
        if (!TextUtils.isEmpty(stag)) {
            intent.putExtra("stag", stag);
        }
        intent.putExtra("url_param", (Serializable) kvMaps);
        context.startActivity(intent);
    }

    /**
     * Opens the supply_list weex page.
     */
    public static void goMySupplyList() {
        goWeex("supply_list");
    }

    /**
     * forResult is sent as the page parameter, and requestCode is the real request code.
     */
    public static void selectProductProperty(String productId, int forResult, int requestCode) {
        jumpForResult("product_property?product_id=" + productId + "&page=" + forResult, requestCode);
    }

    public static void go2BuyerQualityMatchSubmit() {
        jump("quality_match_buyer_edit");
    }

    public static void go2SellerQualityMatch(String purchase_id) {
        jump("quality_match_seller_progress?type=" + purchase_id);
    }

    public static void goProductQualityEdit(boolean isEdit) {
        jump("quality_match_product_quality?is_publishing=" + isEdit);
    }

    public static void goBrandQualityEdit(boolean isEdit) {
        jump("quality_match_brand_quality?is_publishing=" + isEdit);
    }

    public static void goMyToin() {
        jump("tcoin_amt");
    }

    public static void goMyTradeLevel() {
        jump("my_trade_level");
    }

    /**
     * context is not used; the video route goes through jump like any other route.
     */
    public static void goVideoPlayerActivity(Context context, String filePathOrUrl, String videoFileType, String videoPreviewImgUrl, String pageFrom) {
        String url = "video_play?filePathOrUrl=" + filePathOrUrl + "&videoFileType=" + videoFileType + "&videoPreviewImgUrl=" + videoPreviewImgUrl +
                "&page_from=" + pageFrom;

        jump(url);
    }

    public static void goVideoPlayerActivityIsSupportDelete(Context context, String filePathOrUrl, String videoFileType, String videoPreviewImgUrl, String pageFrom, boolean isSupport) {
        String url = "video_play?filePathOrUrl=" + filePathOrUrl + "&videoFileType=" + videoFileType + "&videoPreviewImgUrl="
                + videoPreviewImgUrl + "&page_from=" + pageFrom + "&video_support_delete=" + isSupport;
        jump(url);
    }


    /**
     * Defaults saveable to false.
     */
    public static void goBigPic(String[] urls, int selectedIndex, String selectedUrl, String title) {
        goBigPic(urls, selectedIndex, selectedUrl, title, false);
    }

    /**
     * @param saveable 是否可保存图片
     */
    public static void goBigPic(String[] urls, int selectedIndex, String selectedUrl, String title, boolean saveable) {
        // The url array is sent as one JSON string under imageList.
        String s = JsonHelper.toJson3(urls);
        jump("big_pic?imageList=" + s + "&currentPosition=" + selectedIndex + "&currentImageUrl=" + selectedUrl + "&title=" + title + "&saveable=" + saveable);
    }

    public static void goBigPicForResult(String[] urls, int selectedIndex, String selectedUrl, String title, boolean saveable, int requestCode) {
        String s = JsonHelper.toJson3(urls);
        jumpForResult("big_pic?imageList=" + s + "&currentPosition=" + selectedIndex + "&currentImageUrl=" + selectedUrl + "&title=" + title + "&saveable=" + saveable, requestCode);
    }

    /**
     * Sends the image entities as JSON under bigPics instead of a url list.
     */
    public static void goBigPicForResult(ArrayList<BigPicEntity> bigPics, int selectedIndex, String title, boolean saveable, int requestCode) {

        jumpForResult("big_pic?bigPics=" + JsonHelper.toJson3(bigPics) + "&currentPosition=" + selectedIndex + "&title=" + title + "&saveable=" + saveable, requestCode);
    }

    public static void showUserReceivedComment(long customerId) {
        jump("user_received_comments?customer_id=" + customerId);
    }

    public static void goBidAdList() {
        jump("bid_ad_list");
    }

    public static void goArticleDynamicDetails(String dynamic_id) {
        jump("article_dynamic_detail?dynamic_id=" + dynamic_id);
    }

    public static void goArticleDynamicDetails(String dynamic_id, String source_type) {
        jump("article_dynamic_detail?dynamic_id=" + dynamic_id + "&source_type=" + source_type);
    }

    public static void goFarmingHall() {
        jump("farming_hall");
    }

    public static void goMySamples(String bannerUrl, String targetUrl, String desc) {
        jump("my_samples?banner_url=" + bannerUrl + "&target_url=" + targetUrl + "&is_direct_publish=false&desc=" + desc);
    }

    public static void goAliVideoPlayer(String videoUrl) {
        jump("ali_video_play?filePathOrUrl=" + videoUrl);
    }

    /**
     * Defaults the bank card to "-1" and the message to empty.
     */
    public static void goCollerctionPage(String amt, String type, String from_page) {
        goCollerctionPage(amt, type, from_page, "-1", "");
    }

    public static void scanQRCode(int forResult) {
        jumpForResult("qrcode_scan", forResult);
    }

    public static void goMyFavorSupply() {
        jump("favor_supply");
    }

    public static void goPublishTreasure(String video_url, String video_pic, int video_width, int video_height) {
        jump("publish_treasure?video_url=" + video_url + "&pic_url=" + video_pic + "&video_width=" + video_width + "&video_height=" + video_height);
    }

    public static void goPublishTreasure(String video_url, String video_pic, int video_width, int video_height, String musicFilePath) {
        jump("publish_treasure?video_url=" + video_url + "&pic_url=" + video_pic + "&video_width=" + video_width + "&video_height=" + video_height + "&musicFilePath=" + musicFilePath);
    }

    /**
     * The second argument is sent as CUSTOMER_ID.
     */
    public static void goOrderMilepost(long order_id, long type) {
        jump("order_mile_stone?ORDER_ID=" + order_id + "&CUSTOMER_ID=" + type);
    }

    /**
     * When object is given, its JSON is merged with all stags of the current page and sent as
     * stag; this needs a current page.
     */
    @SuppressLint("infer")
    public static void showSupplyDetailWithTag(long supplyId, boolean isMine, int posInList, boolean isFromMyFavor, String sourceTag, Object object) {
        StringBuilder url = new StringBuilder("?");
        url.append("supply_id=").append(supplyId).append("&isMine=").append(isMine);
        if (posInList >= 0) {
            url.append("&pos_in_list=").append(posInList);
        }
        url.append("&is_from_my_favor=").append(isFromMyFavor);
        if (!TextUtils.isEmpty(sourceTag)) {
            url.append("&sourceTag=").append(sourceTag);
        }
        if (object != null) {
            // The merge is done by StagManager; with a null object no stag is sent at all.
            url.append("&stag=").append(StagManager.mergeStag(BaseYMTApp.getInstance().getCurrentPage().getCurrentAllStag(), JsonHelper.toJson3(object)));
        }
        jump("supply_details" + url.toString());
    }

    /**
     * Same query as the first showSupplyDetail plus auto_show_coupon.
     */
    public static void showSupplyDetail(long supplyId, boolean isMine, int posInList, boolean isFromMyFavor, boolean autoShowCoupon) {
        StringBuilder url = new StringBuilder("?");
        url.append("supply_id=").append(supplyId).append("&isMine=").append(isMine);
        if (posInList >= 0) {
            url.append("&pos_in_list=").append(posInList);
        }
        url.append("&is_from_my_favor=").append(isFromMyFavor)
                .append("&auto_show_coupon=").append(autoShowCoupon);
        jump("supply_details" + url.toString());
    }

    /**
     * auto_show_coupon comes before sourceTag, which is added only when not empty.
     */
    public static void showSupplyDetailWithTag(long supplyId, boolean isMine, int posInList, boolean isFromMyFavor, String sourceTag, boolean autoShowCoupon) {
        StringBuilder url = new StringBuilder("?");
        url.append("supply_id=").append(supplyId).append("&isMine=").append(isMine);
        if (posInList >= 0) {
            url.append("&pos_in_list=").append(posInList);
        }
        url.append("&is_from_my_favor=").append(isFromMyFavor);
        url.append("&auto_show_coupon=").append(autoShowCoupon);
        if (!TextUtils.isEmpty(sourceTag)) {
            url.append("&sourceTag=").append(sourceTag);
        }
        jump("supply_details" + url.toString());
    }

    /**
     * Adds sourceTag and stag, each only when not empty.
     */
    public static void showSupplyDetailWithTag(long supplyId, boolean isMine, int posInList, boolean isFromMyFavor, String sourceTag, String stag) {
        StringBuilder url = new StringBuilder("?");
        url.append("supply_id=").append(supplyId).append("&isMine=").append(isMine);
        if (posInList >= 0) {
            url.append("&pos_in_list=").append(posInList);
        }
        url.append("&is_from_my_favor=").append(isFromMyFavor);
        if (!TextUtils.isEmpty(sourceTag)) {
            url.append("&sourceTag=").append(sourceTag);
        }
        if (!TextUtils.isEmpty(stag)) {
            url.append("&stag=").append(stag);
        }
        jump("supply_details" + url.toString());
    }


    /**
     * Opens a supply as the user's own with isMine=true.
     */
    public static void goMineSupplyDetail(String s) {
        jump("supply_details?supply_id=" + s + "&isMine=true");
    }

    public static void goSupplyDetail(String supplyId) {
        jump("supply_details?supply_id=" + supplyId);
    }

    public static void goMyCouponList() {
        jump("my_coupon_list");
    }

    public static void goMyCommonetList(String s) {
        jump("my_comment?comment_type=" + s);
    }

    public static void goPlantInfo(boolean editable) {
        jump("plant_info?status=" + editable);
    }

    /**
     * Builds the order Intent itself so it can add a long coupon_id and a marketingInfo object as
     * extras, then starts it from the current activity. This skips jumpForResult, so spaces stay
     * and no role rewrite happens.
     */
    public static void go2BuyerStartOrder(String sellerName, String sellerTag, String sellerId,
                                          String goodsId, String goodsType, String productImg, String productName, String productSpec,
                                          String originLocationId, String originAddress, String originDistance, String price, String priceUnit,
                                          String volume, String logisticsWay, long couponId, MarketingInfo marketingInfo) {
        Intent intent = buildRouterIntent("buyer_start_order?seller_name=" + sellerName + "&seller_tag=" + sellerTag + "&seller_id=" + sellerId +
                "&goods_id=" + goodsId + "&goods_type=" + goodsType + "&product_img=" + productImg + "&product_name=" + productName +
                "&product_spec=" + productSpec + "&origin_location_id=" + originLocationId + "&origin_address=" + originAddress +
                "&origin_distance=" + originDistance + "&price=" + price + "&price_unit=" + priceUnit + "&volume=" + volume +
                "&logistics_way=" + logisticsWay);
        intent.putExtra("coupon_id", couponId);
        intent.putExtra("marketingInfo", marketingInfo);
        BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);

    }

    public static void goTradingOrderList() {
        jump("order_list");
    }

    public static void goTradingOrderDetail(String order_id) {
        jump("order_detail?order_id=" + order_id);
    }

    /**
     * Opens the seller shop for the given customer id.
     */
    public static void goShop(long change_shop_id) {
        jump("shop/seller_shop?customer_id=" + change_shop_id);
    }

    private static void goShop(String customerId) {
        jump("shop/seller_shop?customer_id=" + customerId);
    }

    public static void goUserBuisnessCircle() {
        jump("user_auth/business_circle");
    }

    public static void goUserDynamic(long customerId) {
        jump("user_auth/user_dymanic?customer_id=" + customerId);
    }

    /**
     * Resolves the current user's dynamic page and adds the item as sku with mode "1"; nothing
     * happens if the route does not resolve.
     */
    public static void goBuyDynamicHot(QuickBuyEntity quickBuyEntity) {
        Intent intent = buildRouterIntent("ymtpage://com.cyrotec.app.mass/user_auth/user_dymanic?customer_id=" + UserInfoManager.getInstance().getCustomerId());
        if (intent != null) {
            intent.putExtra("sku", quickBuyEntity);
            intent.putExtra("mode", "1");
            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
        }
    }

    public static void goUserBuisnessCircleDynamic() {
        jump("user_auth/business_circle_dynamic");
    }

    public static void goAdProductList() {
        jump("publish_ad_product");
    }

    /**
     * The dynamic detail overloads add stag and show_input in different combinations.
     */
    public static void goDynamicDetails(String dynamic_id) {
        jump("dynamic_detail?dynamic_id=" + dynamic_id);
    }

    public static void goDynamicDetails(String dynamic_id, String stag) {
        jump("dynamic_detail?dynamic_id=" + dynamic_id + "&stag=" + stag);
    }

    public static void goDynamicDetails(String dynamic_id, boolean isfromCard) {
        jump("dynamic_detail?dynamic_id=" + dynamic_id + "&show_input=" + isfromCard);
    }

    public static void goDynamicDetails(String dynamic_id, boolean isfromCard, String stag) {
        jump("dynamic_detail?dynamic_id=" + dynamic_id + "&stag=" + stag + "&show_input=" + isfromCard);
    }

    /**
     * Asks the server for the page to open for an avatar, scoped to the current page, and jumps to
     * the returned target.
     */
    public static void goAvatarJump(String avatarType, long accountId) {
        API.fetchInPage(new UserInfoApi.getAvatarJumpPageRequest(avatarType, accountId), new APICallback<UserInfoApi.getAvatarJumpPageResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getAvatarJumpPageResponse response) {
                // An error status or a missing result opens nothing; a null targetUrl also opens
                // nothing, since jumpForResult ignores empty urls.
                if (!response.isStatusError() && response.result != null) {
                    PluginWorkHelper.jump(response.result.targetUrl);
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }


    public static void goFollowMeList() {
        jump("follow_me_list");
    }

    /**
     * For sellers, routeRoleSpecificPage turns this into the seller chat tab.
     */
    public static void goChatTab() {
        jump("tab_chat");
    }

    /**
     * Opens main_page with tab1=1; for sellers routeRoleSpecificPage changes this to
     * seller_main_page?tab1=1.
     */
    public static void openPhoneBook() {
        jump("ymtpage://com.cyrotec.app.mass/main_page?tab1=1");
    }

    /**
     * Opens the select_behavior page.
     */
    public static void selectBehavior() {
        jump("select_behavior");
    }

    public static void goPublishPurchase() {
        jump("weex?page_name=purchase_publish");
    }

    /**
     * The supply and area id lists are each sent as JSON strings.
     */
    public static void goSmartAd(String product_name, ArrayList<Integer> supply_id, ArrayList<Integer> area_code) {
        jump("publish_smart_ad?product_name=" + product_name + "&supply_ids=" + JsonHelper.toJson3(supply_id) + "&promotion_location_ids=" + JsonHelper.toJson3(area_code));
    }

    /**
     * Sends a one-item id list and an empty location list.
     */
    public static void goSmartAd(long supply_id) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(supply_id);
        jump("publish_smart_ad?supply_ids=" + JsonHelper.toJson3(ids) + "&promotion_location_ids=" + JsonHelper.toJson3(new ArrayList<>()));
    }

    /**
     * The query always starts with from=chat_order, followed by the buyer id.
     */
    public static void goChatOrderStep1ForResult(String buyerId, int requestCode) {
        jumpForResult("chat_create_order_1?from=chat_order" + "&buyer_customer_id=" + buyerId, requestCode);
    }

    /**
     * Product name and spec are URL-encoded, and null becomes empty; the image, price, unit and
     * buyer id are sent as given, so a null buyer id appears as the text "null".
     */
    public static void goChatOrderStep2ForResult(String supply_id, String sku_id, @Nullable String product_img, @Nullable String product_name, @Nullable String product_spec, String price, String price_unit, @Nullable String buyer_customer_id, int requestCode, boolean shouldShowSendYmtItem) {
        StringBuilder builder = new StringBuilder();
        builder.append("chat_create_order_2?")
                .append("supply_id=").append(supply_id)
                .append("&supply_sku_id=").append(sku_id)
                .append("&product_img=").append(product_img)
                .append("&product_name=").append(product_name != null ? URLEncoder.encode(product_name) : "")
                .append("&product_spec=").append(product_spec != null ? URLEncoder.encode(product_spec) : "")
                .append("&price_in_cent=").append(price)
                .append("&price_unit=").append(price_unit)
                .append("&buyer_customer_id=").append(buyer_customer_id)
                .append("&is_show_send_ymt=").append(shouldShowSendYmtItem);
        jumpForResult(builder.toString(), requestCode);
    }

    /**
     * This overload encodes name and spec without a null check, so both must be non-null for
     * URLEncoder.encode.
     */
    public static void goChatOrderStep2ForResult(String supply_id, @Nullable String product_img, String product_name, String product_spec, String price, String price_unit, @Nullable String buyer_customer_id, int requestCode, boolean shouldShowSendYmtItem) {
        jumpForResult("chat_create_order_2?supply_id=" + supply_id +
                "&product_img=" + product_img +
                "&product_name=" + URLEncoder.encode(product_name) +
                "&product_spec=" + URLEncoder.encode(product_spec) +
                "&price_in_cent=" + price +
                "&price_unit=" + price_unit +
                "&buyer_customer_id=" + buyer_customer_id +
                "&is_show_send_ymt=" + shouldShowSendYmtItem, requestCode);
    }

    /**
     * payUrl is sent as extra_page_type and orderinfo as extra_action.
     */
    public static void goShippingAdressManage(String payUrl, String orderinfo, int requestCode) {
        jumpForResult("shipping_adress_manage?extra_page_type=" + payUrl + "&extra_action=" + orderinfo, requestCode);
    }

    /**
     * canSet is sent as extra_first_add.
     */
    public static void goShippingAdressEdit(boolean canSet, int requestCode) {
        jumpForResult("shipping_adress_edit?extra_first_add=" + canSet, requestCode);
    }

    public static void goShippingAdressEdit(int pageType, boolean canSet, int requestCode) {
        jumpForResult("shipping_adress_edit?extra_first_add=" + canSet + "&extra_page_type=" + pageType, requestCode);
    }


    /**
     * The first argument is sent as product_id.
     */
    public static void selectBreed(long change_shop_id, String source, int forResult) {
        jumpForResult("common_select_product?product_id=" + change_shop_id + "&source=" + source, forResult);
    }

    /**
     * source name and the three-level flag go into the same category page as
     * go2CommonCategorySelectForResult.
     */
    public static void go2CommonCategorySelectForResult(boolean only_three_level, String name, int requestCode) {
        jumpForResult("common_category_select?source=" + name + "&is_only_three=" + only_three_level, requestCode);
    }

    public static void goTradeLevel(long customerId) {
        jump("trade_level?customer_id=" + customerId);
    }

    public static void goVideoEditor(String path, String page_name, boolean hasMusic, boolean hasEffect) {
        jump("video_editor?edit_path=" + path + "&source=" + page_name + "&add_bgm=" + hasMusic + "&add_gif=" + hasEffect);
    }

    public static void goChooseMyProductSearch(int forResult) {
        jumpForResult("weex?page_name=choose_my_supply_search", forResult);
    }


    /**
     * Copies every extra except the named keys into a new map; intent must not be null, and an
     * Intent with no extras gives an empty map.
     */
    public static Map<Object, Object> intent2MapFilterKey(Intent intent, String... params) {
        Bundle bundle = intent.getExtras();
        Map<Object, Object> map1 = new HashMap<>();

        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // Keys are compared with equals against each excluded name.
                if (!containsKey(key, params)) {
                    map1.put(key, bundle.get(key));
                }
            }
        }
        return map1;
    }

    /**
     * Writes the extras, minus the excluded keys, as key=value pairs joined by "&". Values are
     * URL-encoded, so "x y" becomes "x+y". A null intent or no extras gives "". Pair order follows
     * the bundle's key set.
     */
    public static String intent2StringFilterKey(Intent intent, String... params) {
        StringBuilder sb = new StringBuilder();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    if (!containsKey(key, params)) {
                        // String.valueOf turns a null value into "null", which is not empty, so
                        // that key is still written as key=null; only empty strings are skipped.
                        String value = String.valueOf(bundle.get(key));
                        if (!TextUtils.isEmpty(value)) {
                            sb.append(key).append("=").append(URLEncoder.encode(value)).append("&");
                        }
                    }
                }
            }
        }
        // Removes the trailing "&" left by the loop, unless nothing was written.
        if(sb.length()>0)
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * No excluded names gives false for every key.
     */
    public static boolean containsKey(String key, String... params) {
        for (String s : params) {
            if (s.equals(key))
                return true;
        }
        return false;
    }

    public static void goChooseUniversialBank(int requestCode) {
        jumpForResult("choose_universial_bank", requestCode);
    }

    public static void goChooseUniversialBank(int requestCode, int selectId) {
        jumpForResult("choose_universial_bank?select_id=" + selectId, requestCode);
    }

    public static void goBank(int fromPage) {
        jump("wallet_bank?from_page=" + fromPage);
    }


    public static void goMarketList(String keyword) {
        jump("market_list?keyword=" + keyword);
    }

    public static void goMarketList(String keyword, String stag) {
        jump("market_list?keyword=" + keyword + "&stag=" + stag);
    }

    /**
     * Opens common_search with the fixed request code 111.
     */
    public static void goSearch(String search_type) {
        jumpForResult("common_search?search_type=" + search_type, 111);
    }

    /**
     * Opens the search so the picked value is returned under requestCode.
     */
    public static void goSearchForResult(int requestCode) {
        jumpForResult("common_search?search_type=" + SEARCH_TYPE_FOR_RESULT, requestCode);
    }

    public static void goSearchForCustomer() {
        goSearch(SEARCH_TYPE_GO_CUSTOMER);
    }

    public static void goSearchForSupply() {
        goSearch(SEARCH_TYPE_GO_SUPPLY);
    }

    public static void goSearchForMarket() {
        goSearch(SEARCH_TYPE_GO_MARKET);
    }

    public static void goFastRealNameAuth(String from) {
        jump("wallet_fast_real_name?from_page=" + from);
    }

    /**
     * type is sent as order_id and bank_card as bankcard_id.
     */
    public static void goCollerctionPage(String amt, String type, String from_page, String bank_card, String msg) {
        jump("collerction_page?from_page=" + from_page + "&bankcard_id=" + bank_card + "&msg=" + msg + "&order_id=" + type + "&amt=" + amt);
    }


    /**
     * Same as goBank, but opened for a result.
     */
    public static void goBankforResutl(int fromPage, int requestCode) {
        jumpForResult("wallet_bank?from_page=" + fromPage, requestCode);
    }

    /**
     * The local url, web url and title are all sent unencoded.
     */
    public static void jumpLocalWebPage(String localUrl, String httpUrl, String titleText) {
        jump("local_webpage?localUrl=" + localUrl + "&httpUrl=" + httpUrl + "&titleText=" + titleText);
    }

    /**
     * With an empty target the url is main_page?ymtpage=, which still goes through the main_page
     * role check.
     */
    public static void goMain() {
        goMain("");
    }

    /**
     * The nested route is encoded so it stays one parameter value; for sellers the route is
     * rewritten to seller_main_page.
     */
    public static void goMain(String ymtpage) {
        jump("main_page?ymtpage=" + URLEncoder.encode(ymtpage));
    }

    /**
     * show_markets is sent as true or false; the overload below adds select_level.
     */
    public static void goChooseLocation(boolean showNearyMarkets, int requestCode) {
        jumpForResult("choose_location?show_markets=" + showNearyMarkets, requestCode);
    }

    public static void goChooseLocation(boolean showNearyMarkets, int selectLevel, int requestCode) {
        jumpForResult("choose_location?show_markets=" + showNearyMarkets + "&select_level=" + selectLevel, requestCode);
    }

    public static void chooseLocation(int forResult) {
        jumpForResult("choose_location", forResult);
    }

    /**
     * Defaults to category -1, no three-level limit and the for-result search source.
     */
    public static void goSelectProduct(int requestCode) {
        goSelectProduct(-1L, false, SEARCH_TYPE_FOR_RESULT, requestCode);
    }

    /**
     * Opens common_select_product with the category, the three-level flag and source, for a result
     * under requestCode.
     */
    public static void goSelectProduct(long categoryId, boolean onlyThree, String source, int requestCode) {
        jumpForResult("common_select_product?category_id=" + categoryId + "&is_only_three=" + onlyThree + "&source=" + source, requestCode);
    }

    /**
     * The select_location overloads differ only in which of show_markets, show_commen_address,
     * only_show_markets, show_all_area, select_level and selectCity they send.
     */
    public static void goSelectLocation(boolean showNearyMarkets, boolean showCommenAddress, int requestCode) {
        jumpForResult("select_location?show_markets=" + showNearyMarkets + "&show_commen_address=" + showCommenAddress, requestCode);
    }

    public static void goSelectLocation(boolean showNearyMarkets, boolean showCommenAddress, boolean onlyShowMarkets, int requestCode) {
        jumpForResult("select_location?show_markets=" + showNearyMarkets + "&show_commen_address=" + showCommenAddress + "&only_show_markets=" + onlyShowMarkets, requestCode);

    }


    /**
     * canSelectProvince is sent as only_show_markets and isShowAllMarketBtn as show_all_area.
     */
    public static void goSelectLocation(boolean showNearyLocation, boolean showCommenAddress, boolean canSelectProvince, boolean isShowAllMarketBtn, int requestCode) {
        jumpForResult("select_location?show_markets=" + showNearyLocation + "&show_commen_address=" + showCommenAddress
                + "&only_show_markets=" + canSelectProvince + "&show_all_area=" + isShowAllMarketBtn, requestCode);
    }

    public static void goSelectLocation(boolean showNearyMarkets, boolean showCommenAddress, int selectlevel, int requestCode) {
        jumpForResult("select_location?show_markets=" + showNearyMarkets + "&show_commen_address=" + showCommenAddress + "&select_level=" + selectlevel, requestCode);
    }

    /**
     * general_select_dialog is sent as selectCity.
     */
    public static void goSelectLocation(boolean showNearyMarkets, boolean showCommenAddress, int selectlevel, boolean general_select_dialog, int requestCode) {
        jumpForResult("select_location?show_markets=" + showNearyMarkets + "&show_commen_address=" + showCommenAddress + "&select_level=" + selectlevel + "&selectCity=" + general_select_dialog, requestCode);
    }

    /**
     * Opens the normal supply publish page with the same SUPPLY_ID, POSITION and ON_SALE query as
     * the other publish helpers.
     */
    @Deprecated
    public static void goPublishSupply(long supply_id, int is_on_sale, int is_from_market) {
        jump("supply/publish_supply_normal?SUPPLY_ID=" + supply_id + "&POSITION=" + is_from_market + "&ON_SALE=" + is_on_sale);
    }

    public static void goCorporateAccount() {
        jump("add_corporate_account");
    }
}
