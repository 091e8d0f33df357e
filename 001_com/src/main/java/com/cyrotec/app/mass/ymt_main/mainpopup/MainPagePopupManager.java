/*
 * Queues home-page popup entries and shows them one at a time, only while the buyer or seller home
 * page is in front. Entries come in through addPopupSet, addSellerPopups (fed by
 * requestSellerHomePage), addPopup and addCoverPopup, and all land in one priority queue.
 * tryShowNext takes the head when nothing is showing and canShowPopup passes. showPopup then
 * chooses a strategy by master type, then by sub type, and hands the entry over. The popupShowing
 * flag limits display to one popup at a time; a visibility event reporting a close clears it and
 * triggers the next attempt. setReady gates the whole flow, and activate starts showing only once
 * data has loaded since the last deactivate.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.fragment.AdVideoFragment;
import com.cyrotec.app.mass.ymt_main.fragment.FlutterSellerMainPageFragment;
import com.cyrotec.app.mass.ymt_main.fragment.NewMainPageFlutterFragment;
import com.cyrotec.app.mass.ymt_main.fragment.NewMainPageFragmentV3;
import com.cyrotec.app.mass.ymt_main.fragment.RecyclerViewFragment;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.AdPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.AddVGiveRedPacketBusPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BusinessMessagePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BuyerOnlinePopupWindowStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.CallMatchPopupWindowStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.CommonPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.CoupletStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.CoverPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.CustomerManagerMessagePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.DirectCardOnePositionPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.FindProcurementPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.ImageBusinessStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.InformedPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.KingCommentPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.LeadSellerPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.NegotiationPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.NewWechatPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.PopularityPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.QuotedPricePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.RedPackagePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.SearchingPurchasingPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.SellerCertPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.SupplyExposureScorePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.SupplyLeadPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.TodayTradeChanceBusPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.VideoUpHotPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.WechatApplyAddPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.WechatPerfectUserCardPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.WechatUserCardPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.WolaixiaoBottomPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.XiaotianWechatAddStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.XiaotianWechatAddV2Strategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.BusinessPhsSalesPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.BusinessXLTPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.BusinessXLTWarnPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.BuyerSetUserInfoPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.ClonePhonePermissionPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.CollectUserInfoPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.EvaluatePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.FindPurchasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.FocusPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.GetCustomerRadarPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.IdentityPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.KaiDanBaoPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.MarketInfoOfficerPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.OrderPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.PurchaseGifPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.PurchaseRankLeadCustomerPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.QuestionLeadPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.QuestionLeadVideoNewPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.RedPacketPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.SampleOrderPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.SecondTabtPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.SmallAmountPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.SupplierManagementPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.VisitorPushPopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business.VoiceQuotationPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.persistence.IPopupPersistence;
import com.cyrotec.app.plugin.common.persistence.MMKVPopupPersistence;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindow;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

import org.apache.http.Header;

public class MainPagePopupManager implements LifecycleObserver {
    public static final String logTag = "main_popup";
    /**
     * Eager singleton created at class load; getInstance is the only way to reach it.
     */
    private static final MainPagePopupManager instance = new MainPagePopupManager();
    /**
     * Entries are ordered by PopupEntry's own comparison, not by arrival. PriorityBlockingQueue
     * throws ClassCastException on offer if entries are not mutually comparable. Every add method
     * writes here, and tryShowNext and showNextPopup read the head.
     */
    private final PriorityBlockingQueue<PopupEntry> popupQueue;
    /**
     * Set to true by tryShowNext before anything is polled. It is cleared only by
     * onPopupVisibleChanged(false), setPopupShowing(false), deactivate, or the unknown-type branch
     * of showPopup. While it is true, tryShowNext shows nothing.
     */
    private boolean popupShowing;
    /**
     * Written through activate and deactivate. canShowPopup returns false while this is false,
     * whichever page is in front.
     */
    private boolean ready;

    /**
     * 弹窗数据是否已经获取到。
     */
    private boolean dataLoaded;

    /**
     * Read only for red-packet entries in addPopupSet, where its view-create flag admits one such
     * entry and is then cleared.
     */
    private IPopupPersistence persistence = MMKVPopupPersistence.getInstance();
    /**
     * 弹窗是否可用
     */
    private boolean enabled = true;

    /**
     * Binds this instance to RxEvents, so the three visibility tags handled below reach it.
     */
    private MainPagePopupManager() {
        RxEvents.getInstance().binding(this);
        popupQueue = new PriorityBlockingQueue<>(); // 有序队列
    }

    /**
     * Both fields must match and both must be non-null, since equals is called on them. For
     * example, BUS_POPUP with RED_ENVELOPES_POPUP counts as a red packet; SELLER_BUS_POPUP with
     * the same sub type does not.
     */
    private boolean isRedPacketPopup(PopupEntry popupEntry) {
        return popupEntry.popupMasterType.equals("BUS_POPUP") && popupEntry.popupSubType.equals("RED_ENVELOPES_POPUP");
    }

    /**
     * 只弹出红包弹窗
     */
    private void showRedPacketPopup() {
        // Polls before checking. A head that is not a red packet is offered back and returns to
        // its ordered place. A red-packet head that cannot be shown now is not re-queued.
        // popupShowing is not touched here.
        PopupEntry popupEntry = popupQueue.poll();
        if (popupEntry == null) {
            log("\u9996\u9875\u5f39\u7a97\u6570\u636e\u683c\u5f0f\u5f02\u5e38");
            return;
        }
        if (isRedPacketPopup(popupEntry)) {
            if (canShowPopup(popupEntry)) {
                showPopup(popupEntry);
            } else {
                log("\u5f53\u524d\u9875\u9762\u4e0d\u5728\u9996\u9875\uff0c\u65e0\u9700\u663e\u793a\u5f39\u7a97");
            }
        } else {
            log("\u4e0d\u662f\u7ea2\u5305\u5f39\u7a97\uff0c\u8fd4\u56de");
            popupQueue.offer(popupEntry); // push back
        }
    }

    /**
     * 取出队列中的下一个弹窗并显示。
     */
    private void showNextPopup() {
        // Reached from tryShowNext after it has set popupShowing. canShowPopup is checked again on
        // the polled entry. If that check fails, the entry has already left the queue and is not
        // put back.
        PopupEntry popupEntry = popupQueue.poll();
        if (popupEntry == null) {
            log("\u9996\u9875\u5f39\u7a97\u6570\u636e\u683c\u5f0f\u5f02\u5e38");
            return;
        }
        if (canShowPopup(popupEntry)) {
            showPopup(popupEntry);
        } else {
            log("\u5f53\u524d\u9875\u9762\u4e0d\u5728\u9996\u9875\uff0c\u65e0\u9700\u663e\u793a\u5f39\u7a97");
        }
    }

    /**
     * 业务弹窗
     */
    private IPopupStrategy strategyForSubType(@NonNull PopupEntry popupEntry) {
        // Maps BUS_POPUP sub types to strategies, and any unlisted sub type falls through to
        // CommonPopupStrategy. Switching on a String needs popupSubType to be non-null. For
        // example, RED_ENVELOPES_POPUP gets RedPacketPopupStrategy here but CommonPopupStrategy in
        // sellerStrategyForSubType, which has no such case.
        switch (popupEntry.popupSubType) {
            case "COUPLET_POPUP":
                return CoupletStrategy.create();
            case "VIDEO_MOTIVATE_POPUP":
                return RedPackagePopupStrategy.create();
            case "USER_INFO_COLLECT_POPUP":
                return CollectUserInfoPopupStrategy.createCollectUserInfoStrategy();
            case "APP_MSG_POPUP_BUYER":  //买家APP消息推送弹窗
            case "APP_MSG_POPUP_SELLER":  //卖家APP消息推送弹窗
                return BusinessMessagePopupStrategy.create();
            case "POPUP_TELEPHONE_NEGOTIATION":
                return NegotiationPopupStrategy.create();
            case "LOW_QUALITY_SUPPLY_LEAD_POP":
                return SupplyLeadPopupStrategy.create();
            case "BUYER_HAS_MESSAGE_CALL_POPUP":
            case "SELLER_HAS_VISITOR_POPUP":
                return VisitorPushPopupStrategy.create();
            case "BUYER_ASK_PRICE_BUS_POPUP":
                return QuotedPricePopupStrategy.create();
            case "SIGN_FATE":
                return ImageBusinessStrategy.create();
            case "PURCHASE_RANK_LEAD_CUSTOMER":
                return PurchaseRankLeadCustomerPopupStrategy.create();
            case "UNPAID_ORDER_POPUP":
            case "CUT_PRICE_ORDER_POPUP":
                return OrderPopupStrategy.createOrderStrategy();
            case "RED_ENVELOPES_POPUP":  //首页红包提醒
                return RedPacketPopupStrategy.create();
            case "BUYER_HOT_TOPIC_POPUP":
                return SecondTabtPopupStrategy.create();
            case "ALL_MAKE_RICH_POPUP"://全民致富弹窗
                return FocusPopupStrategy.createFocusStrategy();
            case "FIND_PURCHASE_GROUP_CHAT_POPUP":  //寻采购群聊消息展示弹窗
                return SearchingPurchasingPopupStrategy.create();
            case "BUYER_EDIT_PURCHASE_PREFERENCE_POPUP":
                return BuyerSetUserInfoPopupStrategy.createBuyerSetUserInfoStrategy();
            case "APP_LOGIN_TEST_POPUP":
                return IdentityPopupStrategy.createIdentityStrategy();
            case "VOICE_CLONE_POP":
                return ClonePhonePermissionPopupStrategy.createClonePhonePermissionStrategy();
            case "QUESTION_LEAD_VIDEO_POPUP_NEW":
                return QuestionLeadVideoNewPopupStrategy.create();
            case "FIND_PURCHASE_POPUP":
                return FindProcurementPopupStrategy.create();
            case "SUPPLIER_MANAGEMENT_POPUP":
                return SupplierManagementPopupStrategy.create();
            case "UNRATED_SAMPLE_ORDER_POPUP":
                return SampleOrderPopupStrategy.create();
            case "QUESTION_LEAD_VIDEO_POPUP":
                return QuestionLeadPopupStrategy.create();
            case "BUYER_HOME_LEAD_SELLER":
                return LeadSellerPopupStrategy.create();
            case "BUSINESS_XLT_SIGN":
                return BusinessXLTPopupStrategy.createXLTStrategy();
        }

        return CommonPopupStrategy.create();

    }

    /**
     * 通用弹窗和卖家业务弹窗
     */
    private IPopupStrategy sellerStrategyForSubType(@NonNull PopupEntry popupEntry) {
        // Serves COMMON_POPUP, SELLER_COMMON_POPUP and SELLER_BUS_POPUP. Sub types it shares with
        // strategyForSubType, such as VIDEO_MOTIVATE_POPUP, FIND_PURCHASE_POPUP or
        // BUSINESS_XLT_SIGN, get the same strategies. Unlisted sub types go to
        // CommonPopupStrategy.
        switch (popupEntry.popupSubType) {
            case "SELLER_ADD_V_GIVE_RED_PACKET_BUS_POPUP":
                return AddVGiveRedPacketBusPopupStrategy.create();
            case "VOICE_QUOTE_POPUP":
                return VoiceQuotationPopupStrategy.create();
            case "BUSINESS_XLT_SALES":
                return BusinessPhsSalesPopupStrategy.createPhsSalesStrategy();
            case "SMALL_AMOUNT_OVERDUE":
                return SmallAmountPopupStrategy.create();
            case "ORIGIN_PRICE_GUIDE_POPUP":
                return MarketInfoOfficerPopupStrategy.createMarketInfoOfficerStrategy();
            case "FIND_PURCHASE_BATCH_SEND_POPUP":
                return PurchaseGifPopupStrategy.create();
            case "VIDEO_MOTIVATE_POPUP":
                return RedPackagePopupStrategy.create();
            case "XIAOTIAN_WECHAT_GROUP_POPUP":
                return XiaotianWechatAddStrategy.create();
            case "GET_CUSTOMER_RADAR_POPUP":
                return GetCustomerRadarPopupStrategy.createCustomerRadarStrategy();
            case "INFORMED_POPUP":
                return InformedPopupStrategy.create();
            case "KING_COMMENT_POPUP":
                return KingCommentPopupStrategy.create();
            case "APP_MSG_POPUP_BUYER":  //买家APP消息推送弹窗
            case "APP_MSG_POPUP_SELLER":  //卖家APP消息推送弹窗
                return BusinessMessagePopupStrategy.create();
            case "PURCHASE_ONLINE_POPUP":
                return BuyerOnlinePopupWindowStrategy.create();
            case "POPUP_TELEPHONE_NEGOTIATION":
                return NegotiationPopupStrategy.create();
            case "LOW_QUALITY_SUPPLY_LEAD_POP":
                return SupplyLeadPopupStrategy.create();
            case "SELLER_CARD_WX_USER_EDIT_POPUP":
                return WechatPerfectUserCardPopupStrategy.create();
            case "SELLER_TODAY_TRADE_CHANCE_BUS_POPUP":
                return TodayTradeChanceBusPopupStrategy.create();
            case "SELLER_CARD_WX_RECOMMEND_POPUP":
                return WechatApplyAddPopupStrategy.create();
            case "SELLE_VIDEO_UP_HOT_POPUP":
                return VideoUpHotPopupStrategy.create();
            case "WX_QR_POPUP":
                return NewWechatPopupStrategy.create();
            case "FIND_PURCHASE_GROUP_CHAT_POPUP":  //寻采购群聊消息展示弹窗
                return SearchingPurchasingPopupStrategy.create();
            case "SELLER_CARD_WX_MESSAGE_POPUP":
                return WechatUserCardPopupStrategy.create();
            case "POPULARITY_POP_PRODUCT":
                return PopularityPopupStrategy.create();
            case "CALL_MATCH_POPUP3":
                return CallMatchPopupWindowStrategy.create();
            case "PASS_THROUGH_CARD_POPUP":
                return DirectCardOnePositionPopupStrategy.create();
            case "SELLE_CERTIFICATE_POPUP":
                return SellerCertPopupStrategy.create();
            case "QUESTION_LEAD_VIDEO_POPUP_NEW":
                return QuestionLeadVideoNewPopupStrategy.create();
            case "TODAY_TRADECHANCE_SUPPLY_REFRESH_POPUP":
                return SupplyExposureScorePopupStrategy.create();
            case "KAI_DAN_BAO_POPUP":
                return KaiDanBaoPopupStrategy.createKaiDanBaoStrategy();
            case "CUSTOMER_MANAGEMENT_UNREAD_MESSAGE_POPUP":
                return CustomerManagerMessagePopupStrategy.create();
            case "FIND_PURCHASE_POPUP":
                return FindProcurementPopupStrategy.create();
            case "XIAOTIAN_WECHAT_ADD_POPUP":
                return XiaotianWechatAddV2Strategy.create();
            case "QUESTION_LEAD_VIDEO_POPUP":
                return QuestionLeadPopupStrategy.create();
            case "WESELL_SELLER_CLUE_POPUP":
                return WolaixiaoBottomPopupStrategy.create();
            case "BUYER_HOME_LEAD_SELLER":
                return LeadSellerPopupStrategy.create();
            case "BUSINESS_XLT_SIGN":
                return BusinessXLTPopupStrategy.createXLTStrategy();
            case "BUSINESS_XLT_WARN":
                return BusinessXLTWarnPopupStrategy.createXLTWarnStrategy();
        }
        return CommonPopupStrategy.create();


    }

    /**
     * Expects popupShowing to be set already. From here the chosen strategy owns the popup, and
     * this manager learns that it closed only through the visibility events below or
     * setPopupShowing.
     */
    private void showPopup(@NonNull PopupEntry popupEntry) {
        log("\u5f53\u524d\u5f39\u7a97\u7c7b\u578b:" + popupEntry.popupMasterType);
        // Tracking needs both type strings. An entry missing either one is still dispatched but
        // not reported, and a missing busId is sent as an empty source.
        if (!TextUtils.isEmpty(popupEntry.popupMasterType) && !TextUtils.isEmpty(popupEntry.popupSubType)) {
            Map<String, String> params = new HashMap<>();
            params.put("function", popupEntry.popupSubType + "_show");
            params.put("source", TextUtils.isEmpty(popupEntry.busId) ? "" : popupEntry.busId);
            ShowServiceUtil.trackEventWithParams(popupEntry.popupMasterType, params);
            StatServiceUtil.trackEventWithParams(popupEntry.popupMasterType, "function",
                    popupEntry.popupSubType + "_show", "source", TextUtils.isEmpty(popupEntry.busId) ? "" : popupEntry.busId);
        }
        // Posted for every entry before dispatch, including entries whose master type turns out to
        // be unknown.
        RxEvents.getInstance().post("STORY_POPUP", "show");
        // Switching on a String needs popupMasterType to be non-null. Seller and common types
        // share sellerStrategyForSubType, and BUS_POPUP uses strategyForSubType.
        switch (popupEntry.popupMasterType) {
            case "SELLER_COMMON_POPUP":
            case "COMMON_POPUP":
                sellerStrategyForSubType(popupEntry).handle(popupEntry);
                break;
            case "BUS_POPUP":
                IPopupStrategy popupStrategy = strategyForSubType(popupEntry);
                if (popupStrategy == null) {
                    log("\u4e0d\u7b26\u5408\u7684\u4e1a\u52a1\u5f39\u7a97\u7c7b\u578b");
                    return;
                }
                popupStrategy.handle(popupEntry);
                break;
            case "AD_POPUP":
            case "SELLER_AD_POPUP":
                AdPopupStrategy.create().handle(popupEntry);
                break;
            case "FIND_BUYERS_POPUP":
                FindPurchasePopupStrategy.createFindPurchaseStrategy().handle(popupEntry);
                break;
            case "COVER":
                CoverPopupStrategy.create().handle(popupEntry);
                break;
            case "CALL_EVALUATION":
            case "SELLER_CALL_EVALUATION":
                EvaluatePopupStrategy.createEvaluateStrategy().handle(popupEntry);
                break;
            case "SELLER_BUS_POPUP":
                sellerStrategyForSubType(popupEntry).handle(popupEntry);
                break;
            // An unknown master type shows nothing, so the flag is released and the next entry is
            // tried at once. A run of unknown entries is therefore consumed one after another in
            // the same call chain, as long as canShowPopup keeps passing.
            default:
                popupShowing = false;
                tryShowNext();
                break;
        }
    }

    /**
     * 找到视频广告的fragment
     */
    private Fragment findAdVideoFragment(List<Fragment> fragments) {
        // Returns the first AdVideoFragment in list order, or null if there is none.
        for (Fragment fragment : fragments) {
            if (fragment instanceof AdVideoFragment) {
                return fragment;
            }
        }
        return null;
    }

    public static MainPagePopupManager getInstance() {
        return instance;
    }

    /**
     * 当前正在显示首页。
     */
    private boolean isOnMainPage() {
        // Only a MainActivity counts as the buyer home page. A visible, resumed, user-visible
        // AdVideoFragment blocks popups outright.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof MainActivity) {
            List<Fragment> fragments = ((MainActivity) activity).getSupportFragmentManager()
                    .getFragments();
            Fragment fragment = findAdVideoFragment(fragments);
            if (fragment != null && fragment.isVisible() && fragment.isResumed() && fragment.getUserVisibleHint()) { // 正在显示广告视频时不弹窗
                return false;
            }
            // Scans from the end of the list, and the first visible, resumed, user-visible
            // fragment decides. For example, with [NewMainPageFragmentV3, X] both showing, X is
            // found first and the result is false.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment1 = fragments.get(i);
                if (fragment1 != null && fragment1.isVisible() && fragment1.isResumed() && fragment1.getUserVisibleHint()) {
                    return fragment1 instanceof NewMainPageFragmentV3 || fragment1 instanceof RecyclerViewFragment || fragment1 instanceof NewMainPageFlutterFragment;
                }
            }
        }
        return false;
    }


    /**
     * 当前正在显示卖家首页。
     */
    private boolean isOnSellerMainPage() {
        // Same rule as isOnMainPage but for SellerMainActivity. This scan ignores
        // getUserVisibleHint, so the last visible, resumed fragment must be a
        // FlutterSellerMainPageFragment.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof SellerMainActivity) {
            List<Fragment> fragments = ((SellerMainActivity) activity).getSupportFragmentManager()
                    .getFragments();
            Fragment fragment = findAdVideoFragment(fragments);
            if (fragment != null && fragment.isVisible() && fragment.isResumed() && fragment.getUserVisibleHint()) { // 正在显示广告视频时不弹窗
                return false;
            }
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment1 = fragments.get(i);
                if (fragment1 != null && fragment1.isVisible() && fragment1.isResumed()) {
                    return fragment1 instanceof FlutterSellerMainPageFragment;
                }
            }
        }
        return false;
    }

    private void log(String str) {
        Log.i(logTag, str);
    }


    /**
     * Setting false only frees the slot; it does not start the next popup, so the caller must also
     * call tryShowNext.
     */
    public void setPopupShowing(boolean popupShowing) {
        this.popupShowing = popupShowing;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onResume() {
    }

    /**
     * 显示 队列中第一条数据
     */
    public void tryShowNext() {
        // Checks the head with peek before removing anything, so a blocked entry stays queued.
        // Only when nothing is showing and the head may be shown is the flag set and the head
        // taken.
        if (!popupQueue.isEmpty()) {
            if (!popupShowing && canShowPopup(popupQueue.peek())) {
                popupShowing = true; // 在进去之前就要 置为true， 防止多次执行的情况。
                showNextPopup();
            } else {
                log("\u9996\u9875\u6709\u6b63\u5728\u663e\u793a\u7684\u5f39\u7a97\uff0c\u65e0\u9700\u663e\u793a\u5f39\u7a97");
            }
        } else {
            log("\u9996\u9875\u5f39\u7a97\u961f\u5217\u4e3a\u7a7a");
        }
    }

    /**
     * Only enqueues. Unlike addPopupSet, it neither marks data as loaded nor calls tryShowNext.
     */
    public void addPopup(PopupEntry popupEntry) {
        popupQueue.offer(popupEntry);
    }

    /**
     * True runs activate and false runs deactivate, so readiness and the loaded state always
     * change together here.
     */
    public void setReady(boolean ready) {
        if (ready) {
            activate();
        } else {
            deactivate();
        }
    }

    /**
     * 判断是否能够显示弹窗
     */
    public boolean canShowPopup(PopupEntry popupEntry) {
        // A null entry, or one not marked by addSellerPopups, needs the buyer home page. Seller
        // entries need the seller home page. Both cases also require ready.
        if (popupEntry == null || !popupEntry.isSellerSource()) {
            return ready && isOnMainPage();
        } else {
            return ready && isOnSellerMainPage();
        }
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Queued entries are kept. Because dataLoaded is cleared, a later activate shows nothing until
     * one of the add-set methods runs again.
     */
    public void deactivate() {
        ready = false;
        dataLoaded = false;
        popupShowing = false;
    }

    /**
     * Shows the head immediately only if data has arrived since the last deactivate; otherwise the
     * next addPopupSet or addSellerPopups call makes the attempt.
     */
    public void activate() {
        ready = true;
        if (dataLoaded) {
            tryShowNext();
        }
    }

    /**
     * Delivered on the main thread through the event binder. Only a hide (false) has an effect: it
     * releases the one-at-a-time slot and tries the next entry, while true is only logged.
     */
    @Receive(tag = "notify_popup_visible_changed", thread = 1)
    public void onPopupVisibleChanged(Boolean showing) {
        log("onPopupStateChanged: showing:" + showing);
        if (!showing) {
            popupShowing = false;
            tryShowNext();
        }
    }

    /**
     * Red-packet events are handled as update-dialog events, which in turn go through the generic
     * popup-visibility handling.
     */
    @Receive(tag = "notify_red_visible_changed", thread = 1)
    public void onRedPacketVisibleChanged(Boolean showing) {
        log("onReaPacketStateChanged: showing:" + showing);
        onUpdateVisibleChanged(showing);
    }

    @Receive(tag = "notify_update_visible_changed", thread = 1)
    public void onUpdateVisibleChanged(Boolean showing) {
        log("onUpdateDialogStateChanged: showing:" + showing);
        onPopupVisibleChanged(showing);
    }

    public void addCoverPopup(PopupCoverWindow.CoverBuild coverBuild) {
        // Builds a COVER entry that carries only the cover builder in its result, and showPopup
        // sends it to CoverPopupStrategy. It uses popSort -1, and where that places it depends on
        // PopupEntry's ordering. Like addPopup, it neither marks data as loaded nor shows
        // anything.
        PopupEntry popupEntry = new PopupEntry();
        popupEntry.popSort = -1;
        popupEntry.popupMasterType = "COVER";
        PopupResult popupResult = new PopupResult();
        popupResult.coverBuild = coverBuild;
        popupEntry.popupResult = popupResult;
        popupQueue.offer(popupEntry);
    }

    public void requestSellerHomePage() {
        // This local shadows the enabled field, which stays unchanged. It carries only the
        // notification permission, sent as 1 when enabled and 0 otherwise.
        boolean enabled = NotificationGuideUtil.isNotificationEnabled(BaseYMTApp.getInstance());
        int isNotifyOpen = enabled ? 1 : 0;
        API.fetchInPage(new MainPageApi.SellerHomePageRequest(isNotifyOpen), new APICallback<MainPageApi.SellerHomePageResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.SellerHomePageResponse sellerHomePageResponse) {
                // Only a response without a status error reaches addSellerPopups. An error status
                // adds nothing and does not trigger tryShowNext.
                if (!sellerHomePageResponse.isStatusError()) {
                    addSellerPopups(sellerHomePageResponse.data);
                }
            }

            @Override
            public void failedResponse(int errorCode, String responseString, Header[] headers) {
                super.failedResponse(errorCode, responseString, headers);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 添加首页弹窗
     */
    public synchronized void addPopupSet(HashSet<PopupEntry> strategies) {
        // Set even for a null or empty set, so a later activate may proceed, and tryShowNext runs
        // in every case.
        dataLoaded = true;
        if (strategies != null && !strategies.isEmpty()) {
            log("popup size:" + strategies.size());
            try {
                for (PopupEntry entry : strategies) {
                    // At most one red-packet entry is admitted per view-create flag: the first one
                    // seen while the flag is set clears it, and later ones in this set are
                    // dropped. HashSet iteration order is unspecified, which decides which red
                    // packet gets in; the queue orders everything else.
                    if (isRedPacketPopup(entry)) {
                        if (persistence.isViewCreate()) {
                            popupQueue.offer(entry);
                            persistence.markViewCreate(false);
                        }
                    } else {
                        popupQueue.offer(entry);
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/MainPagePopupManager");
                log("that cannot be cast Type:" + e.getMessage());
            }
        }
        tryShowNext();
    }

    /**
     * Synchronized like addPopupSet, so the two set-adding methods do not interleave their loops.
     * Each entry is marked as seller before it is offered.
     */
    public synchronized void addSellerPopups(List<PopupEntry> popupEntries) {
        dataLoaded = true;
        if (popupEntries != null && !popupEntries.isEmpty()) {
            log("popup size:" + popupEntries.size());
            for (PopupEntry entry : popupEntries) {
                // The seller mark routes canShowPopup to the seller home-page check for this
                // entry.
                entry.setSellerSource();
                popupQueue.offer(entry);
            }
        }
        // Runs even when the list was null or empty, so an activate that happened before data
        // arrived is followed up here.
        tryShowNext();
    }

}
