/*
 * Drives a promotion page. loadMainPage loads the tab's page structure from cache and network and
 * fills its ad slots, then a SKU list is paged in from requestUrl and the combined list is pushed
 * to an IView. The callbacks write shared state (staticData, pageData, tabItem, skuItems,
 * pageIndex, selectedSku, isRefreshing), and renderView reads it. Rendering and next-page loading
 * are never called directly. They are wrapped in RenderViewClosure and LoadNextPageClosure and
 * handed to EventHandler.onPageEvent, together with join points built from static parts created at
 * class load. After detachView sets view to null, the callbacks stop touching the view.
 */
package com.cyrotec.app.mass.promotion.presenter;

import android.text.TextUtils;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.fetchers.api.SourceTagLinker;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.manager.PromotionMainDataManager;
import com.cyrotec.app.mass.promotion.viewItem.EmptyTextViewItem;
import com.cyrotec.app.mass.promotion.viewItem.PromotionTabItem;
import com.cyrotec.app.mass.promotion.viewItem.SuggestSkuListViewItem;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDynamicDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.CommonItemManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxAPI;
import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PromotionMainPresenter {
    /**
     * Base path of the SKU list endpoint; the tab's tab_url_suffix from staticData is appended to
     * it when categoryId is not positive.
     */
    public static final String SKU_LIST_PATH = "/appop/opconf/main_page/sku_list/";
    /**
     * Page size and also the step of pageIndex, which works as an item offset: the second page is
     * requested with pageIndex 10, the third with 20.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Static join-point parts for onRefresh and onLoadMore, created once by initJoinPoints in the
     * static initializer and reused for every event.
     */
    private static JoinPoint.StaticPart onRefreshJoinPoint;
    private static JoinPoint.StaticPart onLoadMoreJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * View contract; the id and sort accessors are read on every fetchSkuList call rather than
     * stored by the presenter.
     */
    public interface IView extends IYmtBaseView {
        int categoryId();

        int tabId();

        int locationId();

        String skuOrder();

        void setTitleText(String title);

        void setCanLoadMore(boolean canLoadMore);

        /**
         * Receives the full item list and a scroll index: the number of static items when the list
         * was rebuilt by a selection change, otherwise 0.
         */
        void onRefresh(List list, int index);

        void finish();
    }

    /**
     * Set to null by detachView; the async callbacks check it before touching the view.
     */
    IView view;
    PromotionTabItem tabItem;
    /**
     * Creation time, used only for the elapsed-time log in renderView.
     */
    long startTime = System.currentTimeMillis();
    /**
     * SKU items accumulated across pages; cleared when a response arrives for pageIndex 0.
     */
    List<SuggestSkuListViewItem> skuItems = new ArrayList<>();
    MainPageStaticDataEntity staticData;
    /**
     * Offset of the next SKU page, stepped by PAGE_SIZE and reset to 0 on selection changes.
     */
    int pageIndex;
    /**
     * Page structure list from buildPageObservable; renderView serializes it to JSON to build the
     * static items.
     */
    List pageData;
    /**
     * True after selectProduct or clearSelection, false after loadNextPage; it picks the index
     * passed to IView.onRefresh.
     */
    private boolean isRefreshing;
    /**
     * Empty means no product filter; renderView re-marks tab selections only when it is non-empty.
     */
    private String selectedSku = "";
    /**
     * Null until the first page-structure emission; that first assignment is what triggers the
     * initial SKU fetch.
     */
    private String requestUrl;

    /**
     * Builds the method-execution static parts describing onRefresh and onLoadMore; they must
     * exist before any event, so the static initializer calls this.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PromotionMainPresenter.java", PromotionMainPresenter.class);
        onRefreshJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "onRefresh",
                "com.cyrotec.app.mass.promotion.presenter.PromotionMainPresenter", "", "", "", "void"), 143);
        onLoadMoreJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoadMore",
                "com.cyrotec.app.mass.promotion.presenter.PromotionMainPresenter", "", "", "", "void"), 246);
    }

    public PromotionMainPresenter(IView view) {
        this.view = view;
    }

    /**
     * Cached and network responses are merged, so the page can render twice, first from cache and
     * then from the network. Responses with a status error are dropped, and an error in either
     * stream shows a message and finishes the view.
     */
    public void loadMainPage() {
        view.showProgressDialog();

        MainPageApi.MainPageDynamicStructRequest request = new MainPageApi.MainPageDynamicStructRequest(view.tabId(), null);

        Observable<List> observable = RxAPI.fetch(request)
                .filter(response -> !response.isStatusError())
                .flatMap(response -> buildPageObservable(response, false));

        Observable.merge(RxAPI.fetchCache(request)
                        .filter(response -> !response.isStatusError())
                        .flatMap(response -> buildPageObservable(response, true))
                , observable)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(o -> view != null)
                .subscribe(o -> {
                    // Runs once per emitted structure list, so up to once for the cache and once
                    // for the network.
                    updateRequestUrl();
                }, throwable -> {
                    if (view != null) {
                        view.showUserMsg("获取数据失败");
                        view.finish();
                    }
                });
    }

    /*
     * 根据tabId设置请求url
     */
    final void updateRequestUrl() {
        // Renders with the structure just loaded, before any SKU list has arrived.
        onRefresh();

        SourceTagLinker.onEvent("event_page_showing");

        //首次设置地址时请求数据
        if (requestUrl == null) {
            // A positive categoryId selects the fixed supplies endpoint. Otherwise the URL is
            // built from SKU_LIST_PATH and the tab's suffix, which needs staticData already set by
            // loadStaticData.
            if (view.categoryId() > 0) {
                requestUrl = "/jy/v13/supply/guide_supplies";
            } else {
                requestUrl = PromotionMainPresenter.SKU_LIST_PATH + staticData.tab_url_suffix;
            }
            // Only the first call fetches; later calls, such as the network emission after the
            // cache one, just refresh the URL that later paging uses.
            fetchSkuList();
        } else {
            if (view.categoryId() > 0) {
                requestUrl = "/jy/v13/supply/guide_supplies";
            } else {
                requestUrl = PromotionMainPresenter.SKU_LIST_PATH + staticData.tab_url_suffix;
            }
        }
        EventHandler.aspectOf().onNoneEvent();
    }

    /**
     * 获取推荐商品数据
     */
    private void fetchSkuList() {
        // Builds a request from the current offset, filter and view parameters; the result comes
        // back through the callback below, which merges it into skuItems.
        if (view != null) {
            YMTApp.getApiManager().fetch(new PromotionApi.MainPageSkuListRequest(pageIndex, PAGE_SIZE,
                            selectedSku, view.locationId(), view.tabId(), view.skuOrder(), view.categoryId())
                    , requestUrl
                    , new APICallback<PromotionApi.MainPageSkuListResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest APIRequest, PromotionApi.MainPageSkuListResponse APIResponse) {
                            handleResponse(APIRequest, APIResponse);
                        }

                        public void handleResponse(IAPIRequest APIRequest, PromotionApi.MainPageSkuListResponse response) {
                            if (view == null) {
                                return;
                            }
                            if (response.isStatusError()) {
                                // Undoes the offset step from loadNextPage so a retry requests the
                                // same page; for pageIndex 20 this restores 10. Page 0 is left as
                                // is.
                                if (pageIndex > 0) {
                                    pageIndex -= PAGE_SIZE;
                                }
                                view.dismissProgressDialog();
                                return;
                            }
                            // A missing or empty tablist keeps the previous tabItem; otherwise the
                            // tab item is created once and then updated in place.
                            if (response.tablist != null && response.tablist.size() > 0) {
                                if (tabItem == null) {
                                    tabItem = new PromotionTabItem(response.tablist);
                                } else {
                                    tabItem.setProduct(response.tablist);
                                }

                            }

                            ArrayList<SuggestSkuListViewItem> skus = response.result;
                            if (skus != null) {
                                // A first-page response replaces the accumulated list; later pages
                                // append to it.
                                if (pageIndex == 0) {
                                    skuItems.clear();
                                }
                                // A short page ends paging: 10 items keep load-more on, 7 turn it
                                // off.
                                view.setCanLoadMore(skus.size() >= PAGE_SIZE);
                                skuItems.addAll(skus);
                                onRefresh();
                            }
                            // Reached after a successful response even when result is null, in
                            // which case skuItems and the screen stay unchanged.
                            view.dismissProgressDialog();
                        }
                    }, "");
        }
    }

    /*
     * 渲染数据到view上
     */
    static final void renderView(PromotionMainPresenter presenter, JoinPoint point) {
        // Logs the milliseconds since the presenter was created.
        LogUtil.lixf("time: " + (System.currentTimeMillis() - presenter.startTime));
        // Nothing renders until buildPageObservable has produced pageData, so SKU responses that
        // arrive earlier only update skuItems.
        if (presenter.pageData != null && presenter.view != null) {
            // Static items come from the page structure round-tripped through JSON, and they form
            // the top of the list.
            List staticList = CommonItemManager.getInstance().getList("MAINPAGEVIEW", JsonHelper.toJson(presenter.pageData));
            List list = new ArrayList();
            list.addAll(staticList);

            if (presenter.tabItem != null) {     // add tablist
                // Re-applies the selected flag so that a tab item rebuilt from a new tablist still
                // shows the current filter.
                if (!TextUtils.isEmpty(presenter.selectedSku)) {
                    for (PromotionTabItem.ProductItem item : presenter.tabItem.product) {
                        item.select = presenter.selectedSku.equals(item.product);
                    }
                }
                list.add(presenter.tabItem);
            }

            // With no SKUs, a single placeholder text item stands in for the list.
            if (presenter.skuItems == null || presenter.skuItems.size() <= 0) {
                list.add(new EmptyTextViewItem("别急，货品还在努力准备中…"));
            } else {
                list.addAll(presenter.skuItems);
            }
            // When isRefreshing, the index equals the count of static items, which is the position
            // of the first item after them; for example, 4 static items give index 4.
            presenter.view.onRefresh(list, presenter.isRefreshing ? staticList.size() : 0);

            //设置标题
            if (presenter.view.categoryId() > 0) {
                presenter.view.setTitleText("附近" + presenter.selectedSku);
            } else {
                presenter.view.setTitleText(presenter.staticData.tab_name);
            }
        }
    }

    /*
     * 填充动态广告位
     *
     */
    final void fillAdData(ArrayList<MainPageDynamicDataEntity> dynamicDataList, final MainPageDataPageStructEntity entity, boolean isCache) {

        // Only dynamic entries whose model_id matches the struct are used. An entry without an ad
        // position copies its data, if any, into the struct and ends the scan. For cached input
        // the scan also ends at the first ad entry, so cached ads are never fetched. From the
        // network, each matching ad entry clears list_data and starts its own ad fetch, and the
        // scan continues.
        for (final MainPageDynamicDataEntity dynamicData : dynamicDataList) {
            if (entity.model_id != dynamicData.model_id) {
                continue;
            }

            if (dynamicData.ad_pos_id <= 0) {
                if (dynamicData.data != null) {
                    entity.list_data = dynamicData.data;
                }
                break;
            }

            //缓存的广告不会处理
            if (isCache) {
                break;
            }

            entity.ad_pos_id = dynamicData.ad_pos_id;
            if (!ListUtil.isEmpty(entity.list_data)) {
                entity.list_data.clear();
            }

            // Captured copy for the callback, which runs after the loop has moved on.
            final int ad_pos_id = dynamicData.ad_pos_id;

            API.fetch(new MainPageApi.AdvertFetchRequest(dynamicData.ad_pos_id), new APICallback<MainPageApi.AdvertFetchResponse>() {
                @Override
                public void completedResponse(IAPIRequest APIRequest, MainPageApi.AdvertFetchResponse APIResponse) {
                    handleResponse(APIRequest, APIResponse);
                }

                public void handleResponse(IAPIRequest APIRequest, MainPageApi.AdvertFetchResponse response) {
                    if (response == null || response.isStatusError()) {
                        return;
                    }

                    // Stores the ads locally for this position, fills the struct from the
                    // materials and triggers a re-render; a null or error response leaves the
                    // cleared list_data empty.
                    AdvertDataManager.updateLocalData(ad_pos_id, response.data.avai_ads, response.data.ad_materials);

                    entity.parseFromMateriel(response.data);
                    AdvertDataManager.clearAdData();
                    onRefresh();
                }
            });
        }
    }

    private Observable<List> buildPageObservable(final MainPageApi.MainPageDynamicStructResponse response, final boolean isCache) {

        Observable<MainPageStaticDataEntity> staticDataObservable = loadStaticData();
        // The map reads the staticData field, which loadStaticData's doOnNext sets before the
        // value reaches this point.
        return staticDataObservable.<List>map(entity -> {
            ArrayList<MainPageDataPageStructEntity> pageStructList = new ArrayList<>();
            final ArrayList<MainPageDynamicDataEntity> dynamicDataList = response.getData();
            ArrayList<MainPageDataPageStructEntity> structList = staticData.page_struct;
            // If either list is missing, pageData becomes an empty list rather than null, so
            // renderView still renders the tab and SKU items.
            if (structList != null && dynamicDataList != null) {
                //填充数据
                for (MainPageDataPageStructEntity pageStruct : structList) {
                    fillAdData(dynamicDataList, pageStruct, isCache);
                }
                // The static structs are filled in place and reused, so the cache pass and the
                // network pass write into the same objects.
                pageStructList = structList;
            }
            pageData = pageStructList;
            return pageStructList;
        });
    }

    private Observable<MainPageStaticDataEntity> loadStaticData() {
        // After the first match, the static data is reused without reading the cache again.
        if (staticData != null) {
            return Observable.just(staticData);
        }

        return PromotionMainDataManager.getCachedMainPageData()
                .flatMap(Observable::from)
                .filter(mainPageStaticDataEntity -> mainPageStaticDataEntity.tab_id == view.tabId())
                .doOnNext(entity -> {
                    staticData = entity;
                });
    }

    /*
     * 刷新界面需重新添加数据
     *
     */
    void onRefresh() {
        // The presenter and a new join point are packed into RenderViewClosure's state and passed
        // to EventHandler.onPageEvent, which receives the closure instead of a direct call to
        // renderView.
        JoinPoint point = Factory.makeJP(onRefreshJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        //通过切面执行页面事件
        handler.onPageEvent(new RenderViewClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void detachView() {
        view = null;
    }

    /**
     * Advances the offset by one page (0 to 10, 10 to 20), marks the request as an append, then
     * fetches; on failure the response handler steps the offset back.
     */
    static final void loadNextPage(PromotionMainPresenter presenter, JoinPoint point) {
        presenter.pageIndex += PAGE_SIZE;
        presenter.isRefreshing = false;
        presenter.fetchSkuList();
    }

    public void onLoadMore() {
        // Takes the same route as onRefresh, but the closure runs loadNextPage.
        JoinPoint point = Factory.makeJP(onLoadMoreJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        //通过切面执行页面事件
        handler.onPageEvent(new LoadNextPageClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Expects tabItem to exist and name to be non-null. Resets paging so the next response
     * replaces skuItems and the view scrolls to the end of the static items.
     */
    public void selectProduct(String name) {
        view.showProgressDialog();
        for (PromotionTabItem.ProductItem item : tabItem.product) {
            item.select = name.equals(item.product);
        }
        selectedSku = name;
        pageIndex = 0;
        isRefreshing = true;
        fetchSkuList();
    }

    /**
     * Drops the product filter and reloads from the first page.
     */
    public void clearSelection() {
        view.showProgressDialog();
        pageIndex = 0;
        isRefreshing = true;
        selectedSku = "";
        fetchSkuList();
    }

    /**
     * Sets the filter without fetching; it takes effect on the next fetchSkuList.
     */
    public void setSelectedSku(String selectedSku) {
        this.selectedSku = selectedSku;
    }
}
