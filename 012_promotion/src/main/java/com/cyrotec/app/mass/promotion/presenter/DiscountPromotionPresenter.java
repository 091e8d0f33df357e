/*
 * Pages through discount promotions and hands the view a list made of a header row with the total
 * count, followed by every discount loaded so far, plus whether more can be loaded. onRefresh and
 * onLoadMore each wrap their body in an AroundClosure and pass it to EventHandler.onPageEvent. The
 * bodies set pageIndex (0 for a refresh, the loaded row count for load more) and then call
 * fetchPage. fetchPage's Rx chain stores the response's list and total in fields, buildItems turns
 * them into the shared items list, and the subscriber delivers that list to the view on the main
 * thread. The view must also be a PromotionActivity, because the progress-dialog calls cast it.
 */
package com.cyrotec.app.mass.promotion.presenter;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.viewItem.DiscountPromotionItem;
import com.cyrotec.app.mass.promotion.viewItem.TextViewItem;
import com.cyrotec.app.plugin.common.util.RxAPI;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;

public class DiscountPromotionPresenter {
    /**
     * Posted on RxEvents with an empty payload when the first page has no discounts.
     */
    public static final String NO_DISCOUNT_PROMOTION_EVENT = "no_discount_promotion";
    /**
     * Built once by the static initializer and reused by every onRefresh and onLoadMore call to
     * create that call's join point.
     */
    private static JoinPoint.StaticPart refreshJoinPoint;
    private static JoinPoint.StaticPart loadMoreJoinPoint;
    IView view;
    List<DiscountPromotionItem> discounts;
    List items = new ArrayList();
    int total;
    /**
     * Set by each buildItems call: true after a non-empty page and false after an empty one.
     */
    boolean canLoadMore = true;
    private int pageIndex;
    private int pageSize = 10;

    static {
        initJoinPoints();
    }

    // Method signatures reported to the page-event aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("DiscountPromotionPresenter.java", DiscountPromotionPresenter.class);
        refreshJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRefresh",
                        "com.cyrotec.app.mass.promotion.presenter.DiscountPromotionPresenter", "", "", "", "void"), 36);
        loadMoreJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoadMore",
                        "com.cyrotec.app.mass.promotion.presenter.DiscountPromotionPresenter", "", "", "", "void"), 42);
    }

    public DiscountPromotionPresenter(IView view) {
        this.view = view;
    }

    static final void refreshBody(DiscountPromotionPresenter presenter, JoinPoint point) {
        ((PromotionActivity) presenter.view).showProgressDialog();
        // Resetting to 0 makes buildItems clear items and rebuild the header instead of appending
        // to the old rows.
        presenter.pageIndex = 0;
        presenter.fetchPage();
    }

    // Runs the body through EventHandler's page-event advice
    public void onRefresh() {
        JoinPoint point = Factory.makeJP(refreshJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        // refreshBody runs only when the handler's advice proceeds with this closure, which
        // carries the presenter and the join point in its state array.
        handler.onPageEvent(new AroundClosure(state) {
            @Override
            public Object run(Object[] args) {
                Object[] closureState = this.state;
                refreshBody((DiscountPromotionPresenter) closureState[0], (JoinPoint) closureState[1]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }

    static final void loadMoreBody(DiscountPromotionPresenter presenter, JoinPoint point) {
        // items.size() also counts the header row. After a first page of 10 discounts, items holds
        // 11 entries, so the next request uses offset 10.
        presenter.pageIndex = presenter.items.size() - 1;
        presenter.fetchPage();
    }

    // Runs the body through EventHandler's page-event advice
    public void onLoadMore() {
        JoinPoint point = Factory.makeJP(loadMoreJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        // loadMoreBody runs only when the handler's advice proceeds with this closure.
        handler.onPageEvent(new AroundClosure(state) {
            @Override
            public Object run(Object[] args) {
                Object[] closureState = this.state;
                loadMoreBody((DiscountPromotionPresenter) closureState[0], (JoinPoint) closureState[1]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs in the chain's map step, before the switch to the main thread. Example: a total of 25
     * with a first page of 10 gives items of 11 rows, with the header first.
     */
    final List buildItems() {
        ((PromotionActivity) view).dismissProgressDialog();
        if (pageIndex == 0) {
            items.clear();
            items.add(new TextViewItem("共有" + total + "个优惠促销"));
        }
        // After a load-more whose page is empty, items is left as it was and only canLoadMore
        // turns false.
        if (discounts != null && discounts.size() > 0) {
            items.addAll(discounts);
            canLoadMore = true;
        } else {
            if (pageIndex == 0) {
                // Only the first page triggers this event. The header row stays in items and is
                // still sent to the view.
                RxEvents.getInstance().post(NO_DISCOUNT_PROMOTION_EVENT, "");
            }
            canLoadMore = false;
        }
        // The same items instance is returned every time, so the view and the presenter hold the
        // same list object.
        return items;
    }

    /**
     * The doOnNext steps store list and total into fields before map reads them in buildItems. On
     * error the subscriber only dismisses the progress dialog, so the view keeps its previous rows
     * and load-more flag.
     */
    private void fetchPage() {
        // The request uses pageIndex as it was set just before by refreshBody or loadMoreBody.
        RxAPI.fetch(new PromotionApi.DiscountPromotionListRequest(pageIndex, pageSize))
                .doOnNext(response -> {
                    discounts = response.list;
                })
                .doOnNext(response -> {
                    total = response.total;
                })
                .map(response -> {
                    return buildItems();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The list is delivered before the flag, and both calls run on the main
                    // thread.
                    getView().onRefresh(result);
                    getView().setCanLoadMore(canLoadMore);
                }, throwable -> {
                    ((PromotionActivity) getView()).dismissProgressDialog();
                });
    }

    final IView getView() {
        return view;
    }

    public interface IView {
        void onRefresh(List items);

        void setCanLoadMore(boolean canLoadMore);
    }

}
