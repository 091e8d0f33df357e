/*
 * Shows the user's coupon list. A swipe-to-refresh layout wraps a RecyclerView, and
 * MyCouponPresenter fills its adapter through the IView callbacks onRefresh and setCanLoadMore.
 * onCreate and onStart do not do their work directly: each builds a join point and hands a closure
 * to EventHandler.onPageEvent, and that closure calls the static Body method, which reaches the
 * superclass through the private callSuper helpers. Loading waits for a verified phone number, and
 * an "is_empty_data" bus event swaps the list for the empty view.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.presenter.MyCouponPresenter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("我的优惠券")
@PageID("page_my_coupon")
public class MyCouponActivity extends PromotionActivity implements MyCouponPresenter.IView {
    /**
     * Filled once by initStaticParts from the static block and reused on every onCreate and
     * onStart call.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart onStartPoint = null;

    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;
    private RecycleLoadMoreListener loadMoreListener;
    private View emptyView;
    MyCouponPresenter presenter;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MyCouponActivity.java", MyCouponActivity.class);
        onCreatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.promotion.activity.MyCouponActivity",
                "android.os.Bundle", "bundle", "", "void"), 47);
        onStartPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onStart", "com.cyrotec.app.mass.promotion.activity.MyCouponActivity", "", "",
                "", "void"), 61);
    }

    // Body of onCreate, run by the page event handler around the join point
    static final void onCreateBody(MyCouponActivity activity, Bundle bundle, JoinPoint joinPoint) {
        // super.onCreate must run before setContentView and findViewById. It goes through a helper
        // because a static method cannot use super.
        activity.callSuperOnCreate(bundle);
        activity.setContentView(R.layout.activity_my_coupon_layout);
        // The presenter is created before the refresh below, and refreshFromListener reads it
        // without a null check.
        activity.presenter = new MyCouponPresenter(activity);
        activity.initView();
        // Without a verified number nothing is loaded here; the list then loads only if
        // onActivityResult later finds the number verified.
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            PhoneNumberManager.getInstance().verifyPhoneNumber("", activity, false); //去手机号验证
        } else {
            activity.presenter.onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The join point records this activity as both this and target, with the bundle as its
        // argument; onCreateBody receives it but does not use it.
        JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        // The array order (activity, bundle, join point) must match the casts in
        // MyCouponActivity$AjcClosure1.run.
        handler.onPageEvent(new MyCouponActivity$AjcClosure1(new Object[]{this, bundle, joinPoint})
                .linkClosureAndJoinPoint(69648));
    }

    // Body of onStart, run by the page event handler around the join point
    static final void onStartBody(MyCouponActivity activity, JoinPoint joinPoint) {
        activity.callSuperOnStart();
    }

    @Override
    protected void onStart() {
        JoinPoint joinPoint = Factory.makeJP(onStartPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        handler.onPageEvent(new MyCouponActivity$AjcClosure3(new Object[]{this, joinPoint})
                .linkClosureAndJoinPoint(69648));
    }

    public void initView() {
        setTitleText("我的优惠券");
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.srwhv_promotion_refrensh);
        // The listener holds this activity and reads presenter when a refresh fires, not when the
        // listener is created.
        refreshLayout.setOnRefreshListener(MyCouponActivity$$Lambda$1.forActivity(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), layoutManager);
        recyclerView.setAdapter(adapter);
        loadMoreListener = new RecycleLoadMoreListener(adapter, MyCouponActivity$$Lambda$2.forActivity(this));
        // setOnScrollListener replaces any earlier scroll listener rather than adding a second
        // one.
        recyclerView.setOnScrollListener(loadMoreListener);

        emptyView = findViewById(R.id.view_empty);
        // The empty view stays hidden until an "is_empty_data" event arrives; its message and
        // hidden forward button are set only here.
        emptyView.setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(Html.fromHtml("没有领取过优惠券"));
        emptyView.findViewById(R.id.tv_go_forward).setVisibility(View.GONE);
    }

    /**
     * This reads presenter without a null check, whereas loadMoreFromListener skips the call when
     * presenter is null.
     */
    static void refreshFromListener(MyCouponActivity activity) {
        activity.presenter.onRefresh();
    }

    static void loadMoreFromListener(MyCouponActivity activity) {
        if (activity.presenter != null) {
            activity.presenter.onLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code pass through with no action.
        if (requestCode == 1215) {
            // Cancelling closes the page, because the list is never loaded without a verified
            // number. Any other result refreshes only if the number is now verified; otherwise the
            // page stays unchanged.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
                presenter.onRefresh();
            }
        }
    }

    /**
     * MyCouponActivity$$EventBinder subscribes to this tag and calls this method. The string is
     * ignored, and nothing in this class shows the refresh layout or list again afterward.
     */
    @Receive(tag = "is_empty_data")
    public void showEmptyView(String s) {
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(List info) {
        // Stops the refresh indicator, then passes the presenter's list to the adapter.
        refreshLayout.setRefreshing(false);
        adapter.updateData(info);
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        // Forwarded to the scroll listener created in initView, so initView must have run before
        // the presenter calls this.
        loadMoreListener.setCanLoadMore(canLoadMore);
    }

    /**
     * The static body methods cannot call super, so these helpers let onCreateBody and onStartBody
     * reach PromotionActivity's onCreate and onStart.
     */
    private void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void callSuperOnStart() {
        super.onStart();
    }
}
