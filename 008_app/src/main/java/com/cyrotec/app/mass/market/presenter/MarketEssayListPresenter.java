package com.cyrotec.app.mass.market.presenter;

import com.cyrotec.app.mass.market.api.MarketEssayApi;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.util.RxAPI;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's published essays, fetched a page at a time; every page joins one list that the view
 * shows whole on each refresh.
 */
public class MarketEssayListPresenter {
    private static final int PAGE_SIZE = 10;

    IView view;
    List essays = new ArrayList();
    int pageIndex;
    boolean hasMore;

    public interface IView extends IYmtBaseView {
        void onRefresh();

        void setHasMore(boolean hasMore);
    }

    public MarketEssayListPresenter(IView view) {
        this.view = view;
    }

    public void loadEssays() {
        pageIndex = 0;
        load();
    }

    void load() {
        RxAPI.fetch(new MarketEssayApi.MarketEssayListRequest(pageIndex, PAGE_SIZE))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (response.isStatusError()) {
                        rollBackPage();
                    }
                })
                .filter(response -> !response.isStatusError())
                .filter(response -> view != null)
                .subscribe(response -> {
                    if (pageIndex == 0) {
                        essays.clear();
                    }
                    if (response.result != null) {
                        essays.addAll(response.result);
                    }
                    // Only a full page means more may follow.
                    hasMore = response.result != null && response.result.size() >= PAGE_SIZE;
                    view.onRefresh();
                    view.setHasMore(hasMore);
                }, throwable -> {
                    rollBackPage();
                });
    }

    private void rollBackPage() {
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    public void onLoadMore() {
        if (hasMore) {
            pageIndex++;
            load();
        }
    }

    public List getEssays() {
        return essays;
    }

    public void detach() {
        view = null;
    }
}
