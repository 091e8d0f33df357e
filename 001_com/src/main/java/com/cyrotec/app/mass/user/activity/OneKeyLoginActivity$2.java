/*
 * Click handler that moves from one-key login to the phone-number login page. It logs and tracks
 * the choice, then opens that page for a result. The page URL carries the activity's phoneNo,
 * source and targetUrl. Finally it closes the manager's authorization screen and finishes the
 * activity.
 */
package com.cyrotec.app.mass.user.activity;

import android.net.Uri;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.user.manager.OneKeyLoginManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class OneKeyLoginActivity$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginActivity activity;

    OneKeyLoginActivity$2(OneKeyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7277, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user/activity/OneKeyLoginActivity$2");
        // The detailed log and the "function" stat event both record the switch before navigation
        // starts.
        Log.infoDetailed("one_key_login", "switch_login=switch_phone", "com/cyrotec/app/mass/user/activity/OneKeyLoginActivity$2");
        StatServiceUtil.trackEvent("one_key_login", "function", "点击手机号登录");
        // Only targetUrl goes through Uri.encode, so its own "?" and "&" stay inside one
        // parameter. For example, "a?b=1" becomes "a%3Fb%3D1". 1215 is the request code for the
        // result.
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/phone_login?phone_no=" + this.activity.phoneNo + "&source=" + this.activity.source + "&targetUrl=" + Uri.encode(this.activity.targetUrl), 1215);
        // The phone-login page is launched before this screen and the manager's screen are closed.
        OneKeyLoginManager.getInstance().quitAuthActivity();
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
