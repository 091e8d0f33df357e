/*
 * Click listener that sends the user to the target_url of its captured entity through
 * PluginWorkHelper.jump, skipping the jump for a null or empty URL. The click is tracked before
 * the patch check. When no patch handles it, the click is logged with this class path and the jump
 * runs between instrumentation enter and exit calls.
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

public class BusinessCircleSearchSinglePicView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleSearchSinglePicView parentView;
    final UserBusinessCircleEntity entity;

    BusinessCircleSearchSinglePicView$1(BusinessCircleSearchSinglePicView businessCircleSearchSinglePicView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.parentView = businessCircleSearchSinglePicView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supported patch result ends the handler here, after tracking but before logging and
        // the jump.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10806, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v,"com/cyrotec/app/mass/user_auth/view/BusinessCircleSearchSinglePicView$1");
        // TextUtils.isEmpty is true for both null and "", so neither reaches the jump.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
