/*
 * Click handler for one saved search-history entry. It reports the click to Sensors Data
 * auto-tracking and the network instrumentation, then opens results for the entry's search string
 * and saves the entry through the activity. Each path that passes the patch check ends with
 * onClickEventExit, so every onClickEventEnter call is paired with an exit.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

class SquareSearchHistoryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SquareSearchActivity activity;
    final SearchEntity entity;

    SquareSearchHistoryClickListener(SquareSearchActivity activity, SearchEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13287, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchActivity$3");
        // A null entity opens and saves nothing, yet still closes the instrumentation event.
        if (entity == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        activity.jumpToSearchResult(entity.searchString);
        activity.saveSearchEntry(entity);
        NBSActionInstrumentation.onClickEventExit();
    }
}
