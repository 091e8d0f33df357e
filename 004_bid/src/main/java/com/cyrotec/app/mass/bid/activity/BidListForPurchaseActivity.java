/*
 * Screen listing all bids on one purchase, identified by the purchase_id string extra. The
 * lifecycle entry points onCreate and onResume only wrap their work in AspectJ closures and pass
 * them to the event handler. Those closures call the static onCreateBody and onResumeBody, which
 * reach the framework through superOnCreate and superOnResume. Paging state and the loading guard
 * live in package-private fields shared with the pull, scroll and click listeners and the bids
 * callback. fetchBids starts a request, the callback fills bids, and sortBids reorders them for
 * the adapter.
 */
package com.cyrotec.app.mass.bid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.bid.BidActivity;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.adapter.BidsForPurchaseV5Adapter;
import com.cyrotec.app.mass.bid.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.bid.apiEntity.BidAndSellerEntity;
import com.cyrotec.app.mass.purchase.view.RightTopPopupView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 接收传入的采购id参数，根据该参数获取某条采购单下面所有的报价
 */
@PageName("针对买家一条采购的报价列表|我的采购的报价列表")
@PageID("page_bid_detail_purchase")
@Router(path = "bid_list_for_puchase")
public class BidListForPurchaseActivity extends BidActivity {


    private final static int PAGE_SIZE = 10; // 每页数据长度
    /**
     * These static join point descriptions are filled by initStaticParts from the static
     * initializer, before any instance method uses them.
     */
    private static JoinPoint.StaticPart parseExceptionPart;
    private static JoinPoint.StaticPart onCreatePart;
    private static JoinPoint.StaticPart onResumePart;
    private SwipeRefreshLayoutWithHeaderView swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The listeners and the callback read and write these fields directly; they stay null until
     * onCreateBody runs.
     */
    BidsForPurchaseV5Adapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Holds the bids from all loaded pages; its size becomes the offset of the next page.
     */
    ArrayList<BidAndSellerEntity> bids = new ArrayList<>();
    int lastVisiblePosition;
    RightTopPopupView popupView;
    long purchaseId;
    /**
     * Parameters of the latest request: offset 0 marks a fresh load, pageSize is set to 10
     * everywhere, and orderBy starts at 1 in onCreateBody.
     */
    int offset, pageSize, orderBy;
    /**
     * Set while a request is in flight; fetchBids ignores new calls until the callback clears it.
     */
    boolean loading = false;

    static {
        initStaticParts();
    }

