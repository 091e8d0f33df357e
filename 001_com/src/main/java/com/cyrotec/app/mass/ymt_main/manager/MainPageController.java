/*
 * Fetches buyer and seller home-page structures from the network, keeps parsed copies of the
 * structures stored in preferences, and merges per-module dynamic data into a tab's static page
 * structure. loadSubPageDynamicData starts a network request and a cache request for the same tab.
 * Each non-null result posts search-text, seller-title and login-guide events, then runs
 * mergeDynamicData over the first pageNo modules. A one-element flag array shared by both
 * subscribers makes the cache result be ignored once the network result has been handled. Merged
 * modules go to ParseDynamicDataCallback one by one; modules with an ad position go only after
 * their own advert request answers, and fetchSkuList loads product lists under a path built from a
 * title's url.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDynamicDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainPageController {

    /**
     * Page-type values sent with the dynamic structure request: sellerPageType when tabType is 1,
     * mainPageType for every other tabType.
     */
    private static String sellerPageType = "seller_page";
    private static String mainPageType = "main_page";

    /**
     * Each field is filled lazily: pageStructCache is returned by getBuyerMainPageCache and
     * sellerPageStructCache by getSellerMainPageCache.
     */
    @Nullable
    private MainPageApi.MainPageStructResponse pageStructCache;
    @Nullable
    private MainPageApi.MainPageStructResponse sellerPageStructCache;

    /**
     * Receives the typed response of fetchBuyerMainPage, fetchSellerMainPage or fetchSkuList, and
     * is called only when the request succeeded.
     */
    public interface GetMainPageDataCallback {
        void onResult(YmtResponse mainPageResponse);
    }

    public MainPageController() {
    }

    /**
     * 获取买家首页结构
     */
    public void fetchBuyerMainPage(GetMainPageDataCallback callback) {
        // Requests the buyer structure tagged with the current page. Failures and empty data only
        // leave a warning trace, and the callback is never called for them.
        API.fetchInPage(new MainPageApi.MainPageStructRequest(MainPageManager.mainPage), new IAPICallback<MainPageApi.MainPageStructResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                if (!response.success || response.responseData == null) {
                    Trace.warnTrace("buyerMainPage net data is null", "com/cyrotec/app/mass/ymt_main/manager/MainPageController$1");
                    return;
                }

                // The result goes straight to the caller and is not written to pageStructCache.
                MainPageApi.MainPageStructResponse keywordsResponse = (MainPageApi.MainPageStructResponse) response.responseData;
                callback.onResult(keywordsResponse);
            }

            // Left empty; all handling happens in completedResponse.
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    @Nullable
    public MainPageApi.MainPageStructResponse getBuyerMainPageCache() {
        // Parses lazily on first use. If reading or parsing fails, or yields null, the field stays
        // null and the next call reads the preferences again.
        if (pageStructCache == null) {
            try {
                Gson gson = new Gson();
                pageStructCache = gson.fromJson(YmtMainPrefrences.getMainInstance().getBuyerMainPageStructCrm(), MainPageApi.MainPageStructResponse.class);
            } catch (Exception e) {
                // Malformed JSON is logged here, and the method returns null instead of throwing.
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/MainPageController");
            }
        }
        return pageStructCache;
    }

    /**
     * 获取卖家首页结构
     */
    public void fetchSellerMainPage(GetMainPageDataCallback callback) {
        // Same flow as the buyer request but for MainPageManager.sellerPage; the result likewise
        // is not written to sellerPageStructCache.
        API.fetchInPage(new MainPageApi.MainPageStructRequest(MainPageManager.sellerPage), new IAPICallback<MainPageApi.MainPageStructResponse>() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                if (!response.success || response.responseData == null) {
                    Trace.warnTrace("sellerrMainPage net data is null", "com/cyrotec/app/mass/ymt_main/manager/MainPageController$2");
                    return;
                }

                MainPageApi.MainPageStructResponse keywordsResponse = (MainPageApi.MainPageStructResponse) response.responseData;
                callback.onResult(keywordsResponse);

            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    @Nullable
    public MainPageApi.MainPageStructResponse getSellerMainPageCache() {
        if (sellerPageStructCache == null) {
            try {
                Gson gson = new Gson();
                // The seller structure comes from its own preference entry, separate from the one
                // the buyer cache reads.
                sellerPageStructCache = gson.fromJson(YmtMainPrefrences.getMainInstance().getSellerMainPageStruct2(), MainPageApi.MainPageStructResponse.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/MainPageController");
            }
        }
        return sellerPageStructCache;
    }

    /**
     * Builds the tag passed with the request in fetchSkuList; for example url "fruit" gives
     * "/appop/opconf/main_page/sku_list/fruit".
     */
    private String buildSkuListPath(String url) {
        return "/appop/opconf/main_page/sku_list/" + url;
    }

    /***
     * 通过RxEvents发送搜索词、卖家标题和登录引导事件
     */
    void postDynamicEvents(com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageDynamicStructResponse ymtResponse) {
        // Search text is posted only when the list has entries, and the seller title only when
        // present. The login guide event is posted on every call with whatever login_guide holds,
        // null included.
        if (ymtResponse.banner_search_text != null
                && ymtResponse.banner_search_text.size() > 0) {
            RxEvents.getInstance().post("action_show_search_text", ymtResponse.banner_search_text);
        }

        if (ymtResponse.seller_title_info != null) {
            RxEvents.getInstance().post("action_show_seller_page_title", ymtResponse.seller_title_info);
        }
        RxEvents.getInstance().post("action_show_login_guide", ymtResponse.login_guide);
    }


    /**
     * onStart and onPopupChecked come only from the network result, while onEntityUpdated comes
     * from both the network and the cache result. onError comes from a null or failed network
     * request.
     */
    public interface GetMainSubPageDynamicDataCallback {
        void onStart();

        void onEntityUpdated(@Nullable MainPageStaticDataEntity entity);

        void onPopupChecked(boolean show);

        void onError();
    }

    /**
     * Called once per merged module. For modules with an ad position it runs later, on the main
     * thread, when the advert response arrives.
     */
    public interface ParseDynamicDataCallback {
        void onParsed(MainPageDataPageStructEntity entity);
    }

    /**
     * 拉取动态数据(网络与缓存)并合并到静态结构的前pageNo项中
     */
    public void loadSubPageDynamicData(MainPageStaticDataEntity entity, int pageNo, int tabType, GetMainSubPageDynamicDataCallback callback, ParseDynamicDataCallback parseCallback) {
        // A null entity ends the call before any request is made, with no callback.
        if (entity == null) {
            return;
        }
        String pageType = mainPageType;
        if (tabType == 1) {
            pageType = sellerPageType;
        }

        // A one-element array lets both anonymous subscribers share one mutable flag. Both observe
        // on the main thread, so the write here and the check in the cache subscriber never run at
        // once. If the cache answers first, its merge stands until the network merge overwrites
        // it.
        final boolean[] netLoaded = {false};
        RxAPI.fetch(new com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageDynamicStructRequest(entity.tab_id, pageType), BaseYMTApp.getInstance().getCurrentPage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageDynamicStructResponse>() {
                    @Override
                    public void call(com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageDynamicStructResponse mainPageDynamicStructResponse) {
                        if (mainPageDynamicStructResponse != null) {
                            // onStart runs before the merge, and onEntityUpdated and
                            // onPopupChecked run after it, so a network result always reaches the
                            // caller in that order.
                            callback.onStart();
                            netLoaded[0] = true;
                            postDynamicEvents(mainPageDynamicStructResponse);
                            mergeDynamicData(mainPageDynamicStructResponse.getData(), entity, pageNo, parseCallback ,false);

                            callback.onEntityUpdated(entity);
                            // Only whether popup is present is passed on, not its content.
                            callback.onPopupChecked(mainPageDynamicStructResponse.popup != null);
                        } else {
                            // A null network result and a failed request both end in onError, the
                            // latter through notifyDynamicDataFailed.
                            callback.onError();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyDynamicDataFailed(callback, throwable);
                    }
                });

        // Reads the same request from the cache, subscribed right after the network one. Unlike
        // the network path, it calls neither onStart nor onPopupChecked.
        RxAPI.fetchCache(new com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageDynamicStructRequest(entity.tab_id, pageType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageDynamicStructResponse>() {
                    @Override
                    public void call(com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageDynamicStructResponse mainPageDynamicStructResponse) {
                        if (mainPageDynamicStructResponse != null && !netLoaded[0]) {
                            postDynamicEvents(mainPageDynamicStructResponse);

                            // isCache true makes mergeDynamicData stop at ad modules and leave
                            // cached guide_wheel modules alone.
                            mergeDynamicData(mainPageDynamicStructResponse.getData(), entity, pageNo, parseCallback ,true);

                            callback.onEntityUpdated(entity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Cache failures reach no callback; onError comes only from the network
                        // path.
                        ignoreDynamicDataError(throwable);
                    }
                });
    }

    /**
     * Walks the first index modules of page_struct, so index must not exceed its size or get(j)
     * throws. For each module, the first dynamic entry with the same model_id is applied; modules
     * with no match are left alone. Example: index 3, static model_ids 5, 7, 9, dynamic model_ids
     * 9, 5: module 0 takes dynamic entry 1, module 1 is skipped, module 2 takes dynamic entry 0.
     */
    void mergeDynamicData(ArrayList<MainPageDynamicDataEntity> mainPageDynamicDataEntities, @Nullable MainPageStaticDataEntity mainPageStaticDataEntity, int index, ParseDynamicDataCallback parseCallback,boolean isCache) {
        if (mainPageDynamicDataEntities == null) {//动态数据缺失
            return;
        }
        // A missing static entity or page_struct leaves nothing to merge into.
        if (mainPageStaticDataEntity == null || mainPageStaticDataEntity.page_struct == null) {
            return;
        }
        for (int j = 0; j < index; j++) {
            for (int i = 0; i < mainPageDynamicDataEntities.size(); i++) {
                if (mainPageStaticDataEntity.page_struct.get(j).model_id == mainPageDynamicDataEntities.get(i).model_id) {
                    // A matched module is merged only if it has a nonzero model_sync or is a
                    // diamond_zone. Otherwise the else branch returns, so no later module is
                    // merged either.
                    if ((mainPageStaticDataEntity.page_struct.get(j).model_sync != 0) || "diamond_zone".equals(mainPageStaticDataEntity.page_struct.get(j).model_type)) {
                        // Ad handling applies when the dynamic entry carries a positive ad
                        // position or the static module is a banner.
                        if ((mainPageDynamicDataEntities.get(i).ad_pos_id > 0 ||
                                "banner".equals(mainPageStaticDataEntity.page_struct.get(j).model_type))) {

                            // From the cache, reaching an ad or banner module returns from the
                            // whole merge. Cached data never fills ad slots, and the modules after
                            // it are left for the network result to merge.
                            if (isCache){
                                return ;
                            }
                            mainPageStaticDataEntity.page_struct.get(j).ad_pos_id = mainPageDynamicDataEntities.get(i).ad_pos_id;
                            if (mainPageDynamicDataEntities.get(i).banner_search_text != null && mainPageDynamicDataEntities.get(i).banner_search_text.size() > 0) {
                                mainPageStaticDataEntity.page_struct.get(j).banner_search_text = mainPageDynamicDataEntities.get(i).banner_search_text;
                            }

                            if (!TextUtils.isEmpty(mainPageDynamicDataEntities.get(i).default_banner)) {
                                mainPageStaticDataEntity.page_struct.get(j).default_banner = mainPageDynamicDataEntities.get(i).default_banner;
                            }

                            // The old list is emptied before any advert request, so an ad module
                            // keeps no stale items. If the advert request fails, its error handler
                            // does nothing and parseCallback is never called for this module.
                            if (!ListUtil.isEmpty(mainPageStaticDataEntity.page_struct.get(j).list_data)) {
                                mainPageStaticDataEntity.page_struct.get(j).list_data.clear();
                            }

                            if (mainPageDynamicDataEntities.get(i).ad_pos_id > 0) {
                                // Copies into final locals because the anonymous subscriber below
                                // can only capture final or effectively final variables, and j
                                // changes before the response arrives.
                                final int ad_pos_id = mainPageDynamicDataEntities.get(i).ad_pos_id;
                                final int finalJ = j;
                                final MainPageStaticDataEntity entity = mainPageStaticDataEntity;
                                RxAPI.fetch(new MainPageApi.AdvertFetchRequest(mainPageDynamicDataEntities.get(i).ad_pos_id), BaseYMTApp.getInstance().getCurrentPage())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<MainPageApi.AdvertFetchResponse>() {
                                            @Override
                                            public void call(MainPageApi.AdvertFetchResponse advertFetchResponse) {
                                                // On a non-error response, the ads are stored in
                                                // AdvertDataManager, the module parses the
                                                // materials, and then the stored ad data is cleared.
                                                // parseCallback runs after either outcome of this
                                                // status check.
                                                if (advertFetchResponse != null && !advertFetchResponse.isStatusError() ) {
                                                    AdvertDataManager.updateLocalData(ad_pos_id, advertFetchResponse.data.avai_ads, advertFetchResponse.data.ad_materials);
                                                    entity.page_struct.get(finalJ).parseFromMateriel(advertFetchResponse.data);
                                                    AdvertDataManager.clearAdData();
                                                }
                                                parseCallback.onParsed(entity.page_struct.get(finalJ));
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });
                            } else {
                                // Banner modules without an ad position are reported at once, with
                                // their list already emptied and any default banner copied.
                                parseCallback.onParsed(mainPageStaticDataEntity.page_struct.get(j));
                            }

                        } else if (!(isCache && "guide_wheel".equals(mainPageStaticDataEntity.page_struct.get(j).model_type))) {
                            // A null data list leaves the module's list untouched, but the module
                            // is still reported below.
                            if (mainPageDynamicDataEntities.get(i).data != null) {
                                // Red-point and diamond_zone modules keep their own list and only
                                // take counts, matched item by item on id.
                                if ("matrix_red_point".equals(mainPageStaticDataEntity.page_struct.get(j).model_type)
                                        || "diamond_zone".equals(mainPageStaticDataEntity.page_struct.get(j).model_type)) {
                                    // 按id把动态数据的红点数合并到静态列表中
                                    for (int k = 0; k < mainPageDynamicDataEntities.get(i).data.size(); k++) {
                                        MainPageListDataEntity mainPageListDataEntity = mainPageDynamicDataEntities.get(i).data.get(k);
                                        ArrayList<MainPageListDataEntity> list_data = mainPageStaticDataEntity.page_struct.get(j).list_data;
                                        if (list_data != null) {
                                            for (int l = 0; l < list_data.size(); l++) {
                                                long id = list_data.get(l).id;
                                                // Static entries with id 0 never match and keep
                                                // their red count. Example: static ids 3, 0, 8 and a
                                                // dynamic entry with id 8 and red_num 2: only the
                                                // third static entry gets red_num 2.
                                                if (id != 0 && id == mainPageListDataEntity.id) {
                                                    list_data.get(l).red_num = mainPageListDataEntity.red_num;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Replaces the list reference, so the module and the dynamic
                                    // entity now share the same list object.
                                    mainPageStaticDataEntity.page_struct.get(j).list_data = mainPageDynamicDataEntities.get(i).data;
                                }
                            }
                            parseCallback.onParsed(mainPageStaticDataEntity.page_struct.get(j));
                        }
                    } else {
                        // An unsynced match ends the whole merge, including modules after this
                        // one.
                        return;
                    }
                    // Stops scanning dynamic entries for this module once one with the same
                    // model_id has been handled.
                    break;
                }
            }
        }
    }

    /**
     * Requests skuSize products starting at position, sending buildSkuListPath(titleEntity.url) as
     * the request tag. The callback gets the raw response only on success.
     */
    public void fetchSkuList(final MainPageStaticDataEntity currentEntity, MainPageListTitleEntity titleEntity, int position, int skuSize, int entityIndex, boolean isTab, final GetMainPageDataCallback callback) {
        API.fetchInPageWithTag(new com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageSkuListRequest(position, skuSize), buildSkuListPath(titleEntity.url), new IAPICallback<com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageSkuListResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                // Answers for any other request type are dropped without a callback.
                if (!(apiRequest instanceof com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageSkuListRequest)) {
                    return;
                }
                if (!response.success) {
                    return;
                }
                com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageSkuListResponse keywordsResponse = (com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageSkuListResponse) response.responseData;
                callback.onResult(keywordsResponse);
            }

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 根据主页每项的数据,包装成MainPageDataPageStructEntity列表
     */
    public ArrayList<MainPageDataPageStructEntity> wrapListAsPageStructs(ArrayList<MainPageListDataEntity> data, String model_type) {
        // Always returns a new list, empty for null or empty input. Every wrapper gets the same
        // model_type and one source entry as title_info, so three entries with "grid" give three
        // wrappers typed "grid".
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
    private static void notifyDynamicDataFailed(GetMainSubPageDynamicDataCallback callback, Throwable throwable) {
        // Reached from the network subscriber's error handler; the throwable is not passed on.
        callback.onError();
    }

    /**
     * 忽略动态数据缓存请求的异常
     */
    private static void ignoreDynamicDataError(Throwable throwable) {

    }


}
