/*
 * Renders one tappable label whose text comes from the first node of a supply list entity, and
 * reacts to a tap in one of two ways. initData copies that node's plain title, selected title,
 * action and target into fields, shows the HTML-parsed text for the current isSelect state, and
 * installs the click listener. A "query" action flips isSelect locally and reports the target and
 * the new state through ActivityItemCallback. Any other non-empty action opens the target through
 * PluginWorkHelper. Both constructors run initView before initData can be called, and initView is
 * what sets tv_activity.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

/**
 * @Desc : 活动控件
 */
@NBSInstrumented
public class ActivityViewItem extends LinearLayout {
    private TextView tv_activity;

    @Nullable
    private String normalTextActivity = " ";

    @Nullable
    private String checkTextActivity = " ";

    private String filterOperationsAnd = "";

    private String action = "";

    /**
     * Only "query" clicks change this flag, and initData never resets it, so a rebound view keeps
     * showing the selected title if it was selected before.
     */
    private boolean isSelect = false;

    @Nullable
    private ActivityViewItem.ActivityItemCallback activityItemCallback;

    public ActivityViewItem(Context context) {
        super(context);
        initView(context);
    }

    /**
     * @param itemEntityList 在此方法中识别要显示成什么样子的
     */
    public void initData(SupplyItemInSupplyListEntity itemEntityList) {
        List<SearchCategoryEntity> nodes = itemEntityList.nodes;
        // With null or empty nodes the fields keep their previous values, which are the
        // single-space defaults before any data arrives. Only the first node is ever read.
        if (nodes != null && nodes.size() >= 1) {
            normalTextActivity = TextUtils.isEmpty(nodes.get(0).displayDesc.title) ? "" : nodes.get(0).displayDesc.title;
            checkTextActivity = TextUtils.isEmpty(nodes.get(0).displayDesc.titleSelected) ? "" : nodes.get(0).displayDesc.titleSelected;
            action = TextUtils.isEmpty(nodes.get(0).action) ? "" : nodes.get(0).action;
            filterOperationsAnd = !TextUtils.isEmpty(nodes.get(0).actionTarget) ? nodes.get(0).actionTarget : "";//普通的跳转
        }
        tv_activity.setText(Html.fromHtml(isSelect ? checkTextActivity : normalTextActivity));
        // Each initData call replaces the listener. The lambda reads the fields when the click
        // happens, so a later initData changes what a tap does.
        tv_activity.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("query")) {
                    isSelect = !isSelect;
                    tv_activity.setSelected(isSelect);
                    tv_activity.setText(Html.fromHtml(isSelect ? checkTextActivity : normalTextActivity));
                    if (activityItemCallback != null) {
                        // The callback receives the actionTarget string, not the title, together
                        // with the state after the flip.
                        activityItemCallback.activityItemCallback(filterOperationsAnd, isSelect);
                    }
                } else if (!TextUtils.isEmpty(filterOperationsAnd)) {
                    PluginWorkHelper.jump(filterOperationsAnd);//普通的跳转
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.supply_activity_view_item, this);
        tv_activity = findViewById(R.id.tv_activity);
    }

    public interface ActivityItemCallback {
        void activityItemCallback(String callGuideContent, boolean isSelect);
    }

    public void setActivityItemCallback(ActivityItemCallback activityItemCallback) {
        this.activityItemCallback = activityItemCallback;
    }

    public ActivityViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

}
