/*
 * Handles taps on a hot-word entry. It reports the tap to the analytics SDKs, then, if the entity
 * has an action target, records a stat event tagged with the view's page tag and the entry title,
 * and jumps to that target. The NBS enter and exit calls bracket the handler body.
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

public class VSHotWordView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VSHotWordView hotWordView;
    final MainPageStructEntity entity;

    VSHotWordView$1(VSHotWordView hotWordView, MainPageStructEntity entity) {
        this.hotWordView = hotWordView;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // This runs before the patch check, so auto-tracking still records the tap even when a
        // patch replaces the rest.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If a Robust patch handles the click, it returns before onClickEventEnter, so no
        // unmatched exit call follows.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14215, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/VSHotWordView$1");
        final MainPageStructEntity structEntity = this.entity;
        // Without an action target the tap does nothing beyond the instrumentation calls.
        if (structEntity.actionTarget != null) {
            //上报结构化入口点击
            if (structEntity != null && structEntity.displayDesc != null && structEntity.displayDesc.title != null) {
                // For example, a pageTag of feed gives the event name vs_page_feed, followed by
                // key and value pairs ending with the entry title.
                StatServiceUtil.trackEvent(new String[]{
                        "vs_page_" + hotWordView.pageTag,
                        "function",
                        "hot_word",
                        "source",
                        structEntity.displayDesc.title});
            }
            PluginWorkHelper.jump(structEntity.actionTarget);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
