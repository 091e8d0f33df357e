/*
 * Builds the farming hall list in two stages and pushes it to the attached view. loadHall fetches
 * the top section (navigation plus an optional experts block). While building it, loadHall starts
 * the first bottom-page fetch, and each bottom page lands in the same shared items list. pageIndex
 * and canLoadMore are shared by both stages and set the request offset and whether a closing hint
 * is added.
 */
package com.cyrotec.app.mass.farming.presenter;

import com.cyrotec.app.mass.farming.api.FarmingApi;
import com.cyrotec.app.mass.farming.viewItem.FarmExpertsViewItem;
import com.cyrotec.app.mass.farming.viewItem.FarmingArticleTitleViewItem;
import com.cyrotec.app.mass.farming.viewItem.FarmingNavigationViewItem;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxAPI;
import com.cyrotec.app.plugin.common.viewItem.NotMoreHintItem;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FarmingHallPresenter {
    /**
     * Page length for bottom requests; a page of exactly this size is taken to mean more may
     * follow.
     */
    private static final int PAGE_SIZE = 10;
    IView view;
    /**
     * One list reused across reloads and pages; the same instance is handed to the view each time.
     */
    List items = new ArrayList();
    boolean canLoadMore = true;
    /**
     * Zero-based page number; the request offset is pageIndex * PAGE_SIZE, so page 2 starts at 20.
     */
    int pageIndex;
    FarmingNavigationViewItem navigationItem;
    FarmExpertsViewItem expertsItem;
    FarmingArticleTitleViewItem articleTitleItem;

    //view 接口
    public interface IView extends IYmtBaseView {
        void onRefresh(List items);

        void setCanLoadMore(boolean canLoadMore);
    }

    public FarmingHallPresenter(IView v) {
        view = v;
    }

    public void loadHall() {
        RxAPI.fetch(new FarmingApi.FarmingHallTopRequest())
                .filter(response -> !response.isStatusError())
                .filter(response -> response != null)
                .map(response -> buildTopItems(response))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(farmingHallTopResponse -> view != null)
                .subscribe(f -> view.onRefresh(f));
    }

    /**
     * Resets paging state first, so a reload always starts the bottom list at offset 0; experts
     * are added only when the response has a non-empty expert list.
     */
    final List buildTopItems(FarmingApi.FarmingHallTopResponse response) {
        items.clear();
        pageIndex = 0;
        canLoadMore = true;
        navigationItem = new FarmingNavigationViewItem();
        navigationItem.navigation = response.navigation;
        items.add(navigationItem);
        if (response.farming_expert != null && !ListUtil.isEmpty(response.farming_expert.expert)) {//有种养专家
            expertsItem = new FarmExpertsViewItem();
            expertsItem.farming_expert = response.farming_expert;
            items.add(expertsItem);
        }
        // Starts the first bottom fetch; because pageIndex is 0, its result rebuilds the list
        // including the headers.
        loadBottom();
        return items;
    }

    private void loadBottom() {
        if (view != null) {
            // Stops the view from triggering load-more while this request is in flight.
            view.setCanLoadMore(false);
        }
        RxAPI.fetch(new FarmingApi.FarmingHallBottomRequest(PAGE_SIZE, pageIndex * PAGE_SIZE))
                .map(response -> buildBottomItems(response))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(itemLists -> view != null)
                .doOnNext(itemLists -> view.setCanLoadMore(canLoadMore))
                .subscribe(items -> view.onRefresh(items));
    }

    final List buildBottomItems(FarmingApi.FarmingHallBottomResponse response) {
        if (view != null) {
            view.setCanLoadMore(true);
        }
        // The first page re-adds the header items ahead of the articles, reusing one title item
        // across reloads.
        if (pageIndex == 0) {
            items.clear();
            items.add(navigationItem);
            if (expertsItem != null) {
                items.add(expertsItem);
            }
            if (articleTitleItem == null) {
                articleTitleItem = new FarmingArticleTitleViewItem();
            }
            articleTitleItem.list_title = response.list_title;
            items.add(articleTitleItem);
        }

        if (response.list != null) {
            items.addAll(response.list);
            // A short page ends paging: with PAGE_SIZE 10, 10 entries keep canLoadMore true, 7 set
            // it false; a null list keeps the previous value.
            canLoadMore = (response.list.size() == PAGE_SIZE);
            if (view != null) {
                view.setCanLoadMore(canLoadMore);
            }
        }
        // The closing hint shows the empty-content text only when the first page had no entries,
        // else an empty string.
        if (!canLoadMore && items.size() > 0) {
            items.add(new NotMoreHintItem(pageIndex == 0 && ListUtil.isEmpty(response.list) ? "当前暂时没有种养信息，敬请期待～" : ""));
        }
        return items;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Does nothing once a short page has cleared canLoadMore.
     */
    public void onLoadMore() {
        if (canLoadMore) {
            pageIndex++;
            loadBottom();
        }
    }
}
