/*
 * Click handler for the card's "more" control that opens cardEntity.more_target_url through
 * PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCardView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The owning card view; its cardEntity is read on each click rather than captured, so the
     * currently bound entity is used.
     */
    final FollowCardView cardView;

    FollowCardView$1(FollowCardView view) {
        this.cardView = view;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A supported proxy result returns before the enter marker is recorded.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14001, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowCardView$1");
        // A null cardEntity or a null or empty more_target_url skips the jump, leaving only the
        // tracking calls.
        if (cardView.cardEntity != null && !TextUtils.isEmpty(cardView.cardEntity.more_target_url)) {
            PluginWorkHelper.jump(cardView.cardEntity.more_target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
