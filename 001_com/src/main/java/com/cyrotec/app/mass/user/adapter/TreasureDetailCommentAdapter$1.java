/*
 * Click listener bound to one comment entity and its adapter; a click opens the user card for the
 * entity's from_customer_id in the app's current activity, passing the adapter's source. Each
 * click is reported to the auto-track helper first, then offered to the patch proxy, which can end
 * it early. Otherwise the instrumentation enter/exit pair brackets the work, and the card opens
 * only when the click is not flagged as a quick double click.
 */
package com.cyrotec.app.mass.user.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TreasureDetailCommentAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TreasureDetailCommentAdapter adapter;
    final BusinessCircleCommentEntity entity;

    TreasureDetailCommentAdapter$1(TreasureDetailCommentAdapter adapter, BusinessCircleCommentEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Returning here happens before onClickEventEnter, so an early return leaves no enter call
        // without its matching exit.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7678, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/TreasureDetailCommentAdapter$1");
        // isQuickDoubleClick(500) returns true for a click judged too close to the previous one;
        // only a click that is not flagged opens the card.
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            PluginWorkHelper.showUserCard(entity.from_customer_id, BaseYMTApp.getApp().getCurrentActivity(), adapter.source);
        }
        // Runs whether or not the card was shown, closing the enter call made above.
        NBSActionInstrumentation.onClickEventExit();
    }
}
