/*
 * Pages through origin price entries for the product, breed and query that the view supplies, and
 * turns each response into one mixed list of view items. load builds a request for the current
 * pageIndex. convertResponse stores the response's time, breeds, buttons, payment type and product
 * id in fields and adds its entries to items. The callbacks then push those fields to the view.
 * onLoadMore hands loadNextPage to the EventHandler page-event aspect, and loadNextPage advances
 * pageIndex only while hasMore is set.
 */
package com.cyrotec.app.mass.market.presenter;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.api.MarketV13Api;
import com.cyrotec.app.mass.market.viewItem.BreedPriceItem;
import com.cyrotec.app.mass.market.viewItem.BreedPriceListItem;
import com.cyrotec.app.mass.market.viewItem.ButtonItem;
import com.cyrotec.app.mass.market.viewItem.OriginPriceItem;
import com.cyrotec.app.mass.market.viewItem.OriginPromptItem;
import com.cyrotec.app.plugin.common.util.RxAPI;
import com.cyrotec.app.plugin.common.viewItem.EmptyHintItem;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;

public class OriginPriceListPresenter {
    /**
     * onRefresh always receives the full list built so far, not just the newest page, so the view
     * replaces its contents rather than appending.
     */
    public interface IView {
        long productId();

        long breedId();

        String query();

        void setCanLoadMore(boolean hasMore);

        void setCurrentTime(String time);

        void onRefresh(List list);

        void onButtonChanged(List<ButtonItem> buttons);

        void finishDelay();
    }


    /**
     * The load pipeline filters on this field and the error handler checks it, so nothing calls a
     * detached view.
     */
    IView view;
    /**
     * Entries from every loaded page. The list is cleared only when page 0 returns entries, so a
     * refresh replaces it and later pages append to it.
     */
    List<OriginPriceItem> items = new ArrayList<>();
    /**
     * A page returning at least this many entries sets hasMore; with 10 entries hasMore is true,
     * with 9 it is false.
     */
    private static final int pageSize = 10;
    private static JoinPoint.StaticPart loadMoreJoinPoint = null;

    private List<BreedPriceItem> breedItems;
    String currentTime;
    /**
     * Zero-based page number; starting at 0 makes the first load take the cache path.
     */
    int pageIndex;
    boolean hasMore;
    /**
     * Read by isPaymentAllowed; it stays 0 until a non-empty response arrives.
     */
    private int paymentType;

    /**
     * Stays -1 until a response with entries or a later page has been converted.
     */
    private long productId = -1;
    List<ButtonItem> buttons;

    public OriginPriceListPresenter(IView view) {
        this.view = view;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OriginPriceListPresenter.java", OriginPriceListPresenter.class);
        loadMoreJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoadMore", "com.cyrotec.app.mass.market.presenter.OriginPriceListPresenter", "", "", "", "void"), 90);
    }


    /**
     * Page 0 goes through fetchOverCache and later pages through fetch. Results reach the view on
     * the main thread and are dropped once detachView has run. An error on a later page rolls
     * pageIndex back so that page can be requested again.
     */
    public void load() {

        // The view is asked for product, breed and query on every call, so each page uses the
        // view's current values.
        MarketV13Api.OriginPriceRequest request = new MarketV13Api.OriginPriceRequest(
                view.productId(),
                view.breedId(),
                pageIndex,
                pageSize,
                view.query()
        );

        (pageIndex == 0 ? RxAPI.fetchOverCache(request) : RxAPI.fetch(request))
                .map(response -> convertResponse(response))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(list -> view != null)
                .doOnNext(list -> view.onButtonChanged(buttons))
                .doOnNext(list -> view.setCurrentTime(currentTime))
                .doOnNext(list -> view.setCanLoadMore(hasMore))
                .subscribe(
                        list -> view.onRefresh(list)
                        , throwable -> {
                            // Rolling back means a failed page 3 leaves pageIndex at 2, and the
                            // next onLoadMore asks for page 3 again; hasMore keeps its earlier
                            // value.
                            if (pageIndex > 0) {
                                pageIndex--;
                            }
                            if (view != null) {
                                view.setCanLoadMore(hasMore);
                            }
                        }
                );

    }

    /**
     * Runs inside map, before observeOn, and builds the list in this order: an optional breed
     * strip, a prompt row with last update and unit, then all accumulated entries. An empty first
     * page yields only the hint item and leaves every stored field untouched.
     */
    List convertResponse(MarketV13Api.OriginPriceResponse response) {
        List list = new ArrayList<>();
        // Only page 0 gets the hint; an empty later page falls into the else branch, sets hasMore
        // to false and re-sends the entries already held.
        if (pageIndex == 0 && (response.list == null || response.list.size() == 0)) {
            list.add(new EmptyHintItem("您看的行情不存在， 先去看看其他行情", "ymtaction://close"));
        } else {
            if (pageIndex == 0) {
                items.clear();
            }

            currentTime = response.time;
            breedItems = response.breed;
            buttons = response.button;
            paymentType = response.payment_type;
            productId = response.product_id;
            // The "更多" entry with id -1 is appended to the response's own breed list, which
            // breedItems now refers to.
            if (response.breed_has_more && breedItems != null) {
                breedItems.add(new BreedPriceItem("更多", -1L, "..."));
            }
            if (response.list != null) {
                // At least a full page means another request is allowed, even if that next page
                // turns out empty; a null list also ends paging.
                hasMore = response.list.size() >= pageSize;
                items.addAll(response.list);
            } else {
                hasMore = false;
            }

            if (buttons != null && buttons.size() > 0) {
                // Only the first button gets readCircle set; the other buttons keep the value from
                // the response.
                buttons.get(0).readCircle = true;
            }

            if (breedItems != null && breedItems.size() > 0) {
                list.add(new BreedPriceListItem(breedItems));
            }

            list.add(new OriginPromptItem(response.last_update, response.unit));

            list.addAll(items);
        }
        return list;
    }


    public void detachView() {
        view = null;
    }


    public void onLoadMore() {
        JoinPoint point = Factory.makeJP(loadMoreJoinPoint, this, this);
        // The page-event aspect runs around loadNextPage through this closure
        EventHandler.aspectOf().onPageEvent(new AroundClosure(new Object[]{this, point}) {
            @Override
            public Object run(Object[] args) {
                // Indexes 0 and 1 must match the order of the state array passed to the closure:
                // presenter first, join point second.
                Object[] closureState = this.state;
                loadNextPage((OriginPriceListPresenter) closureState[0], (JoinPoint) closureState[1]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }

    /**
     * Static with an explicit receiver so the closure can call it; once hasMore is false it
     * returns without changing pageIndex or sending a request.
     */
    static final void loadNextPage(OriginPriceListPresenter root, JoinPoint joinPoint) {
        if (!root.hasMore) {
            return;
        }

        root.pageIndex++;
        root.load();
    }

    /**
     * Payment types 0 and 3 allow payment; because the default is 0, payment is allowed before any
     * data has loaded.
     */
    public boolean isPaymentAllowed() {
        return paymentType == 0 || paymentType == 3;
    }

    public long getProductId() {
        return productId;
    }
}
