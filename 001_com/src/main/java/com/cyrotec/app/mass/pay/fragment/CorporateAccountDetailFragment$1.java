/*
 * Click listener that refreshViews installs on the action button for status 4. It shows a progress
 * dialog over the fragment's activity and sends a CorporateAccountDelRequest, and
 * CorporateAccountDetailFragment$1$1 closes the dialog when the call ends. Unlike the other path,
 * no confirmation popup comes first and the button is not disabled while the request runs.
 */
package com.cyrotec.app.mass.pay.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CorporateAccountDetailFragment$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CorporateAccountDetailFragment outer;

    CorporateAccountDetailFragment$1(CorporateAccountDetailFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View view) {
        // Click tracking runs before the patch guard, so the click is recorded even when a patch
        // takes over the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3266, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/pay/fragment/CorporateAccountDetailFragment$1");
        DialogHelper.showProgressDialog(outer.getAttachActivity());
        APIFactory.getApiInstance(outer).fetch(new AccountDetailsApi.CorporateAccountDelRequest(), new CorporateAccountDetailFragment$1$1(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
