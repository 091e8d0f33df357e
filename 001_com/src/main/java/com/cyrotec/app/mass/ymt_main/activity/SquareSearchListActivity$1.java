/*
 * Click handler that closes the search list activity. When the activity was opened in
 * direct-moments mode, it first reopens the square search page with the current search text.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;

public class SquareSearchListActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    SquareSearchListActivity$1(SquareSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Sensors click tracking runs before the PatchProxy check, so the click is recorded even
        // when PatchProxy reports the call as supported and the rest is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13319, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchListActivity$1");
        // When directMoments is false, only finish() runs. Otherwise the query reads
        // search_text=<encoded>&direct_moments=true, without the source parameter that the
        // SquareSearchListActivity$2 handler adds.
        if (this.activity.directMoments) {
            PluginWorkHelper.jump("square_search?search_text=" +
                    URLEncoder.encode(this.activity
                            .searchText) + "&direct_moments=" + this.activity.directMoments);
        }

        this.activity.finish();
        // Pairs with onClickEventEnter, and is not reached when the PatchProxy branch returns
        // early.
        NBSActionInstrumentation.onClickEventExit();
    }

    final SquareSearchListActivity activity;
}
