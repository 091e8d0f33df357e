/*
 * Shows discount promotions in a pull-to-refresh, paged RecyclerView and offers a button that
 * leads to publishing one. Each lifecycle and click entry point builds an AspectJ JoinPoint and
 * hands a closure to EventHandler; the closure's run calls a static handle method holding the real
 * body, and the super$ helpers let those static bodies reach superclass methods. Refresh and
 * load-more listeners call the presenter, which answers through the IView callbacks onRefresh and
 * setCanLoadMore. Loading waits for a verified phone number; until then verification is requested
 * instead.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.presenter.DiscountPromotionPresenter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("优惠促销页面")
@PageID("page_discount_promotion_list")
public class DiscountPromotionListActivity extends PromotionActivity implements DiscountPromotionPresenter.IView, View.OnClickListener {

    // Join point descriptions for the event-tracking aspect
    private static JoinPoint.StaticPart createPoint = null;
    private static JoinPoint.StaticPart newIntentPoint = null;
    private static JoinPoint.StaticPart startPoint = null;
    private static JoinPoint.StaticPart clickPoint = null;

    private SwipeRefreshLayoutWithHeaderView refreshLayout;

    private RecyclerView recyclerView;

    private TextView publishButton;

    private YmtCommonRecyclerAdapter adapter;

    /**
     * Kept as a field so setCanLoadMore can switch paging on or off whenever the presenter calls
     * back.
     */
    private RecycleLoadMoreListener loadMoreListener;

    /**
     * Package-private so the two listener classes can read it. It stays null until handleOnCreate
     * assigns it.
     */
    DiscountPromotionPresenter presenter;

    static {
        initStaticParts();
    }

    /**
     * Builds each StaticPart once, when the class loads, before any entry point can use it. The
     * modifier strings "1" and "4" match the public and protected flags of the methods described:
     * onCreate and onClick are public, onNewIntent and onStart are protected.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("DiscountPromotionListActivity.java", DiscountPromotionListActivity.class);
        createPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.promotion.activity.DiscountPromotionListActivity", "android.os.Bundle", "bundle",
                "", "void"), 47);
        newIntentPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onNewIntent",
                "com.cyrotec.app.mass.promotion.activity.DiscountPromotionListActivity", "android.content.Intent",
                "intent", "", "void"), 61);
        startPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onStart",
                "com.cyrotec.app.mass.promotion.activity.DiscountPromotionListActivity", "", "", "", "void"), 72);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.promotion.activity.DiscountPromotionListActivity", "android.view.View", "v", "",
                "void"), 109);
    }

    /**
     * Body of onCreate. The order matters: super first, then the layout so initPageViews can find
     * views. The presenter is created before its listeners can fire, and views exist before
     * refresh() because onRefresh writes to refreshLayout and adapter. An unverified phone number
     * sends the user to SMS verification instead of loading.
     */
    static final void handleOnCreate(DiscountPromotionListActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_discount_promotion_layout);
        activity.presenter = new DiscountPromotionPresenter(activity);
        activity.initPageViews();
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            PhoneNumberManager.getInstance().verifyPhoneNumber("", activity, false);
        } else {
            activity.presenter.onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this serves as both the this and the target of the JoinPoint, and the Bundle is its
        // argument. The real body is in handleOnCreate, so changes to creation logic belong there,
        // not here.
        JoinPoint point = Factory.makeJP(createPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, savedInstanceState, point};
        handler.onPageEvent(new DiscountPromotionListActivity$CreateClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Applies the same gate as onCreate: after super.onNewIntent, the list reloads only when the
     * phone number is verified. presenter is already set here, because an activity receives a new
     * intent only after onCreate has run.
     */
    static final void handleOnNewIntent(DiscountPromotionListActivity activity, Intent intent, JoinPoint point) {
        activity.super$onNewIntent(intent);
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            PhoneNumberManager.getInstance().verifyPhoneNumber("", activity, false);
        } else {
            activity.presenter.onRefresh();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        JoinPoint point = Factory.makeJP(newIntentPoint, this, this, intent);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, intent, point};
        handler.onPageEvent(new DiscountPromotionListActivity$NewIntentClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void handleOnStart(DiscountPromotionListActivity activity, JoinPoint point) {
        activity.super$onStart();
    }

    @Override
    protected void onStart() {
        // Adds no behaviour beyond super.onStart; the override only routes the start through
        // EventHandler.onPageEvent.
        JoinPoint point = Factory.makeJP(startPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, point};
        handler.onPageEvent(new DiscountPromotionListActivity$StartClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Must run after setContentView, because each findViewById here expects a view from
     * activity_discount_promotion_layout; a missing id returns null, and the setter call that
     * follows throws.
     */
    private void initPageViews() {
        setTitleText("优惠促销");
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.srwhv_promotion_refrensh);
        refreshLayout.setOnRefreshListener(DiscountPromotionListActivity$$Lambda$1.create(this));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), layoutManager);
        recyclerView.setAdapter(adapter);

        publishButton = (TextView) findViewById(R.id.tv_publish_promotion);
        publishButton.setOnClickListener(this);


        // The load-more listener wraps the same adapter and forwards to the Lambda$2 listener.
        // setOnScrollListener replaces any earlier scroll listener rather than adding another one.
        loadMoreListener = new RecycleLoadMoreListener(adapter, DiscountPromotionListActivity$$Lambda$2.create(this));
        recyclerView.setOnScrollListener(loadMoreListener);

    }

    /**
     * Presenter callback with a fresh list: it stops the refresh spinner and hands the list to
     * adapter.updateData. Both fields are set in initPageViews, so this must not be called before
     * that.
     */
    @Override
    public void onRefresh(List list) {
        refreshLayout.setRefreshing(false);
        adapter.updateData(list);
    }

    /**
     * Forwards the presenter's paging flag to the scroll listener, which turns further onLoadMore
     * calls off or on.
     */
    @Override
    public void setCanLoadMore(boolean isCanLoadMore) {
        loadMoreListener.setCanLoadMore(isCanLoadMore);
    }

    /**
     * Only the publish button is handled; clicks from any other view fall through the switch and
     * do nothing. The stat event is sent before the product screen is started.
     */
    static final void handleClick(DiscountPromotionListActivity activity, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.tv_publish_promotion:
                StatServiceUtil.trackEventSingleParam("promotion_list", "function", "go_publish");
                activity.startActivity(PromotionProductActivity.getIntent2Me());
                break;
        }
    }

    /**
     * Middle step of the click path. logClick runs ClickClosure, which lands here, and this method
     * wraps the same activity, view and JoinPoint in an InteractionClosure for onInteractionEvent,
     * which finally leads to handleClick.
     */
    static final void handleClickEvent(DiscountPromotionListActivity activity, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {activity, v, point};
        handler.onInteractionEvent(new DiscountPromotionListActivity$InteractionClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        // Anything thrown inside the closure chain, checked or unchecked, leaves unchanged through
        // rethrow, so onClick does not have to declare it.
        try {
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, point};
            handler.logClick(new DiscountPromotionListActivity$ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 1215. A cancelled result closes this screen; any other
        // result reloads only if the number now counts as verified, so a result without
        // verification leaves the list as it is.
        if (requestCode == 1215) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else {
                if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
                    presenter.onRefresh();
                }
            }
        }
    }

    public static Intent getIntent2Me() {
        return newIntent(DiscountPromotionListActivity.class);
    }


    /**
     * Reached through the event binder's subscriber; the from argument is not used. The screen
     * finishes first, then the product screen is started.
     */
    @Receive(tag = "no_discount_promotion")
    public void goToPromotionProduct(String from) {
        finish();
        startActivity(PromotionProductActivity.getIntent2Me());
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets any
        // Throwable escape. The RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    /**
     * The three super$ helpers are needed because the static handle methods cannot use super; each
     * one forwards to the superclass method of the same name.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void super$onStart() {
        super.onStart();
    }
}