    // 切面统计用的连接点描述
    private static void initStaticParts() {
        Factory factory = new Factory("BidListForPurchaseActivity.java", BidListForPurchaseActivity.class);
        parseExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity",
                "java.lang.Exception", "e"), 67);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity",
                "android.os.Bundle", "bundle", "", "void"), 60);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity",
                "", "", "", "void"), 146);
    }

    /**
     * Static bridge so the separate callback class can use the private sortBids. It takes the
     * activity because sortBids also sets the adapter's highlighted position.
     */
    static ArrayList sortBidsOf(BidListForPurchaseActivity activity, ArrayList bids) {
        return activity.sortBids(bids);
    }

    private View createEmptyView() {

        // The view is inflated with no parent and then given match-parent size explicitly, because
        // inflating with a null root drops the layout's own params.
        View layout = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvNoData = (TextView) layout.findViewById(R.id.tv_no_data);
        Button btnNoData = (Button) layout.findViewById(R.id.btn_no_data);
        // The text comes from the application instance, so BidApp.onCreate must have run first.
        // The empty state offers no action, so its button is hidden.
        tvNoData.setText(BidApp.getInstance().getString(R.string.provider_list_empty));
        tvNoData.setTextColor(BidApp.getInstance().getResources().getColor(R.color.text_999));

        btnNoData.setVisibility(View.GONE);

        return layout;
    }


    // onCreate 的实际逻辑，由页面事件切面调用
    static final void onCreateBody(BidListForPurchaseActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // Framework setup runs first, before the layout is set and the listeners attach.
        activity.superOnCreate(savedInstanceState);

        activity.setContentView(R.layout.activity_bid_list_for_purchase);

        activity.setTitleText("要货报价");

        // An absent or non-numeric extra makes Long.parseLong throw NumberFormatException. The
        // catch reports it to the handler with the parseExceptionPart join point, shows a toast
        // and finishes the activity.
        String purchaseIdStr = activity.getIntent().getStringExtra("purchase_id");
        try {
            activity.purchaseId = Long.parseLong(purchaseIdStr);
        } catch (Exception e) {
            JoinPoint exceptionPoint = Factory.makeJP(parseExceptionPart, activity, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            ToastUtil.showInCenter("采购ID错误！");
            activity.finish();
        }

        activity.swipeRefreshLayout = (SwipeRefreshLayoutWithHeaderView) activity.findViewById(R.id.swipe_refresh_layout_bids_for_purchase);
        // Each listener keeps a reference to this activity and works on its shared fields.
        activity.swipeRefreshLayout.setOnPullListener(new BidListForPurchaseActivity$PullListener(activity));
        activity.recyclerView = (RecyclerView) activity.findViewById(R.id.rv_bids_for_purchase);
        activity.recyclerView.setHasFixedSize(true);
        activity.layoutManager = new LinearLayoutManager(activity);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        activity.recyclerView.setItemAnimator(new DefaultItemAnimator());
        activity.adapter = new BidsForPurchaseV5Adapter(activity, activity.layoutManager);
        activity.adapter.setEmptyView(activity.createEmptyView());
        activity.recyclerView.setAdapter(activity.adapter);
        activity.recyclerView.addOnScrollListener(new BidListForPurchaseActivity$ScrollListener(activity));

        activity.getRightTopImage().setOnClickListener(new BidListForPurchaseActivity$RightTopClickListener(activity));
        activity.popupView = ((RightTopPopupView) activity.findViewById(R.id.view_popup_back_to_main_page));

        // The first load uses offset 0, ten per page and order 1, which also shows the progress
        // dialog.
        activity.offset = 0;
        activity.pageSize = PAGE_SIZE;
        activity.orderBy = 1;
        activity.fetchBids(0, activity.pageSize, activity.purchaseId, activity.orderBy);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreateBody, and with it all setup, runs only when the handler runs the closure built
        // here.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, savedInstanceState, point};
        handler.onPageEvent(new BidListForPurchaseActivity$OnCreateClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Starts a request for one page; position is the offset of the first bid, and 0 means a fresh
     * list. For offset 0 the progress dialog is shown before the busy check and dismissed again if
     * a load is already running, so the early return leaves no dialog open. The callback receives
     * the request and the position so it can match its response and choose between replace and
     * append.
     */
    final void fetchBids(final int position, int pageSize, long purchaseId, int orderBy) {
        if (position == 0) {
            showProgressDialog();
        }
        if (loading) {
            dismissProgressDialog();
            return;
        }
        loading = true;
        PurchaseAndBidV5Api.BidsForPurchaseRequest request = new PurchaseAndBidV5Api.BidsForPurchaseRequest(position, pageSize, purchaseId, orderBy);
        YMTApp.getApiManager().fetch(request, new BidListForPurchaseActivity$BidsCallback(this, request, position));
    }

    /**
     * Stable split: bids whose match_expected is nonzero keep their order and come first, and bids
     * with 0 follow. Null input yields an empty list. For example, five bids with three expected
     * and two not give the three first, then the two, and a highlighted position of 3 + 1 = 4.
     * When every bid matches, the highlight is left unchanged.
     */
    private ArrayList<BidAndSellerEntity> sortBids(ArrayList<BidAndSellerEntity> bids) {
        ArrayList<BidAndSellerEntity> sortedBids = new ArrayList<>();
        ArrayList<BidAndSellerEntity> expecteds = new ArrayList<>();
        ArrayList<BidAndSellerEntity> notExpecteds = new ArrayList<>();
        if (bids != null) {
            for (BidAndSellerEntity bidAndSeller : bids) {
                if (bidAndSeller.bid_info.match_expected == 0) {
                    notExpecteds.add(bidAndSeller);
                } else {
                    expecteds.add(bidAndSeller);
                }
            }
        }

        // 不符合预期的报价排在后面
        if (notExpecteds.size() > 0) {
            adapter.setHighlightedPosition(expecteds.size() + 1);
        }
        sortedBids.addAll(expecteds);
        sortedBids.addAll(notExpecteds);

        return sortedBids;
    }

    /**
     * Returns the incoming bids that are not already in bids, judged by equals. With no current
     * bids the input is returned as is, null included; otherwise null input gives an empty list.
     */
    private List<BidAndSellerEntity> excludeExisting(List<BidAndSellerEntity> bidS) {
        if (bids == null || bids.size() == 0) {
            return bidS;
        }
        List<BidAndSellerEntity> toReturn = new ArrayList<>();
        if (bidS != null) {
            for (BidAndSellerEntity bidAndSeller : bidS) {
                if (bids.contains(bidAndSeller)) {
                    continue;
                } else {
                    toReturn.add(bidAndSeller);
                }
            }
        }
        return toReturn;
    }

    /**
     * Changing the order reloads from offset 0, which clears the list in the callback. Refresh and
     * paging then reuse the stored orderBy.
     */
    public void getDataWithOrderBy(int orderBy) {
        this.orderBy = orderBy;
        fetchBids(0, pageSize, purchaseId, orderBy);
    }

    /**
     * Called by the bids callback on every completed response; swipeRefreshLayout is null until
     * onCreateBody assigns it.
     */
    final void hideLoading() {
        dismissProgressDialog();
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press during a refresh only stops the refresh indicator; a second press leaves
        // the screen.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
        }
        super.onBackPressed();
    }

    // onResume 的实际逻辑，由页面事件切面调用
    static final void onResumeBody(BidListForPurchaseActivity activity, JoinPoint point) {
        activity.superOnResume();
    }

    @Override
    protected void onResume() {
        // This follows the same pattern as onCreate: the framework's onResume runs only if the
        // handler runs the closure.
        JoinPoint point = Factory.makeJP(onResumePart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, point};
        handler.onPageEvent(new BidListForPurchaseActivity$OnResumeClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // popupView is assigned in onCreateBody, so this relies on that setup having run; leaving
        // the screen always closes the popup.
        popupView.setVisibility(View.GONE);
    }

    /**
     * 将最新的bids和现有的bids进行比较
     */
    private boolean mergeBids(List<BidAndSellerEntity> bidAndSeller) {
        // Compares each current bid with every incoming bid. Equal ones are removed from the
        // incoming list and set the return flag. Ones for which hasChangedComparedWith is true
        // replace the current bid at the same index and are also removed. The incoming list is
        // changed in place, and the result is true only if at least one duplicate was found.
        boolean shouldReplacePurchase = false;

        for (int i = 0; i < bids.size(); i++) {
            BidAndSellerEntity aBid = bids.get(i);
            Iterator<BidAndSellerEntity> it = bidAndSeller.iterator();
            while (it.hasNext()) {
                BidAndSellerEntity anotherBid = it.next();

                if (aBid.equals(anotherBid)) {
                    // 移除已经存在的报价
                    it.remove();
                    shouldReplacePurchase = true;
                } else if (aBid.hasChangedComparedWith(anotherBid)) {
                    // 如果该条记录已经被更改，则进行替换,并且在这里移除后面更新的数据
                    bids.remove(i);
                    bids.add(i, anotherBid);
                    it.remove();
                }
            }
        }

        return shouldReplacePurchase;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adapter is null if onCreateBody never ran, so the observer is unregistered only when it
        // exists.
        if (adapter != null) {
            adapter.unregisterDataObserver();
        }
    }

    public static Intent getIntent2Me(Context context, String purchase_id) {
        // purchase_id is stored as a string; onCreateBody parses it back into a long.
        Intent intent = newIntent(BidListForPurchaseActivity.class);
        intent.putExtra("purchase_id", purchase_id);
        return intent;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1215 with key_has_verified set to true keeps the
        // screen open; any other result, including other request codes, finishes it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1215) {
            boolean verified = data.getBooleanExtra("key_has_verified", false);
            if (!verified) {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * These bridges let the static bodies reach the superclass lifecycle methods, since static
     * code cannot use super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnResume() {
        super.onResume();
    }
}
