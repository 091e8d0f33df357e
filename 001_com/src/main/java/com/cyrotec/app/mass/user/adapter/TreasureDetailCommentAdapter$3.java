/*
 * Clickable span over comment text that targets the entity's to_customer_id. Drawing uses colour
 * #5E729A without underline. A tap opens that customer's user card in the app's current activity
 * with the adapter's source. Each override offers the call to the patch proxy first and stops if
 * it is supported. A tap is tracked before that check. A zero id opens nothing, yet the
 * instrumentation enter/exit pair still completes.
 */
package com.cyrotec.app.mass.user.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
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

public class TreasureDetailCommentAdapter$3 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TreasureDetailCommentAdapter adapter;
    final BusinessCircleCommentEntity entity;

    TreasureDetailCommentAdapter$3(TreasureDetailCommentAdapter adapter, BusinessCircleCommentEntity entity) {
        super();
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 7681, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        // Default link styling is applied first, and only its colour and underline are then
        // replaced.
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#5E729A"));
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        // Stopping here skips onClickEventEnter, keeping the enter/exit calls balanced.
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 7682, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/mass/user/adapter/TreasureDetailCommentAdapter$3");
        OnSingleClickListenerUtil.isQuickDoubleClick(500);
        // A to_customer_id of 0 is treated as no target customer, so no card is requested.
        if (entity.to_customer_id != 0L) {
            PluginWorkHelper.showUserCard(entity.to_customer_id, BaseYMTApp.getApp().getCurrentActivity(), adapter.source);
        }

        // Executes after either branch of the id check, closing the onClickEventEnter call above.
        NBSActionInstrumentation.onClickEventExit();
    }
}
