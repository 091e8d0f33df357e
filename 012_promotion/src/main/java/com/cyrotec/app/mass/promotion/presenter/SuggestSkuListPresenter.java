/*
 * Fetches one page of suggested SKUs through the app's API manager and pushes each result to a
 * bound view. Each successful response appends its items to the presenter's own list, tells the
 * view whether another page may exist, and forwards any tab labels. onLoadMore hands the
 * EventHandler aspect's onPageEvent a closure whose run increments pageIndex and fetches again.
 * After detachView clears the view, late responses are dropped.
 */
package com.cyrotec.app.mass.promotion.presenter;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.viewItem.SuggestSkuListViewItem;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SuggestSkuListPresenter {

    IView view;
    List<SuggestSkuListViewItem> items = new ArrayList<>();
    /**
     * Starts at 0 and is advanced only by loadNextPage; fetchSkuList reads it but never changes
     * it.
     */
    int pageIndex;
    public static final int pageSize = 10;//每页展示10个

    public SuggestSkuListPresenter(IView view) {
        this.view = view;
    }

    public void fetchSkuList() {
        YMTApp.getApiManager().fetch(
                new PromotionApi.MainPageSkuListRequest(pageIndex, pageSize, view.keyword()),
                view.url(),
                new APICallback<PromotionApi.MainPageSkuListResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, PromotionApi.MainPageSkuListResponse response) {
                        handleResponse(request, response);
                    }

                    public void handleResponse(IAPIRequest request, PromotionApi.MainPageSkuListResponse response) {
                        // 视图已解绑时忽略返回结果
                        if (view == null) {
                            return;
                        }
                        // A status-error response changes nothing, so the view keeps its previous
                        // load-more state.
                        if (!response.isStatusError()) {
                            ArrayList<SuggestSkuListViewItem> result = response.result;
                            if (result != null) {
                                // A full page suggests more may follow: 7 results turn load-more
                                // off, while 10 keep it on.
                                view.setCanLoadMore(result.size() >= pageSize);
                                // items keeps every page received, but onRefresh is given only
                                // this page's result.
                                items.addAll(result);
                                view.onRefresh(result);
                            }
                            //返回了醒目标签
                            if (response.tablist != null && response.tablist.size() > 0) {
                                view.onSuggestSkuChanged(response.tablist);
                            }
                        }
                    }
                }, "");
    }


    public void detachView() {
        this.view = null;
    }

    private static JoinPoint.StaticPart onLoadMorePoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SuggestSkuListPresenter.java", SuggestSkuListPresenter.class);
        // Built once when the class loads and shared by every join point that onLoadMore creates.
        onLoadMorePoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onLoadMore", "com.cyrotec.app.mass.promotion.presenter.SuggestSkuListPresenter", "", "", "", "void"), 52);
    }

    public void onLoadMore() {
        // The page advances only if the aspect's onPageEvent runs this closure, which then calls
        // loadNextPage with this presenter.
        EventHandler.aspectOf().onPageEvent(new SuggestSkuListPresenter$AjcClosure1(new Object[]{this, Factory.makeJP(onLoadMorePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Increments before fetching, so after an initial fetch of page 0 the first load-more requests
     * page 1.
     */
    static final void loadNextPage(SuggestSkuListPresenter suggestSkuListPresenter, JoinPoint joinPoint) {
        suggestSkuListPresenter.pageIndex++;
        suggestSkuListPresenter.fetchSkuList();
    }

    //视图(View)接口
    public interface IView {
        String url();

        String keyword();

        /**
         * Receives only the newest page, not the accumulated items list.
         */
        void onRefresh(List items);

        void onSuggestSkuChanged(List<String> skuQualities);

        void setCanLoadMore(boolean canLoadMore);
    }
}
