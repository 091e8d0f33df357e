/*
 * Handles clicks on the confirm control: it disables the confirm layout, notifies any registered
 * confirm listener, shows a progress dialog over the current activity and requests the user's
 * WeChat binding info, whose reply RedEnvelopesDialog$2$1 handles.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class RedEnvelopesDialog$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog dialog;

    RedEnvelopesDialog$2(RedEnvelopesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13694, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/RedEnvelopesDialog$2");
        // Disabling first blocks repeat taps while the request is in flight; the callback
        // re-enables it when the lookup fails.
        this.dialog.confirmLayout.setEnabled(false);
        // The listener is optional; when it is null the lookup still runs.
        if (this.dialog.confirmListener != null) {
            this.dialog.confirmListener.onConfirm();
        }
        DialogHelper.showProgressDialog(YMTSupportApp.getApp().getCurrentActivity());
        // The request carries the current page's getMyStag value.
        API.fetch(new UserInfoApi.WxBindInfoListRequest(), new RedEnvelopesDialog$2$1(this), YMTSupportApp.getApp().getCurrentPage().getMyStag());
        NBSActionInstrumentation.onClickEventExit();
    }
}
