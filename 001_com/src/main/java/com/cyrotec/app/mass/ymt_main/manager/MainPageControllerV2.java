/*
 * Requests the newer home page's static structure, its dynamic module data, hot search words and
 * bubble guides, delivering each on the main thread. fetchStaticMainPage sends the structure
 * version stored in config preferences and passes the response on unless its status is an error.
 * fetchDynamicPage races a network request against a cache read and broadcasts the data through
 * RxEvents. It hands the popup list over 200 ms after the data. Errors from the hot search, bubble
 * guide and cache requests are swallowed.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.api.DynamicPageApi;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainPageControllerV2 {

    public interface FocusDialogCallback {
        void onFocusDialogResponse(MainPageApi.MainPageFocusDialogResponse response);
    }

    /**
     * Receives the static structure response from fetchStaticMainPage, only when its status is not
     * an error.
     */
    public interface GetMainPageDataCallback {
        void onResult(YmtResponse mainPageResponse);
    }

    public MainPageControllerV2() {
    }

    /**
     * 根据主页每项的数据,包装成MainPageDataPageStructEntity列表
     */
    public ArrayList<MainPageDataPageStructEntity> wrapListAsPageStructs(ArrayList<MainPageListDataEntity>
                                                                                 data, String model_type) {
        // Always returns a new list, empty for null or empty input. Every wrapper gets the given
        // model_type and wraps one source entry as title_info.
        ArrayList<MainPageDataPageStructEntity> dataPageStructEntities = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return dataPageStructEntities;
        }
        for (int i = 0; i < data.size(); i++) {
            MainPageDataPageStructEntity item = new MainPageDataPageStructEntity();
            MainPageListDataEntity entity = data.get(i);
            item.model_type = model_type;
            item.title_info = entity;
            dataPageStructEntities.add(item);
        }
        return dataPageStructEntities;
    }

    /**
     * 动态数据请求失败时通知回调
     */
    private static void notifyDynamicDataFailed(GetMainSubPageDynamicDataCallback callback) {
        // Used for network failures of fetchDynamicPage; a null network response reaches onError
        // directly instead.
        callback.onError();
    }

    public void fetchStaticMainPage(final GetMainPageDataCallback callback) {

        // The version stored under buyerMainPageStructCrmVersion goes with the request, or
        // "default" when nothing is stored.
        API.fetchInPage(new com.cyrotec.app.plugin.common.api.MainPageApi.MainPageStaticRequest(UpdateConfigDataManager.getInstance()
                        .getConfigDataVersionSP().getString(MainPageManager.
                                buyerMainPageStructCrmVersion, "default")),
                new APICallback<com.cyrotec.app.plugin.common.api.MainPageApi.MainPageStaticResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.MainPageApi.MainPageStaticResponse response) {
                        // Status errors are traced and dropped, and the callback gets no failure
                        // notice.
                        if (response.isStatusError()) {
                            Trace.warnTrace("buyerMainPage net data is null",
                                    "com/cyrotec/app/mass/ymt_main/manager/MainPageControllerV2$1");
                            return;
                        }
                        callback.onResult(response);
                    }
                }, BaseYMTApp.getInstance().getCurrentPage());
    }

    public void fetchDynamicPage(List<String> moduleNames, IStagPage iStagPage, int requestType,
                                 int getServerIndexApiVersion, final GetMainSubPageDynamicDataCallback callback) {
        // The network result and, unless requestType is 1, the cached one both reach onData; a
        // cached result arriving after the network one is dropped. Only the network path calls
        // onStart, onError and onPopupList.
        final boolean[] networkDelivered = {false};
        // The network request is bound to iStagPage. moduleNames, requestType and the API version
        // go into both this request and the cache request.
        RxAPI.fetch(new DynamicPageApi.MainPageDynamicRequest(moduleNames, requestType, getServerIndexApiVersion),
                iStagPage).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DynamicPageApi.MainPageDynamicResponse>() {
                    @Override
                    public void call(DynamicPageApi.MainPageDynamicResponse serverIndexResponse) {
                        if (serverIndexResponse != null) {
                            // Set before any callback, so a cache result observed later on the
                            // main thread is dropped. If the cache answers first, onData fires
                            // twice: cache data, then network data.
                            networkDelivered[0] = true;
                            callback.onStart();
                            callback.onData(serverIndexResponse.data);
                            postDynamicData(serverIndexResponse.data, false);
                            // Even when channelLink is present, postChannelLink posts it only for
                            // requestType 1.
                            if (serverIndexResponse.channelLink != null) {
                                postChannelLink(serverIndexResponse.channelLink, requestType);
                            }

                            // The popup list reaches the callback 200 ms after onData, posted
                            // through the app's main handler.
                            BaseYMTApp.getInstance().getMainHandler().postDelayed(()
                                    -> notifyPopupList(callback, serverIndexResponse), 200);
                        } else {
                            callback.onError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyDynamicDataFailed(callback);
                    }
                });

        // For requestType 1 only the network result is delivered, never a cached one.
        if (requestType != 1) {
            RxAPI.fetchCache(new DynamicPageApi.MainPageDynamicRequest(moduleNames, requestType, getServerIndexApiVersion))

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DynamicPageApi.MainPageDynamicResponse>() {
                        @Override
                        public void call(DynamicPageApi.MainPageDynamicResponse mainPageDynamicResponse) {
                            if (mainPageDynamicResponse != null && !networkDelivered[0]) {
                                callback.onData(mainPageDynamicResponse.data);
                                // Cached data goes out under its own event key, so listeners can
                                // tell it apart from network data.
                                postDynamicData(mainPageDynamicResponse.data, true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ignoreDynamicDataError(throwable);
                        }
                    });
        }
    }


    /**
     * onData receives the response's data map unchanged, the same map that postDynamicData
     * broadcasts.
     */
    public interface GetMainSubPageDynamicDataCallback {
        void onStart();

        void onData(HashMap<String, Object> data);

        void onPopupList(HashSet<PopupEntry> popupEntries);

        void onError();
    }

    private static void notifyPopupList(GetMainSubPageDynamicDataCallback callback, DynamicPageApi.MainPageDynamicResponse response) {
        callback.onPopupList(response.popupList);
    }

    /**
     * 忽略动态数据缓存请求的异常
     */
    private static void ignoreDynamicDataError(Throwable throwable) {

    }

    /**
     * Delivers a non-null hot search response, with its show_time passed alongside. Null results
     * and failures never reach the callback.
     */
    public void fetchHotSearch(IStagPage iStagPage, final SearchResponseCallBack responseCallBack) {
        RxAPI.fetch(new MainPageApi.HotSearchRequest(), iStagPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MainPageApi.HotSearchResponse>() {
                    @Override
                    public void call(MainPageApi.HotSearchResponse hotSearchResponse) {
                        if (hotSearchResponse != null) {
                            responseCallBack.onHotSearch(hotSearchResponse, hotSearchResponse.show_time);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ignoreHotSearchError(throwable);
                    }
                });
    }

    private static void ignoreHotSearchError(Throwable throwable) {
    }

    public interface SearchResponseCallBack {
        void onHotSearch(MainPageApi.HotSearchResponse serverIndexResponse, int show_time);
    }

    public void fetchBubbleGuide(IStagPage iStagPage, final BubbleResponseCallBack responseCallBack, int pageNo) {
        // Asks for page pageNo with a fixed page size of 10. Only non-null responses reach the
        // callback, and failures are ignored.
        RxAPI.fetch(new MainPageApi.MainBubbleGuideRequest(pageNo, 10), iStagPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MainPageApi.MainBubbleGuideResponse>() {
                    @Override
                    public void call(MainPageApi.MainBubbleGuideResponse mainBubbleGuideResponse) {
                        notifyBubbleGuide(responseCallBack, mainBubbleGuideResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ignoreBubbleError(throwable);
                    }
                });
    }

    private static void notifyBubbleGuide(BubbleResponseCallBack responseCallBack, MainPageApi.MainBubbleGuideResponse mainBubbleGuideResponse) {
        if (mainBubbleGuideResponse != null) {
            responseCallBack.onBubbleGuide(mainBubbleGuideResponse);
        }
    }

    private static void ignoreBubbleError(Throwable throwable) {

    }

    public interface BubbleResponseCallBack {
        void onBubbleGuide(MainPageApi.MainBubbleGuideResponse serverIndexResponse);
    }

    /**
     * Posts the data map under "dynamic_data_change_cache" for cached data and
     * "dynamic_data_change" otherwise. Then, when no phone number is bound, it posts a login-guide
     * event with an empty string, so a fetch answered by both cache and network can post that
     * guide twice.
     */
    private void postDynamicData(final HashMap<String, Object> list, boolean isCache) {
        RxEvents.getInstance().post(isCache ? "dynamic_data_change_cache" : "dynamic_data_change", list);
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            RxEvents.getInstance().post("action_show_login_guide", "");
        }
    }

    // 只有请求类型为1时才发送频道链接
    private void postChannelLink(String channelLink, int requestType) {
        if (requestType == 1) {
            RxEvents.getInstance().post("dynamic_data_channel_link", channelLink);
        }
    }

}
