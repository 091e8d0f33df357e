/*
 * Click listener that opens the target_url of the entity captured at construction via
 * PluginWorkHelper.jump, and does nothing when that URL is null or empty. Each click is tracked,
 * then checked against a patch in changeQuickRedirect. It is then logged under this class path and
 * handled inside an instrumentation enter/exit pair.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleSearchMultiPicView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleSearchMultiPicView parentView;
    final UserBusinessCircleEntity entity;

    BusinessCircleSearchMultiPicView$2(BusinessCircleSearchMultiPicView businessCircleSearchMultiPicView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.parentView = businessCircleSearchMultiPicView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If a patch handles the click, the method returns before logging or jumping, so only the
        // tracking call has run.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10801, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v,"com/cyrotec/app/mass/user_auth/view/BusinessCircleSearchMultiPicView$2");
        // target_url is read at click time, so a later change to the same entity object is seen
        // here.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
