/*
 * Promotion home screen that shows a presenter-built list in a RecyclerView and answers the
 * presenter's queries through the IView methods. onCreate routes its body through the page-event
 * advice. onCreateBody inflates the layout, creates the presenter, passes on any preselected
 * product and starts the first load. After that, the presenter pushes rows through onRefresh and
 * switches paging through setCanLoadMore. Scroll-to-bottom, bus tab events and location results
 * feed requests back to the presenter. Intent extras keyed by the EXTRA_ constants supply the tab,
 * category, SKU order and coupon-button setting.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.presenter.PromotionMainPresenter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("促销活动首页")
@PageID("page_promotion_main")
public class PromotionMainActivity extends PromotionActivity implements PromotionMainPresenter.IView {

    /**
     * onActivityResult handles a result only when its request code equals this value.
     */
    private static final int REQUEST_CODE_LOCATION = 100;
    public static final String EXTRA_TAB_ID = "tab_id";
    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_PRODUCT = "product";
    public static final String EXTRA_SHOW_COUPON = "show_coupon";
    /**
     * Used as a bus tag, not as an Intent key: onActivityResult posts the chosen location's full
     * name under it.
     */
    public static final String EXTRA_SELECT_LOCATION = "select_location";
    public static final String EXTRA_SKU_ORDER = "sku_order";

    /**
     * Static join-point descriptions, built once in initJoinPoints. The two exception ones are
     * reported when tabId or categoryId fails to parse.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart tabIdExceptionJoinPoint = null;
    private static JoinPoint.StaticPart categoryIdExceptionJoinPoint = null;

    PromotionMainPresenter presenter;

    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;
    private String product;
    /**
     * 0 means no location has been chosen yet. onActivityResult sets this field and checks it for
     * 0 when deciding whether to finish.
     */
    private int locationId = 0;
    private RecycleLoadMoreListener loadMoreListener;
    private boolean showCoupon = true;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PromotionMainActivity.java", PromotionMainActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.promotion.activity.PromotionMainActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 50);
        tabIdExceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.promotion.activity.PromotionMainActivity",
                "java.lang.Throwable", "e"), 107);
        categoryIdExceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.promotion.activity.PromotionMainActivity",
                "java.lang.Exception", "e"), 127);
    }

    static final void onCreateBody(PromotionMainActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // This static method cannot use super directly, so it reaches the superclass onCreate
        // through a private bridge.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_promotion_main);
        activity.presenter = new PromotionMainPresenter(activity);
        activity.product = activity.getIntent().getStringExtra(EXTRA_PRODUCT);
        // A null or empty product extra leaves the presenter's selection untouched.
        if (!TextUtils.isEmpty(activity.product)) {
            activity.presenter.setSelectedSku(activity.product);
        }
        activity.presenter.loadMainPage();
    }

    // The actual work runs in onCreateBody, wrapped by the page-event aspect
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, joinPoint};
        // The state order (activity, Bundle, join point) must match the indices the closure reads.
        handler.onPageEvent(new PromotionMainActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), layoutManager);
        recyclerView.setAdapter(adapter);
        // Load-more callbacks go through PromotionMainActivity$$Lambda$1 to presenter.onLoadMore.
        // setCanLoadMore uses this listener, so it needs initViews to have run first.
        loadMoreListener = new RecycleLoadMoreListener(adapter, PromotionMainActivity$$Lambda$1.create(this));
        recyclerView.setOnScrollListener(loadMoreListener);
        // Defaults to true, so the coupon button shows unless the caller passes false.
        showCoupon = getIntent().getBooleanExtra(EXTRA_SHOW_COUPON, true);
        if (showCoupon) {
            getRightBtn().setVisibility(View.VISIBLE);
            getRightBtn().setText(R.string.my_coupon);
            getRightBtn().setOnClickListener(PromotionMainActivity$$Lambda$4.getInstance());
        } else {
            getRightBtn().setVisibility(View.GONE);
        }
        setTitleText("活动");
    }

    @Receive(tag = "on product select")
    public void onTabSelect(String sku) {
        presenter.selectProduct(sku);
    }

    @Override
    public void onRefresh(List ui, int scrollTo) {
        adapter.updateData(ui);
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Scrolls only when scrollTo is positive and the first visible row is already past it.
        // Example: scrollTo 10, first visible 20 and 30 rows gives 30 - 10 = 20 > 5, so it scrolls
        // to 10. With 12 rows, 12 - 10 = 2 is not above 5, so it targets position 12, the list
        // end.
        if (scrollTo > 0 && position > scrollTo) {
            int size = ui.size();
            if (size - scrollTo > 5) {
                recyclerView.smoothScrollToPosition(scrollTo);
            } else {
                recyclerView.smoothScrollToPosition(size);
            }
        }
    }

    @Override
    public int tabId() {
        try {
            // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
            // extra, which lands in the catch.
            return Integer.parseInt(getIntent().getStringExtra(EXTRA_TAB_ID));
        } catch (Throwable e) {
            // Reports the throwable to the exception advice, shows an arguments error and closes
            // the screen. finish does not return early, so the presenter still receives -1.
            JoinPoint joinPoint = Factory.makeJP(tabIdExceptionJoinPoint, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            ToastUtil.show(getString(R.string.arguments_err));
            finish();
        }
        return -1;
    }

    @Override
    public String skuOrder() {
        String order = getIntent().getStringExtra(EXTRA_SKU_ORDER);
        // A missing extra becomes an empty string, so callers never get null.
        return TextUtils.isEmpty(order) ? "" : order;
    }

    @Override
    public int categoryId() {
        try {
            return Integer.parseInt(getIntent().getStringExtra(EXTRA_CATEGORY_ID));
        } catch (Exception e) {//have not category id
            // Unlike tabId, a bad category only gets reported, and the method returns 0 instead of
            // finishing.
            JoinPoint joinPoint = Factory.makeJP(categoryIdExceptionJoinPoint, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            return 0;
        }
    }

    @Override
    public int locationId() {
        return locationId;
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        // Throws NullPointerException if initViews has not run yet.
        this.loadMoreListener.setCanLoadMore(canLoadMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in onCreateBody, so it can be null here.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION) {
            if (resultCode == 1) { //选择完地址后发送更新地址事件
                // Posts the full name under the select_location tag. A missing LocationEntity
                // keeps the previous locationId.
                String location_fullname = data.getStringExtra("result_extra_location_fullname");
                RxEvents.getInstance().post(EXTRA_SELECT_LOCATION, location_fullname);
                LocationEntity locationEntity = data.getParcelableExtra("result_extra_location");
                if (locationEntity != null) {
                    this.locationId = locationEntity.getLocationId();
                }
                // Runs on every successful pick, even when no LocationEntity came back.
                presenter.clearSelection();
            } else if (locationId == 0 && (UserInfoManager.getInstance().getLatitude() == 0
                    || UserInfoManager.getInstance().getLongitude() == 0)) {
                finish();
            }
        }
    }

    /**
     * Bridge that lets the static onCreateBody reach PromotionActivity.onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
