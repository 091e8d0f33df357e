package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * Tap on any grid cell. The position is not used, so every cell leads to the same place as the
 * detail button.
 */
public class BusinessCircleQAView$1 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tracked before the patch check, so the tap is counted even when a patch handles it.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // Returning here, before onItemClickEnter, leaves no enter without its exit.
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false,
                10783, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The stat event is sent whether or not a target_url exists, unlike the publish card's
        // whole-card tap.
        StatServiceUtil.trackEventFull("dynamic_go_click", "click", entity.style, pageSource, null);
        // target_url takes precedence. Otherwise this opens the detail page by dynamic_id with
        // detailSource, without the true flag that the detail button passes.
        if(!TextUtils.isEmpty(entity.target_url)) {
            PluginWorkHelper.jump(entity.target_url);
        } else {
            PluginWorkHelper.goDynamicDetails(entity.dynamic_id, detailSource);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    final BusinessCircleQAView outerView;
    final UserBusinessCircleEntity entity;
    final String pageSource;
    final String detailSource;

    BusinessCircleQAView$1(BusinessCircleQAView outerView, UserBusinessCircleEntity entity, String pageSource, String detailSource) {
        this.outerView = outerView;
        this.entity = entity;
        this.pageSource = pageSource;
        this.detailSource = detailSource;
    }
}
