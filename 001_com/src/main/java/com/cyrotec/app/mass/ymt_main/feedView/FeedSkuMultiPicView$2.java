/*
 * Opens the feed entry's target link when the view this listener is set on is clicked. The click
 * is tracked for analytics and may be taken over by a hot patch. Otherwise it is logged locally
 * under this class's path and passed to the plugin router. The logging and the jump run inside the
 * timing instrumentation's enter and exit pair.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FeedSkuMultiPicView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FeedSkuMultiPicView hostView;
    final UserBusinessCircleEntity entity;

    FeedSkuMultiPicView$2(FeedSkuMultiPicView hostView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.hostView = hostView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // This check comes after the analytics call, so a patched click is still counted.
        // Returning here skips both instrumentation calls, which keeps them balanced.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13977, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedSkuMultiPicView$2");
        // Null or empty links are skipped, so a click on an entry without a target only produces
        // the tracking and log calls.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
