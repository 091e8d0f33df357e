/*
 * Shows the same first-node label as ActivityViewItem, but its selected state mirrors the filters
 * held in a shared SupplyOptionEntity instead of a private flag. initData stores the node's texts,
 * action and target, asks SupplyInfoUtil.isFilterApplied whether that target is already applied,
 * and renders the matching HTML title. A "query" tap flips the selection and writes it back with
 * SupplyInfoUtil.applyFilterQuery, while other actions jump to the target. While the window is
 * visible the view is bound to RxEvents, so "date_change" and "date_change_not_request" events
 * re-run the same check through dataChange and keep the label in step with filter changes made
 * elsewhere.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.util.List;

/**
 * @Desc : 活动入口
 */
@NBSInstrumented
public class ActivityViewItemV2 extends LinearLayout {
    private TextView tv_activity;

    @Nullable
    private String normalTextActivity = " ";

    @Nullable
    private String checkTextActivity = " ";

    private String filterOperationsAnd = "";

    private String action = "";

    /**
     * This is non-null only while the view is subscribed. The null checks in unbindRx stop a
     * repeated VISIBLE from subscribing twice and a repeated hide from unbinding twice.
     */
    @Nullable
    private UnBinder binder;

    public ActivityViewItemV2(Context context) {
        super(context);
        initView(context);
    }


    /**
     * 可见时绑定事件订阅,不可见时解绑
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE, meaning INVISIBLE or GONE, releases the subscription
        // so a hidden view stops reacting to events.
        unbindRx(visibility == VISIBLE);
    }

    private void unbindRx(boolean register) {
        if (register) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Receive(tag = {"date_change", "date_change_not_request"})
    public void dataChange(SupplyOptionEntity dataChangeEntity) {
        // filterOperationsAnd is whatever the last initData stored. Before any initData call it is
        // the empty string.
        tv_activity.setSelected(SupplyInfoUtil.isFilterApplied(dataChangeEntity, filterOperationsAnd));
        tv_activity.setText(Html.fromHtml(tv_activity.isSelected() ? checkTextActivity : normalTextActivity));
    }

    /**
     * @param itemEntityList 在此方法中识别要显示成什么样子的
     */
    public void initData(SupplyItemInSupplyListEntity itemEntityList, SupplyOptionEntity supplyOptionEntity) {
        List<SearchCategoryEntity> nodes = itemEntityList.nodes;
        if (nodes != null && nodes.size() >= 1) {
            normalTextActivity = TextUtils.isEmpty(nodes.get(0).displayDesc.title) ? "" : nodes.get(0).displayDesc.title;
            checkTextActivity = TextUtils.isEmpty(nodes.get(0).displayDesc.titleSelected) ? "" : nodes.get(0).displayDesc.titleSelected;
            action = TextUtils.isEmpty(nodes.get(0).action) ? "" : nodes.get(0).action;
            filterOperationsAnd = !TextUtils.isEmpty(nodes.get(0).actionTarget) ? nodes.get(0).actionTarget : "";//普通的跳转
        }
        // The listener below captures this same entity, so taps update this object and not any
        // entity received later through dataChange.
        tv_activity.setSelected(SupplyInfoUtil.isFilterApplied(supplyOptionEntity, filterOperationsAnd));
        tv_activity.setText(Html.fromHtml(tv_activity.isSelected() ? checkTextActivity : normalTextActivity));
        tv_activity.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("query")) {
                    // The TextView's own selected flag is the only state. It is flipped first so
                    // that the text and the filter update both see the new value.
                    tv_activity.setSelected(!tv_activity.isSelected());
                    tv_activity.setText(Html.fromHtml(tv_activity.isSelected() ? checkTextActivity : normalTextActivity));
                    SupplyInfoUtil.applyFilterQuery(supplyOptionEntity, filterOperationsAnd, tv_activity.isSelected(), true);
                } else if (!TextUtils.isEmpty(filterOperationsAnd)) {
                    PluginWorkHelper.jump(filterOperationsAnd);//普通的跳转
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }


    public void initView(Context context) {
        inflate(getContext(), R.layout.supply_activity_view_item, this);
        tv_activity = findViewById(R.id.tv_activity);
    }


    public ActivityViewItemV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

}
