/*
 * Handles taps on a material section's "More" entry. It records the tap through the analytics SDKs
 * and, if the entity has an action target, reports a stat event and jumps to it. It differs from
 * the hot-word handler in that the source value is the fixed label "更多" instead of the entity's
 * title, so no title check is needed.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VSMaterialView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VSMaterialView materialView;
    final MainPageStructEntity entity;

    VSMaterialView$1(VSMaterialView materialView, MainPageStructEntity entity) {
        this.materialView = materialView;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Auto-tracking runs before the patch check, so it fires even when a Robust patch replaces
        // the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14221, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/VSMaterialView$1");
        // With no action target, neither the stat nor the jump happens.
        if (entity.actionTarget!= null) {
            // The event name is built from the page tag: a pageTag of feed gives vs_page_feed.
            StatServiceUtil.trackEvent(new String[]{
                    "vs_page_" + materialView.pageTag,
                    "function",
                    "material",
                    "source",
                    "更多"});
            PluginWorkHelper.jump(entity.actionTarget);
        }
        // This pairs with onClickEventEnter on every path that gets past the patch check.
        NBSActionInstrumentation.onClickEventExit();
    }

}
