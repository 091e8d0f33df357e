/*
 * Item-click listener for an AdapterView that opens the target_url of the single entity given at
 * construction through PluginWorkHelper.jump. List-click tracking runs first, then the patch
 * check. Otherwise the jump runs inside an instrumentation enter/exit pair.
 */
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

public class BusinessCircleSearchMultiPicView$1 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleSearchMultiPicView parentView;
    /**
     * One entity per listener; the tapped row does not select a different one.
     */
    final UserBusinessCircleEntity entity;

    BusinessCircleSearchMultiPicView$1(BusinessCircleSearchMultiPicView businessCircleSearchMultiPicView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.parentView = businessCircleSearchMultiPicView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
        // Position and id are boxed into the argument array passed to the patch hook; a handled
        // call returns before the jump.
        if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 10800, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        // Position i is not read, so every row leads to the same URL; a null or empty target_url
        // makes the tap do nothing.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onItemClickExit();
    }
}
