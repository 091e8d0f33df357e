/*
 * Vertical search page: it reads a trade type and page id from the launching intent, fetches the
 * static page structure through MainVSPresenter and shows it in a ParentRecyclerView. It then
 * fetches dynamic data and rebroadcasts it on the RxEvents bus under "vs_dynamic_data_change".
 * onCreate and onNewIntent both run initView and then makeData. initView creates the presenter and
 * finds the views, then calls initIntentData, which needs searchView and recyclerView already set.
 * The static callback rebuilds nodeList, styles the header from the "vsSearch" node and hands the
 * list to the adapter; only after that does it request dynamic data, so the dynamic fetch always
 * follows a static response.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.MainVerticalSearchAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.presenter.MainVSPresenter;
import com.cyrotec.app.mass.ymt_main.view.MainVerticalSearch;
import com.cyrotec.app.mass.ymt_main.view.ParentRecyclerView;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;

@Router(path = "main_vertical_search")
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "垂直搜索页", pageSubtitle = "")
public class MainVerticalSearchActivity extends YmtMainActivity implements MainVSPresenter.IStaticView, MainVSPresenter.IDynamicView {
    private MainVSPresenter presenter;
    private MainVerticalSearch searchView;
    private ParentRecyclerView recyclerView;
    private LinearLayout headerLayout;
    private ImageView closeButton;
    private TextView titleText;
    /**
     * Rebuilt on every static response from the server nodes plus at most one added "vsList" node;
     * the adapter receives this same list.
     */
    private ArrayList<MainPageStructEntity> nodeList = new ArrayList<>();
    private MainVerticalSearchAdapter adapter;
    private String tradeType;
    private int pageId;

    private void initIntentData() {
        try {
            if (getIntent() != null) {
                tradeType = getIntent().getStringExtra("trade_type");
                // A missing or non-numeric "pageId" extra throws here, which skips the search text
                // and adapter setup below. tradeType is already assigned, and the catch only logs,
                // so pageId keeps its previous value (0 on first launch).
                pageId = Integer.parseInt(getIntent().getStringExtra("pageId"));
                searchView.setSearchText(tradeType);

                if (recyclerView != null) {
                    recyclerView.initLayoutManager(this);
                    if (this.getActivity() != null) {
                        // The adapter is created only when getActivity() is non-null; otherwise an
                        // adapter from an earlier call is left in place.
                        adapter = new MainVerticalSearchAdapter(this.getActivity(), recyclerView.getLayoutManager(), tradeType);
                    }
                    // Attaches the current adapter, so a repeat call through onNewIntent
                    // replaces the one already on the list.
                    if (adapter != null) {
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainVerticalSearchActivity");
        }
    }

    /**
     * Called by the generated binder for "vs_switch" events, on the main thread.
     */
    @Receive(tag = "vs_switch", thread = 1)
    public void onSwitchEvent(Integer args) {
    }

    /**
     * Picks the header background in priority order: a non-empty bgImage is loaded asynchronously
     * and set as the drawable, else a non-empty bgColor is parsed, else white. An unparsable color
     * makes Color.parseColor throw IllegalArgumentException; it is caught and logged, leaving the
     * previous background.
     */
    public void applyHeaderBackground(MainPageStructEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            DisplayDescEntity descEntity = entity.displayDesc;
            if (descEntity != null && descEntity.bgImage != null && !TextUtils.isEmpty(descEntity.bgImage)) {
                ImageLoadManager.loadDrawable(this, entity.displayDesc.bgImage, headerLayout::setBackground);

            } else if (descEntity != null && descEntity.bgColor != null && !TextUtils.isEmpty(descEntity.bgColor)) {
                headerLayout.setBackgroundColor(Color.parseColor(descEntity.bgColor));
            } else {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainVerticalSearchActivity");

        }

    }

    @Override
    public void onStaticDataGeted(MainPageApi.VSStaticResponse response) {
        if (nodeList != null && !nodeList.isEmpty()) {
            nodeList.clear();
        }

        // 有 vsSuggestTab 节点时，追加一个 vsList 节点
        if (response.data != null && response.data.nodes != null) {
            nodeList.addAll(response.data.nodes);
            for (MainPageStructEntity node : response.data.nodes) {
                if (node.style != null) {
                    if (node.style.equals("vsSuggestTab")) {
                        // The added node reuses the tab node's children under the style "vsList",
                        // and the break means only the first "vsSuggestTab" produces one. For
                        // example, nodes [vsSearch, vsSuggestTab] become [vsSearch, vsSuggestTab,
                        // vsList].
                        MainPageStructEntity suggestAdapt = new MainPageStructEntity();
                        suggestAdapt.nodes = node.nodes;
                        suggestAdapt.style = "vsList";
                        nodeList.add(suggestAdapt);
                        break;
                    }
                }
            }

            // Stops at the first "vsSearch" node and skips nodes with a null style. Every styled
            // node before the match hides the header: [vsBanner, vsSearch] hides it and then shows
            // it. With no "vsSearch" node but at least one styled node, the header ends hidden.
            for (MainPageStructEntity node : response.data.nodes) {
                if (node.style != null) {
                    if (node.style.equals("vsSearch")) {
                        headerLayout.setVisibility(View.VISIBLE);
                        searchView.setJumpUrl(node.actionTarget);
                        DisplayDescEntity descEntity = node.displayDesc;
                        if (descEntity != null) {
                            if (descEntity != null) {
                                if (descEntity.title != null) {
                                    titleText.setText(descEntity.title);
                                }
                            }
                            // A bad fontColor is only logged; the title text set above still
                            // applies, and the background is applied below.
                            if (descEntity.fontColor != null && !TextUtils.isEmpty(descEntity.fontColor)) {
                                try {
                                    titleText.setTextColor(Color.parseColor(descEntity.fontColor));
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainVerticalSearchActivity");
                                    e.printStackTrace();
                                }
                            }
                        }
                        applyHeaderBackground(node);

                        break;
                    } else {
                        headerLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The dynamic fetch depends on an adapter existing, so if initIntentData failed before
        // creating one, no dynamic data is requested.
        if (adapter != null) {
            adapter.setEmptyView(new TextView(this));
            adapter.updateData(nodeList);
            if (presenter != null) {
                presenter.fetchDynamicData(tradeType);
            }
        }

        // The list is shown even when response.data or its nodes are null; in that case nodeList
        // is empty.
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStaticDataGetError() {

    }

    /**
     * Touches no views: it posts the payload only when the status is not an error and data is
     * non-null. A null response throws NullPointerException, which is caught and logged.
     */
    @Override
    public void onDynamicDataGeted(MainPageApi.VSDynamicResponse response) {
        try {
            if (!response.isStatusError()) {
                if (response.data != null) {
                    RxEvents.getInstance().post("vs_dynamic_data_change", response.data);
                }
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainVerticalSearchActivity");
        }

    }

    @Override
    public void onDynamicDataGetError() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Runs on every onCreate and onNewIntent, each time creating a new presenter and finding the
     * views again. The header height is px_88 plus the status bar height, with top padding equal
     * to the status bar. For example, 88 px plus a 24 px status bar gives 112 px, with 24 px of
     * padding so the content sits below the bar.
     */
    public void initView() {
        presenter = new MainVSPresenter(this, this);
        searchView = (MainVerticalSearch) findViewById(R.id.main_search);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        titleText = (TextView) findViewById(R.id.tv_titile);
        int statusHeight = StatusBarUtil.getStatusBarHeight(this);

        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.px_88) + statusHeight));
        headerLayout.setPadding(0,statusHeight,0,0);
        headerLayout.setVisibility(View.GONE);

        recyclerView = (ParentRecyclerView) findViewById(R.id.recycler_view);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a repeat tap caught by XClickUtil; hashCode() here is the anonymous
                // listener's, not the activity's.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/MainVerticalSearchActivity$1");
                MainVerticalSearchActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Must come last because it uses searchView and recyclerView, which are found above.
        initIntentData();
    }

    /**
     * When the network type is 0, shows a toast and returns without fetching. Otherwise requests
     * static data for pageId and scrolls to the top, which matters after onNewIntent when the list
     * already holds items.
     */
    @Override
    public void makeData() {
        if (NetUtil.getNetworkType(getActivity()) == 0) {
            ToastUtil.show("当前无网络链接请检查");
            return;
        }

        if (presenter != null) {
            presenter.fetchStaticData(pageId);
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);

        // Status bar colour and translucency are set before the content view is inflated.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setAndroidNativeLightStatusBar(this,false);
        setContentView(R.layout.activity_main_vertical_search);
        // initView must precede makeData, which needs the presenter and pageId that initView sets.
        initView();
        makeData();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent, so initIntentData reads the new
        // extras rather than the launch ones.
        this.setIntent(intent);
        initView();
        makeData();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
