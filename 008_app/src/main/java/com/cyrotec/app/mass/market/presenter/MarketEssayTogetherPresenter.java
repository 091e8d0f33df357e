package com.cyrotec.app.mass.market.presenter;

import com.cyrotec.app.mass.market.api.MarketV13Api;
import com.cyrotec.app.mass.market.viewItem.EssayNoneItem;
import com.cyrotec.app.mass.market.viewItem.EssayTogetherCategoryItem;
import com.cyrotec.app.mass.market.viewItem.EssayViewItem;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxAPI;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One product's essay page: the origin prices and market papers of the first page under their
 * headings, then the essays of every page loaded so far, or the publish prompt when there is none.
 */
public class MarketEssayTogetherPresenter {
    private static final int PAGE_SIZE = 10;

    IView view;
    List header = new ArrayList();
    List<EssayViewItem> essays = new ArrayList<>();
    int pageIndex;
    boolean canLoadMore;

    public interface IView extends IYmtBaseView {
        int productId();

        void onRefresh(List items);

        void setCanLoadMore(boolean canLoadMore);
    }

    public MarketEssayTogetherPresenter(IView view) {
        this.view = view;
    }

    public void start() {
        pageIndex = 0;
        load();
    }

    void load() {
        final int page = pageIndex;
        RxAPI.fetch(new MarketV13Api.MarketEssayTogetherRequest(view.productId(), pageIndex, PAGE_SIZE))
                .filter(response -> {
                    if (response.isStatusError()) {
                        restorePage(page);
                        return false;
                    }
                    return true;
                })
                .map(this::buildItems)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(items -> view != null)
                .doOnNext(items -> view.setCanLoadMore(canLoadMore))
                .subscribe(items -> view.onRefresh(items), throwable -> {
                    restorePage(page);
                });
    }

    private void restorePage(int page) {
        if (page > 0 && pageIndex == page) {
            pageIndex = page - 1;
        }
    }

    final List buildItems(MarketV13Api.MarketEssayTogetherResponse response) {
        if (pageIndex == 0) {
            header.clear();
            essays.clear();
            if (!ListUtil.isEmpty(response.location)) {
                header.add(new EssayTogetherCategoryItem("产地行情"));
                header.addAll(response.location);
            }
            if (!ListUtil.isEmpty(response.paper)) {
                header.add(new EssayTogetherCategoryItem("行情内参"));
                header.addAll(response.paper);
            }
        }
        if (response.essay != null) {
            essays.addAll(response.essay);
        }
        // Only a full page of essays means more may follow.
        canLoadMore = response.essay != null && response.essay.size() >= PAGE_SIZE;

        List items = new ArrayList(header);
        if (essays.isEmpty()) {
            items.add(new EssayNoneItem());
        } else {
            items.add(new EssayTogetherCategoryItem("行情短评"));
            items.addAll(essays);
        }
        return items;
    }

    public void onLoadMore() {
        if (canLoadMore) {
            pageIndex++;
            load();
        }
    }

    public void detach() {
        view = null;
    }
}
