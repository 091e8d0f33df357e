/*
 * Shows a two-level category picker: a vertical list of top-level categories and a three-column
 * grid of the selected category's entries, each opening a topic page. onCreate and makeData hand
 * closures to EventHandler.onPageEvent, and their bodies run in onCreateAdvice and makeDataAdvice.
 * makeDataAdvice shows a progress dialog and fetches the navigation, and the callback passes the
 * result to showNavigation, which builds both adapters. Clicks arrive through the listener classes
 * at onNavigationItemClick and onDetailItemClick.
 */
package com.cyrotec.app.mass.farming.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.farming.FarmingActivity;
import com.cyrotec.app.mass.farming.FarmingApp;
import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.adapter.FarmingNavigationAdapter;
import com.cyrotec.app.mass.farming.adapter.FarmingNavigationDetailAdapter;
import com.cyrotec.app.mass.farming.api.FarmingApi;
import com.cyrotec.app.mass.farming.entity.FarmingNavigationEntity;
import com.cyrotec.app.mass.farming.entity.FarmingNavigationStubEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 种养分类导航页
 */
@PageName("种养分类导航")
@PageID(value = "page_farming_navigation")
public class FarmingNavigationActivity extends FarmingActivity {

    /**
     * Join point static parts for onCreate and makeData, filled once by the static initializer
     * before any instance exists.
     */
    private static JoinPoint.StaticPart onCreatePoint;
    private static JoinPoint.StaticPart makeDataPoint;

    private RecyclerView classifyList; // 一级目录
    private RecyclerView detailList; // 二级目录

    FarmingNavigationAdapter navigationAdapter;
    FarmingNavigationDetailAdapter detailAdapter;

    private List<FarmingNavigationEntity> navigations;
    /**
     * Backing list of the detail adapter; category clicks clear and refill it in place, so the
     * adapter keeps the same list object.
     */
    ArrayList<FarmingNavigationStubEntity> details;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FarmingNavigationActivity.java", FarmingNavigationActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.farming.activity.FarmingNavigationActivity", "android.os.Bundle", "bundle", "", "void"), 47);
        makeDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "makeData", "com.cyrotec.app.mass.farming.activity.FarmingNavigationActivity", "", "", "", "void"), 61);
    }

    // 页面创建的实际内容，由 onPageEvent 切面回调执行
    static final void onCreateAdvice(FarmingNavigationActivity activity, Bundle bundle, JoinPoint joinPoint) {
        // The superclass onCreate is reached through a private helper because a static method
        // cannot use super.
        activity.callSuperOnCreate(bundle);
        activity.setContentView(R.layout.activity_farming_navigation);
    }

    @Override
    public void onCreate(Bundle bundle) {
        JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, bundle);
        // The real onCreate body is in onCreateAdvice; this method only packs itself and the
        // bundle into a closure for the page-event aspect.
        EventHandler.aspectOf().onPageEvent(new FarmingNavigationActivity$AjcClosure1(new Object[]{this, bundle, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(FarmingApp.getInstance().getString(R.string.title_activity_farming_navigation));
        classifyList = (RecyclerView) findViewById(R.id.rv_classify);
        detailList = (RecyclerView) findViewById(R.id.rv_classify_detail);
    }

    // 加载数据的实际内容，由 onPageEvent 切面回调执行
    static final void makeDataAdvice(FarmingNavigationActivity activity, JoinPoint joinPoint) {
        activity.callSuperMakeData();
        activity.showProgressDialog();
        // The progress dialog stays up until FarmingNavigationActivity$1 gets a success or failure
        // callback.
        API.fetch(new FarmingApi.FarmingNavigationRequest(), new FarmingNavigationActivity$1(activity));
    }

    @Override
    protected void makeData() {
        JoinPoint joinPoint = Factory.makeJP(makeDataPoint, this, this);
        EventHandler.aspectOf().onPageEvent(new FarmingNavigationActivity$AjcClosure3(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    final void showNavigation(List<FarmingNavigationEntity> navigations) {
        // A null list becomes empty, which gives an empty category list and an empty detail grid.
        if (navigations == null) {
            navigations = new ArrayList<>();
        }
        this.navigations = navigations;
        this.details = new ArrayList<>();

        // 初始化列表的属性
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        classifyList.setLayoutManager(layoutManager);

        navigationAdapter = new FarmingNavigationAdapter(navigations);
        // The first category starts selected, matching the details loaded from index 0 below.
        navigationAdapter.setSelectedPosition(0);

        classifyList.setAdapter(navigationAdapter);
        // The listener captures this same list, so clicks index the list the adapter shows.
        navigationAdapter.setOnItemClickListener(FarmingNavigationActivity$$Lambda$1.create(this, navigations));

        GridLayoutManager detailLayoutManager = new GridLayoutManager(this, 3);
        detailList.setLayoutManager(detailLayoutManager);

        // Index 0 is read only when navigations holds at least one category.
        if (!navigations.isEmpty()) {
            this.details.addAll(navigations.get(0).list);
        }
        detailAdapter = new FarmingNavigationDetailAdapter(this.details);
        detailList.setAdapter(detailAdapter);
        detailAdapter.setOnItemClickListener(FarmingNavigationActivity$$Lambda$2.create(this));
    }

    static void onNavigationItemClick(FarmingNavigationActivity activity, List navigations, View view, int position) {
        // Positions at or past the end are ignored; with three categories, for example, a click at
        // position 3 does nothing.
        if (position < navigations.size()) {

            StatServiceUtil.trackEventMultiParams(new String[]{"farming_school_navigation", "function", "navigation", "supply_id", ((FarmingNavigationEntity) navigations.get(position)).name});

            // The selection moves and the whole list is redrawn, then the detail list is refilled
            // in place and its adapter notified.
            activity.navigationAdapter.setSelectedPosition(position);
            activity.navigationAdapter.notifyDataSetChanged();

            activity.details.clear();
            activity.details.addAll(((FarmingNavigationEntity) navigations.get(position)).list);
            activity.detailAdapter.notifyDataSetChanged();
        }
    }

    static void onDetailItemClick(FarmingNavigationActivity activity, View view, int position) {
        // Out-of-range positions are ignored. Otherwise the click is tracked with the entry's id,
        // and a topic page opens for that id and name.
        if (position < activity.details.size()) {
            StatServiceUtil.trackEventMultiParams(new String[]{"farming_school_navigation", "function", "topic", "supply_id", activity.details.get(position).id + ""});

            activity.startActivity(FarmingTopicActivity.getIntent2Me(activity.details.get(position).id, activity.details.get(position).name));
        }
    }

    private void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void callSuperMakeData() {
        super.makeData();
    }

}
