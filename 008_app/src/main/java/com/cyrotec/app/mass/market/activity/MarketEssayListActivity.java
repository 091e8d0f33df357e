/*
 * Shows the user's essays in a vertical list supplied by MarketEssayListPresenter. onCreate and
 * onRefresh do not hold their bodies directly: each builds a join point and a closure and passes
 * them to EventHandler.onPageEvent, and the closures call the static performOnCreate and
 * bindListData. performOnCreate creates the presenter and starts loadEssays. bindListData copies
 * presenter.getEssays() into a lazily built adapter, and setHasMore toggles the footer and a
 * scroll listener whose load-more reaches presenter.onLoadMore. onDestroy detaches and drops the
 * presenter.
 */
package com.cyrotec.app.mass.market.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.presenter.MarketEssayListPresenter;
import com.cyrotec.app.mass.market.view.SpaceItemDecoration;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName(value = "行情短评列表|历史发布短评")
@PageID("page_market_essay_list")
public class MarketEssayListActivity extends YmtPluginActivity implements MarketEssayListPresenter.IView {

    /**
     * Built once in the static block, then reused by every onCreate and onRefresh call when making
     * join points.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onRefreshStaticPart = null;

    /**
     * Package-private so MarketEssayListActivity$$Lambda$1.handleLoadMore can reach it.
     */
    MarketEssayListPresenter presenter;

    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MarketEssayListActivity.java", MarketEssayListActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.market.activity.MarketEssayListActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 31);
        onRefreshStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRefresh", "com.cyrotec.app.mass.market.activity.MarketEssayListActivity",
                "", "", "", "void"), 57);
    }

    /**
     * super.onCreate runs first through callSuperOnCreate, because a static method cannot call
     * super. The layout is set next, and only then is the presenter created and asked to load.
     */
    static final void performOnCreate(MarketEssayListActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.callSuperOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_market_essay_list);
        activity.presenter = new MarketEssayListPresenter(activity);
        activity.presenter.loadEssays();
    }

    // The body runs inside a closure so EventHandler can record the page event
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        // The order must match the casts in MarketEssayListActivity$AjcClosure1.run: activity,
        // Bundle, then join point.
        Object[] state = {this, savedInstanceState, joinPoint};
        handler.onPageEvent(new MarketEssayListActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_market_essay_list_list);
        setTitleText("历史短评");
    }

    static final void bindListData(MarketEssayListActivity activity, JoinPoint joinPoint) {
        // The adapter, layout manager and decoration are set up only on the first bind, and later
        // binds just replace the data. recyclerView must already have been set by initViews.
        if (activity.adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            activity.adapter = new YmtCommonRecyclerAdapter(activity.getActivity(), layoutManager);
            activity.recyclerView.addItemDecoration(new SpaceItemDecoration(activity.getResources().getDimensionPixelSize(R.dimen.px_16)));
            activity.recyclerView.setLayoutManager(layoutManager);
            activity.recyclerView.setAdapter(activity.adapter);
            // The footer starts enabled, and setHasMore later turns it on or off.
            activity.adapter.setFooterViewEnabled(true);
            activity.adapter.setEmptyView(activity.createEmptyView());
        }
        activity.adapter.updateData(activity.presenter.getEssays());
    }

    @Override
    public void onRefresh() {
        JoinPoint joinPoint = Factory.makeJP(onRefreshStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        // The order must match MarketEssayListActivity$AjcClosure3.run: activity, then join point.
        Object[] state = {this, joinPoint};
        handler.onPageEvent(new MarketEssayListActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // The adapter stays null until bindListData first runs, so in that case the footer is left
        // alone.
        if(adapter!=null){
            adapter.setFooterViewEnabled(hasMore);
        }
        // With more data, a new RecycleLoadMoreListener replaces any earlier one. Otherwise the
        // listener is cleared, so scrolling triggers no further loads.
        recyclerView.setOnScrollListener(hasMore ? new RecycleLoadMoreListener(adapter, MarketEssayListActivity$$Lambda$1.lambdaFactory(this)) : null);
    }

    /**
     * Passed to the adapter as its empty view the first time the list is bound.
     */
    private View createEmptyView(){
        TextView emptyView = new TextView(getActivity());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        emptyView.setTextColor(getResources().getColor(R.color.color_999999));
        emptyView.setText("您还没有发布短评");
        return emptyView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and nulling the presenter lets the null checks elsewhere skip it after the
        // page is gone.
        if(presenter!=null){
            presenter.detach();
            presenter = null;
        }
    }

    public static Intent getIntent2me(){
        return newIntent(MarketEssayListActivity.class);
    }

    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
