package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowNewsTipsView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowNewsTipsView view;

    FollowNewsTipsView$1(FollowNewsTipsView view) {
        this.view = view;
    }

    @Override
    public void onClick( View view) {
        // Click tracking runs before the patch check, so it is recorded even when a patch replaces
        // the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14078, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowNewsTipsView$1");
        if (this.view.tipsContainer != null && this.view.tipsContainer.getVisibility() == View.VISIBLE) {
            // Clears the animation kept by setFillAfter so that hiding takes effect.
            this.view.tipsContainer.clearAnimation();
            // Hidden before jumping, so returning to the feed does not show the same tip again.
            this.view.tipsContainer.setVisibility(View.GONE);
        }
        StatServiceUtil.trackEvent("square_2.0","function","互动消息点击");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=business_circle_info_list");
        NBSActionInstrumentation.onClickEventExit();
    }
}
