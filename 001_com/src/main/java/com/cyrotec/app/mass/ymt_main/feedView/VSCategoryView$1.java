/*
 * Click handler for a category entry: when the captured MainPageStructEntity has an action target,
 * it records an analytics event tagged with the owner's page tag, then jumps to that target
 * through PluginWorkHelper.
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

public class VSCategoryView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VSCategoryView owner;
    final MainPageStructEntity entity;

    VSCategoryView$1(VSCategoryView object, MainPageStructEntity mainPageStructEntity) {
        this.owner = object;
        this.entity = mainPageStructEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14187, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/VSCategoryView$1");
        // With a null actionTarget the click only logs; no event is sent and no jump happens.
        if (entity.actionTarget != null) {
            // The array alternates keys and values: the event name is "vs_page_" plus pageTag, for
            // example "vs_page_home" when pageTag is "home", followed by function=category and
            // source set to the fixed label.
            StatServiceUtil.trackEventWithParams(new String[]{"vs_page_" + owner.pageTag, "function", "category", "source", "更多"});
            PluginWorkHelper.jump(entity.actionTarget);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
