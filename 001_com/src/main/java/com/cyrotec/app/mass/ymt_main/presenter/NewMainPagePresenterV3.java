/*
 * Drives the buyer home page: it reads a cached page structure, or requests one from the network
 * when the cache is empty or unreadable, and then splits that structure into parts for the view
 * and shared managers. loadStructFromCache parses the cached JSON off the main thread and hands it
 * to handleStructEntity. That method either processes the structure or fetches the static page,
 * whose reply is saved and then processed the same way. processStaticData moves special nodes out
 * by style, gathers recommend block ids and may start the dynamic request, whose icons and popups
 * go to MainPageStaticSingleton and MainPagePopupManager. Separate methods fetch bubbles, hot
 * search words, the hover-ball ad and the bottom wheel guide.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotSearchEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.MainBubbleEntity;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.manager.AdDataCallback;
import com.cyrotec.app.mass.ymt_main.manager.MainDataHelpManager;
import com.cyrotec.app.mass.ymt_main.manager.MainPageControllerV2;
import com.cyrotec.app.mass.ymt_main.manager.MainPageManager;
import com.cyrotec.app.mass.ymt_main.util.CallMatchmakingUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.BottowWheelGuideEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.Header;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 采购商首页 presenter
 */
public class NewMainPagePresenterV3 {

    /**
     * Preference key for the one-time first-login flag that resolveLoginStatus reads and resets.
     */
    private static final String firstLoginStatusKey = "first_login_status";
    final IView view;
    private MainPageControllerV2 controller;

    @Nullable
    public MainPageStructEntity dataEntity;
    /**
     * Set to the "purchase" node by processStaticData, or reset to null when a newly processed
     * structure has no such node.
     */
    public MainPageStructEntity purchaseEntity;
    public MainPageStructEntity homePageTopTabEntity;
    /**
     * Set to the "homePageRecommend" node by processStaticData, or reset to null when a new
     * structure lacks it.
     */
    public MainPageStructEntity homePageRecommendEntity;
    /**
     * Recommend block ids gathered from the structure tree and sent with the dynamic request;
     * cleared on every processStaticData call and refilled only when a non-default config version
     * is stored.
     */
    public List<String> recommendBlocks = new ArrayList<>();
    @Nullable
    public MainPageStructEntity homePageSearchEntity;

    public static int requestCode = 1315;

    /**
     * Preference key under which the buyer home page structure JSON is cached; loadStructFromCache
     * reads it with an empty default.
     */
    private static final String structCacheKey = "buyer_main_page_struct_crm";

    public NewMainPagePresenterV3(IView iView) {
        this.view = iView;
        controller = new MainPageControllerV2();
    }

    private static void logCacheParseError(Throwable throwable) {
        Log.e("zkh", "RX 首页解析缓存文件失败");
    }

    private static void notifyAdSubscribeError(AdDataCallback callback, Throwable throwable) {
        callback.onError();
    }

