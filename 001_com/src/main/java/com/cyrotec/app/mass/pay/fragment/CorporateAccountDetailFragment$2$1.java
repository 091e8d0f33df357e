/*
 * Positive-button listener of the delete confirmation popup. It disables the fragment's
 * actionButton, shows a progress dialog and sends a CorporateAccountDelRequest, whose result
 * CorporateAccountDetailFragment$2$1$1 handles. The fragment is reached as this.outer.outer,
 * through the CorporateAccountDetailFragment$2 that built this listener.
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

public class CorporateAccountDetailFragment$2$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CorporateAccountDetailFragment$2 outer;

    CorporateAccountDetailFragment$2$1(CorporateAccountDetailFragment$2 listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3270, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/pay/fragment/CorporateAccountDetailFragment$2$1");
        // Disabling comes before the request so a second tap cannot send a second delete; each
        // callback path turns the button back on.
        this.outer.outer.actionButton.setEnabled(false);
        DialogHelper.showProgressDialog(this.outer.outer.getAttachActivity());
        APIFactory.getApiInstance(this.outer.outer).fetch(new AccountDetailsApi.CorporateAccountDelRequest(), new CorporateAccountDetailFragment$2$1$1(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
