/*
 * Click handler that logs and tracks a call request, then starts a phone call through CallUtil.
 * The number is a string resource read from the activity. Unlike the other buttons, it leaves the
 * login screen open.
 */
package com.cyrotec.app.mass.user.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class OneKeyLoginActivity$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginActivity activity;

    OneKeyLoginActivity$3(OneKeyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7278, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user/activity/OneKeyLoginActivity$3");
        // The log tag "one_key_login" matches the other handlers, so all of these events can be
        // filtered together.
        Log.infoDetailed("one_key_login", "call_phone", "com/cyrotec/app/mass/user/activity/OneKeyLoginActivity$3");
        StatServiceUtil.trackEvent("one_key_login", "function", "打电话");
        // The number comes from a resource id, so changing it means editing that string resource,
        // not this class.
        CallUtil.call(this.activity, this.activity.getString(2131692109));
        NBSActionInstrumentation.onClickEventExit();
    }
}
