/*
 * Handles the reply to a WeChat bind request. It closes the progress dialog. Only when the call
 * succeeded, bind equals 1 and the subsidy is 100 or more does it start the real-name check. That
 * check runs without the in-dialog prompt, so an unverified user goes straight to the OCR flow.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class RedEnvelopesDialog$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog dialog;

    RedEnvelopesDialog$4(RedEnvelopesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleWxBind(iAPIRequest, (UserInfoApi.AppWxBindResponse) iAPIResponse);
    }

    public void handleWxBind(IAPIRequest iAPIRequest, UserInfoApi.AppWxBindResponse wxBindResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, wxBindResponse}, this, changeQuickRedirect, false, 13699, new Class[]{IAPIRequest.class, UserInfoApi.AppWxBindResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // Any other outcome, such as a bound account with a subsidy of 99, does nothing further
        // here: no verification and no claim.
        if (!wxBindResponse.isStatusError() && wxBindResponse.bind == 1 && this.dialog.subsidyAmount >= 100) {
            RedEnvelopesDialog.checkRealNameVerify(this.dialog, false);
        }
    }
}
