/*
 * Mall home screen that acts as the view for a MallListDataStore. initViews builds the recycler
 * list with its adapter and spacing and divider decorations, and sets the title bar. makeData
 * creates the store and triggers a refresh, and the store later calls back createRequest,
 * showSuspended and showItems. onDestroy detaches the store so late responses are dropped.
 * Lifecycle overrides wrap the base calls with tracing hooks.
 */
package com.cyrotec.app.mass.ad.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ad.MallListDataStore;
import com.cyrotec.app.mass.ad.adapter.MallMainItemDecoration;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.List;

@PageInfo(owner = "张三", pageName = "商业-商城首页", business = "base", pageSubtitle = "")
public class MallMainActivity extends YmtPluginActivity implements MallListDataStore.IMallListView {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;
    private MallListDataStore dataStore;
    private ImageView suspendedImage;


    @Override
    public void onCreate(Bundle bundle) {
        // Tracing begins before super.onCreate, so the trace covers the base class's setup as well
        // as the layout inflation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);

        setContentView(R.layout.activity_ad_mall_main);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initViews() {
        suspendedImage = (ImageView) findViewById(R.id.iv_suspended);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The px_18 dimension resource is resolved to pixels and used as the item spacing.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.px_18);
        MallMainItemDecoration itemDecoration = new MallMainItemDecoration(spacing);
        itemDecoration.setIncludeEdges(false);
        recyclerView.addItemDecoration(itemDecoration);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        recyclerView.addItemDecoration(dividerItemDecoration);

        setTitleText(getString(R.string.mall_title));
        this.getRightBtn().setText(R.string.mall_my_privileges);
        this.getRightBtn().setOnClickListener(MallMainActivity::onPrivilegesClick);
    }

    @Override
    public void makeData() {
        dataStore = new MallListDataStore(this);
        // This literal equals MallListDataStore.refreshDataAction; any other value would load
        // nothing.
        dataStore.onEvent("refresh_data");
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before makeData has run. Detaching means a
        // response still in flight finds no view and changes nothing.
        super.onDestroy();
        if ( dataStore != null){
            dataStore.detach();
            dataStore = null;
        }
    }

    @Override
    public IAPIRequest<MallApi.MallListResponse> createRequest() {
        // A new request object is built for each load, so no request state is shared between
        // refreshes.
        return new MallApi.MallMainRequest();
    }

    @Override
    public void showSuspended(MallSuspendedEntity suspended) {
        // The image is shown only for a non-null entity with a non-empty image URL; otherwise it
        // is removed from layout. The click listener captures this particular entity, so a tap
        // opens its target_url.
        if ( suspended != null && !TextUtils.isEmpty(suspended.image)) {
            suspendedImage.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(suspended.image, suspendedImage);

            suspendedImage.setOnClickListener(v->onSuspendedClick(suspended,v));
        }
        else {
            suspendedImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showItems(List<? extends YmtCommonRecyclerAdapter.IViewItem> items) {
        // This replaces the adapter's data with the sorted list, so it relies on initViews having
        // created the adapter before any response arrives.
        adapter.updateData(items);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded first, and the base result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The click is reported to analytics before navigating to the entity's target URL.
     */
    private static void onSuspendedClick(MallSuspendedEntity suspended, View view){
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        PluginWorkHelper.jump(suspended.target_url);
    }

    /**
     * The click is tracked, then the page registered under the name my_privileges is opened.
     */
    private static void onPrivilegesClick(View view){
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        PluginWorkHelper.goWeex("my_privileges");
    }
}
