/*
 * Pages through the list returned by MyCouponListRequest and hands the view a header row with the
 * total count, followed by every coupon loaded so far, plus whether more can be loaded. onRefresh
 * and onLoadMore pass their bodies as AroundClosures to EventHandler.onPageEvent; each body sets
 * pageIndex and calls fetchPage. fetchPage stores the response's list and total in fields,
 * buildItems merges them into the shared items list, and the subscriber dismisses the progress
 * dialog and updates the view on the main thread. The view must be a PromotionActivity, because
 * the dialog calls cast it.
 */
package com.cyrotec.app.mass.promotion.presenter;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.viewItem.MyCouponItem;
import com.cyrotec.app.mass.promotion.viewItem.TextViewItem;
import com.cyrotec.app.plugin.common.util.RxAPI;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;

public class MyCouponPresenter {
    /**
     * Posted on RxEvents with an empty payload when the first page has no coupons.
     */
    public static final String EMPTY_DATA_EVENT = "is_empty_data";
    /**
     * Created once in the static initializer; every onRefresh and onLoadMore call builds its join
     * point from these.
     */
    private static JoinPoint.StaticPart refreshJoinPoint;
    private static JoinPoint.StaticPart loadMoreJoinPoint;
    IView view;
    List<MyCouponItem> coupons;
    List items = new ArrayList();
    int total;
    /**
     * Recomputed by each buildItems call: true after a non-empty page and false after an empty
     * one.
     */
    boolean canLoadMore = true;
    private int pageIndex;
    private int pageSize = 10;

    static {
        initJoinPoints();
    }

    // Method signatures reported to the page-event aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("MyCouponPresenter.java", MyCouponPresenter.class);
        refreshJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRefresh", "com.cyrotec.app.mass.promotion.presenter.MyCouponPresenter", "",
                        "", "", "void"), 36);
        loadMoreJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoadMore", "com.cyrotec.app.mass.promotion.presenter.MyCouponPresenter",
                        "", "", "", "void"), 42);
    }

    public MyCouponPresenter(IView view) {
        this.view = view;
    }

    static final void refreshBody(MyCouponPresenter presenter, JoinPoint point) {
        ((PromotionActivity) presenter.view).showProgressDialog();
        // A pageIndex of 0 tells buildItems to clear items and add a fresh header.
        presenter.pageIndex = 0;
        presenter.fetchPage();
    }

    // Runs the body through EventHandler's page-event advice
    public void onRefresh() {
        JoinPoint point = Factory.makeJP(refreshJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        // refreshBody runs only when the handler's advice proceeds with this closure; the
        // presenter and the join point travel in its state array.
        handler.onPageEvent(new AroundClosure(state) {
            @Override
            public Object run(Object[] args) {
                Object[] closureState = this.state;
                refreshBody((MyCouponPresenter) closureState[0], (JoinPoint) closureState[1]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }

    static final void loadMoreBody(MyCouponPresenter presenter, JoinPoint point) {
        // items.size() includes the header row, so it is left out. After a first page of 10 coupons
        // the next offset is 10.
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
                loadMoreBody((MyCouponPresenter) closureState[0], (JoinPoint) closureState[1]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs in the chain's map step, before the switch to the main thread. Unlike the discount
     * presenter, this step does not touch the progress dialog.
     */
    final List buildItems() {
        if (pageIndex == 0) {
            items.clear();
            items.add(new TextViewItem("共有" + total + "个优惠券"));
            // The empty event is checked only on the first page; the header with a total is still
            // added and sent to the view.
            if (coupons == null || coupons.size() == 0) {
                RxEvents.getInstance().post(EMPTY_DATA_EVENT, "");
            }
        }
        // Example: if a load-more at pageIndex 10 returns an empty list, items keeps its 11 rows
        // and canLoadMore becomes false.
        if (coupons != null && coupons.size() > 0) {
            items.addAll(coupons);
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        // Returns the same items instance every time, so the view always receives one shared list.
        return items;
    }

    /**
     * list and total are stored by the doOnNext steps before buildItems reads them. On error
     * only the progress dialog is dismissed and the view keeps its rows.
     */
    private void fetchPage() {
        // Built with the pageIndex that refreshBody or loadMoreBody set just before this call.
        RxAPI.fetch(new PromotionApi.MyCouponListRequest(pageIndex, pageSize))
                .doOnNext(response -> {
                    coupons = response.list;
                })
                .doOnNext(response -> {
                    total = response.total;
                })
                .map(response -> buildItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ((PromotionActivity) view).dismissProgressDialog();
                    // The list is delivered before the load-more flag, on the main thread, after
                    // the dialog is dismissed.
                    getView().onRefresh(result);
                    getView().setCanLoadMore(canLoadMore);
                }, throwable -> {
                    ((PromotionActivity) view).dismissProgressDialog();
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