    /**
     * Returns null for malformed JSON after logging the text, so handleStructEntity treats a bad
     * cache like a missing one and requests the static page instead.
     */
    private MainPageStructEntity parseStructEntity(String text) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(text, MainPageStructEntity.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/NewMainPagePresenterV3");
            Log.e("zkh", text + "-");
            return null;
        }
    }

    private void handleBubbleResponse(MainPageApi.MainBubbleGuideResponse response) {
        view.dispatchBubbleData(response.result);
    }

    /**
     * Only a reply with at least one node is saved and processed; a null reply, null data or empty
     * node list leaves the current page as it is.
     */
    private void handleStaticResponse(YmtResponse response) {
        com.cyrotec.app.plugin.common.api.MainPageApi.MainPageStaticResponse staticResponse = (com.cyrotec.app.plugin.common.api.MainPageApi.MainPageStaticResponse) response;
        if (staticResponse != null && staticResponse.data != null && staticResponse.data.nodes != null && staticResponse.data.nodes.size() > 0) {
            MainPageManager.getInstance().saveMainPageStruct(staticResponse.data);
            processStaticData(staticResponse.data);
        }
    }

    private void handleHotSearchResponse(MainPageApi.HotSearchResponse response, int requestCode) {
        view.dispatchHotSearch(response.result, requestCode);
    }

    /**
     * A cached structure with nodes is used directly; anything else falls back to the static page
     * request, whose reply goes through handleStaticResponse.
     */
    private void handleStructEntity(MainPageStructEntity structEntity) {
        if (structEntity != null && structEntity.nodes != null && structEntity.nodes.size() > 0) {
            processStaticData(structEntity);
            Log.v("zkh", "读取托底数据成功");
        } else {  // 如果用户本地数据缓存不存在，则发起托底数据请求
            Log.v("zkh", "托底不满足条件,不走托底数据");
            controller.fetchStaticMainPage(response -> handleStaticResponse(response));
        }
    }

    /**
     * Walks the tree depth-first, adding each non-empty displayDesc.recommendBlock before those of
     * its children, so the list follows tree order and keeps duplicates.
     */
    private void collectRecommendBlocks(MainPageStructEntity mainPageStructEntity) {
        if (mainPageStructEntity != null) {
            // 如果mainPageStruct本身含有recommendBlock也收集
            if (mainPageStructEntity.displayDesc != null) {
                if (mainPageStructEntity.displayDesc.recommendBlock != null && !TextUtils.isEmpty(mainPageStructEntity.displayDesc.recommendBlock)) {
                    recommendBlocks.add(mainPageStructEntity.displayDesc.recommendBlock);
                }
            }
            if (mainPageStructEntity.nodes != null && !mainPageStructEntity.nodes.isEmpty()) {
                for (MainPageStructEntity structEntity : mainPageStructEntity.nodes) {
                    collectRecommendBlocks(structEntity);
                }
            }
        }
    }

    /**
     * Mutates structEntity in place: for each special style the first matching node is stored and
     * then removed from nodes, so later lookups and the final page structure see only what
     * remains. Throws when the entity or its node list is null; the handlers above check for nodes
     * before calling.
     */
    public void processStaticData(MainPageStructEntity structEntity) {
        if (structEntity == null || structEntity.nodes == null) {
            throw new RuntimeException("seller static data is null");
        }
        // region 1.取出homePageTopTab,然后从原来的数据中删除
        int index = indexOfStyle(structEntity, "homePageTopTab");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                homePageTopTabEntity = structEntity.nodes.get(index);
            }
            structEntity.nodes.remove(index);
        }
        // endregion
        // region 1.取出homePageSearch,然后从原来的数据中删除
        index = indexOfStyle(structEntity, "homePageSearch");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                homePageSearchEntity = structEntity.nodes.get(index);
            }
            structEntity.nodes.remove(index);
        }
        // 发布弹窗
        index = indexOfStyle(structEntity, "publishPopup");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                MainDataHelpManager.getInstance().setSecondaryNode(structEntity.nodes.get(index));
            }
            structEntity.nodes.remove(index);
        }
        // region 1.发布TAB
        index = indexOfStyle(structEntity, "publishTab");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                MainDataHelpManager.getInstance().setPublishTabNode(structEntity.nodes.get(index));
            }
            structEntity.nodes.remove(index);
        }
        // region 1.取出hoverBall,然后从原来的数据中删除
        index = indexOfStyle(structEntity, "homePageHoverBall");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                MainDataHelpManager.getInstance().setHoverBallNode(structEntity.nodes.get(index));
            }
            structEntity.nodes.remove(index);
        }
        // region 1.mantleLayer,然后从原来的数据中删除
        index = indexOfStyle(structEntity, "mantleLayer");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                MainDataHelpManager.getInstance().setMantleLayerNode(structEntity.nodes.get(index));
            }
            structEntity.nodes.remove(index);
        }
        // region 1.purchase
        purchaseEntity = null;
        index = indexOfStyle(structEntity, "purchase");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                purchaseEntity = structEntity.nodes.get(index);
            }
            structEntity.nodes.remove(index);
        }
        // region 1.homePageRecommend
        // 先把homePageRecommend向前移动一个层级
        homePageRecommendEntity = null;
        index = indexOfStyle(structEntity, "homePageRecommend");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                homePageRecommendEntity = structEntity.nodes.get(index);
            }
            structEntity.nodes.remove(index);
        }
        // region 1.取出顶部导航配置数据,然后从原来的数据中删除
        index = indexOfStyle(structEntity, "navBar");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                MainDataHelpManager.getInstance().setMainPageStruct(structEntity.nodes.get(index));
            }
            structEntity.nodes.remove(index);
        } else {
            //没有导航配置数据，将顶部导航配置信息清空
            MainDataHelpManager.getInstance().clearAllCache();
        }
        // region 1.首先删除我现有数据里面的数据
        MainPageStaticSingleton.getInstance().mainPageStruct = null;
        // region 1.取出icon合并模块数据
        if (indexOfStyle(structEntity, "homePageIconMerge") > -1) {
            int iconIndex = indexOfStyle(structEntity, "homepageTileDynamic");
            if (iconIndex >= 0) {
                if (iconIndex < structEntity.nodes.size()) {
                    MainPageStaticSingleton.getInstance().mainPageStruct = structEntity.nodes.get(iconIndex);
                }
                structEntity.nodes.remove(iconIndex);
            }
        }

        // region 1.取出AB实验数据
        index = indexOfStyle(structEntity, "homepageAb");
        if (index >= 0) {
            if (index < structEntity.nodes.size()) {
                MainDataHelpManager.getInstance().setHomepageAbNode(structEntity.nodes.get(index));
            }
            structEntity.nodes.remove(index);
        }

        // The nodes left after all removals become the shared page structure that
        // refreshSubPageData later reads.
        MainPageStaticSingleton.getInstance().setPageStruct(structEntity);
        YmtMainApp.launchCount = structEntity.id;
        // Emptied on every call so processing the cache and then a fresh reply does not stack the
        // same ids twice.
        if (recommendBlocks != null && !recommendBlocks.isEmpty()) {
            recommendBlocks.clear();
        }
        // While the stored version is still the "default" fallback, no blocks are gathered and no
        // dynamic request starts, so the list stays empty.
        String buyerStructVersion = UpdateConfigDataManager.getInstance().
                getConfigDataVersionSP().getString(MainPageManager.buyerMainPageStructCrmVersion, "default");
        if (!buyerStructVersion.equals("default")) {//第一次请求静态化数据也不走动态逻辑
            collectRecommendBlocks(structEntity);
            // The tile node was removed from the tree above, so its blocks have to be gathered
            // separately.
            if (MainPageStaticSingleton.getInstance().mainPageStruct != null) {
                collectRecommendBlocks(MainPageStaticSingleton.getInstance().mainPageStruct);
            }
            refreshSubPageData(true);
        }
        Log.v("zkh", "数据处理完毕");
        // The view is refreshed and STATIC_UPDATE is posted whether or not the dynamic request was
        // started.
        view.onRefresh();
        //发送静态化数据更新完毕的通知
        RxEvents.getInstance().post("STATIC_UPDATE", "");
    }

    /**
     * Uses the view as the request page when it is an IStagPage, otherwise the app's current page;
     * the other fetch methods make the same choice.
     */
    public void requestBubbleData(int time) {
        controller.fetchBubbleGuide(view instanceof IStagPage ? (IStagPage) view : BaseYMTApp.getApp().getCurrentPage(), response -> handleBubbleResponse(response), time);
    }

    /**
     * 从缓存中获取首页信息
     */
    public void loadStructFromCache() {
        // Reads the preference, parses on the io scheduler, then handles the result on the main
        // thread; the error handler only logs, leaving the page without data.
        RxPrefrences.create("com.cyrotec.app.prefs").getString(structCacheKey, "")
                .observeOn(Schedulers.io())
                .map(text -> parseStructEntity(text))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(structEntity -> handleStructEntity(structEntity), throwable -> logCacheParseError(throwable));
    }


    /**
     * 返回nodes中style等于type的节点下标，没有则返回-1
     *
     * @param structEntity
     * @param type
     * @return
     */
    public int indexOfStyle(MainPageStructEntity structEntity, String type) {
        // Only the first match is returned, so processStaticData removes a single node for each
        // style; nodes with a null style are skipped.
        if (structEntity != null && structEntity.nodes != null) {
            for (int i = 0; i < structEntity.nodes.size(); i++) {
                String style = structEntity.nodes.get(i).style;

                if (style != null && style.equals(type)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 拉取动态化数据，并将动态化数据放到静态化数据里去
     *
     * @param structEntity
     */
    public void loadSubPageData(MainPageStructEntity structEntity, boolean isRefresh) {
        // Does nothing for a null structure. notificationSwitch is 1 when notifications are
        // enabled and 0 otherwise, and the login status is resolved here, so the first request
        // after login consumes the one-time flag.
        if (structEntity != null) {
            int notificationSwitch = NotificationGuideUtil.isNotificationEnabled(BaseYMTApp.getApp()) ? 1 : 0;
            //请求采购商动态化
            controller.fetchDynamicPage(recommendBlocks, view instanceof IStagPage ? (IStagPage) view : BaseYMTApp.getApp().getCurrentPage(), resolveLoginStatus(), notificationSwitch, new MainPageControllerV2.GetMainSubPageDynamicDataCallback() {
                @Override
                public void onStart() {
                    // The view is told the data is ready when the request starts, not when results
                    // arrive.
                    if (view != null) {
                        view.getDataOk();
                    }
                }

                @Override
                public void onError() {
                    if (view != null) {
                        view.getDataError();
                    }
                }

                //获取样式下的icon层级数据
                @Override
                public void onData(HashMap<String, Object> jsonObject) {

                    // The icon data in the returned map is merged into the shared page structure.
                    MainPageStaticSingleton.getInstance().refreshIcons(jsonObject);

                }

                //获取弹窗信息，然后交给首页弹窗管理
                @Override
                public void onPopupList(HashSet<PopupEntry> newPopSet) {

                    //接口请求成功之后在判断是否需要特殊弹窗（外呼弹窗）
                    if (CallMatchmakingUtil.getInstance().shouldShowPopToday()) {
                        // Each branch ends in exactly one addPopupSet call, so the server popups
                        // are delivered whether the call-popup request is skipped, succeeds or
                        // fails.
                        API.fetchInPage(new UserInfoApi.getCallPopRequest(), new APICallback<UserInfoApi.getCallPopResponse>() {

                            @Override
                            public void completedResponse(IAPIRequest request, UserInfoApi.getCallPopResponse response) {
                                // On a good reply an extra business popup is added with sort 9999
                                // and show type 421, and its four pop fields are copied from the
                                // reply.
                                if (!response.isStatusError() && response.result != null) {
                                    PopupEntry entry = new PopupEntry();
                                    PopupResult popupResult = new PopupResult();
                                    entry.popupResult = popupResult;
                                    entry.popSort = 9999;
                                    entry.popupSubType = "POPUP_TELEPHONE_NEGOTIATION";
                                    entry.popupMasterType = "BUS_POPUP";
                                    popupResult.show_type = 421;
                                    popupResult.inPop = response.result.inPop;
                                    popupResult.listPop = response.result.listPop;
                                    popupResult.noPop = response.result.noPop;
                                    popupResult.yesPop = response.result.yesPop;
                                    newPopSet.add(entry);
                                }
                                MainPagePopupManager.getInstance().addPopupSet(newPopSet);
                            }

                            @Override
                            public void failedResponse(int statusCode, String statusCode1, Header[] headers) {
                                MainPagePopupManager.getInstance().addPopupSet(newPopSet);
                            }
                        }, YMTSupportApp.getInstance2().getCurrentPage());
                    } else {
                        MainPagePopupManager.getInstance().addPopupSet(newPopSet);
                    }
                }
            });
        }
    }

    /**
     * Logged out (no function code): returns 1 and stores 1. Logged in: returns the stored flag (0
     * when unset). A stored 1 is reset to 0, so it is reported only once.
     */
    public int resolveLoginStatus() {
        int firstLoginStatus;
        String functionCode = BaseAppPreferences.getInstance().getString("key_function_code", "");
        if (TextUtils.isEmpty(functionCode)) {//未登陆状态，将标识改为第一次登陆
            firstLoginStatus = 1;
            BaseAppPreferences.getInstance().putInt(firstLoginStatusKey, 1);
        } else {
            firstLoginStatus = BaseAppPreferences.getInstance().getInt(firstLoginStatusKey, 0);
            if (firstLoginStatus == 1) {
                BaseAppPreferences.getInstance().putInt(firstLoginStatusKey, 0);
            }
        }
        return firstLoginStatus;
    }

    /**
     * 获取广告数据
     * PD_BUYER_HOME_BALL : 采购商首页悬浮球
     *
     * @param callback
     */
    public void loadHomeBallAd(final AdDataCallback callback) {
        // Fetched without cache; the data goes straight to onSuccess, and any error calls onError
        // without its details.
        AdvertDataManager.getOperationAdsNotCache("PD_BUYER_HOME_BALL")
                .subscribe(callback::onSuccess,
                        throwable -> notifyAdSubscribeError(callback, throwable));
    }

    /**
     * 静态化数据更新后再更新动态化数据
     *
     * @param isRefresh
     */
    public void refreshSubPageData(boolean isRefresh) {
        // Passes the shared page structure set by processStaticData; when it is null,
        // loadSubPageData does nothing.
        loadSubPageData(MainPageStaticSingleton.getInstance().getPageStruct(), isRefresh);
    }

    /**
     * Loads the bottom wheel guide for a logged-in user; the view gets it through
     * refreshSlideView (NewMainPagePresenterV3$2).
     */
    public void fetchBottomRocketIfLogged() {
        // Skipped unless a phone number is bound; the request carries the current customer id.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            API.fetch(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.BottomRocketRequest(UserInfoManager.getInstance().getCustomerId()),
                    new NewMainPagePresenterV3$2(this), view instanceof IStagPage ? (IStagPage) view : BaseYMTApp.getApp().getCurrentPage());
        }
    }

    /**
     * 获取热搜词
     */
    public void loadHotSearch() {
        // The response and the request code the controller returns are passed unchanged to
        // dispatchHotSearch.
        controller.fetchHotSearch(view instanceof IStagPage ? (IStagPage) view : BaseYMTApp.getApp().getCurrentPage(), (response, requestCode1) -> handleHotSearchResponse(response, requestCode1));
    }

    /**
     * Page-side callbacks: getDataOk fires when the dynamic request starts, getDataError when it
     * fails, and onRefresh after each structure is processed.
     */
    public interface IView {
        void showAdvertPop();

        void getDataOk();

        void getDataError();

        void showFocusDialog(MainPageApi.MainPageFocusDialogResponse response, String toast);

        void refreshSlideView(List<BottowWheelGuideEntity> result);

        void dispatchBubbleData(List<MainBubbleEntity> result);

        void dispatchHotSearch(List<HotSearchEntity> result, int requestCode);

        void onRefresh();

        /**
         * Loading of the page data has started; the page shows no separate loading state.
         */
        default void onLoadStart() {
        }
    }
}
