/*
 * Click listener for a whole normal gossip feed item. Analytics and local-log hooks record the
 * click, then it jumps to the moment's target_url. When the host context is a
 * GossipMessageActivity, it also calls setCanShowFeedback(false) on that activity after the jump.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.activity.GossipMessageActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GossipNormalView$2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipNormalView outerView;
    final GossipCardEntity.MomentEntity entity;

    GossipNormalView$2(GossipNormalView gossipnormalview, GossipCardEntity.MomentEntity momententity) {
        this.outerView = gossipnormalview;
        entity = momententity;
    }

    @Override
    public void onClick(View view) {
        // Auto-tracking runs before the patch check, so the click is recorded even when a patch
        // takes over the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A supported patch returns early here, before the enter hook, so neither the enter nor
        // the exit instrumentation call is made.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14151, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/GossipNormalView$2");
        // With an empty or null target_url the item does nothing visible, but the exit hook below
        // still runs to match the enter call.
        if (!TextUtils.isEmpty(entity.target_url)) {
            StatServiceUtil.trackEvent("gossip_list", "function", "item点击");
            PluginWorkHelper.jump(entity.target_url);
            // Only a GossipMessageActivity host has its feedback flag cleared; any other context
            // just gets the jump.
            if (outerView.getContext() instanceof GossipMessageActivity) {
                ((GossipMessageActivity) outerView.getContext()).setCanShowFeedback(false);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
