/*
 * Handles the reply to a request for an SMS captcha for phoneNumber, and every outcome first
 * dismisses the shared progress dialog. A successful reply opens a
 * PopupViewVerifyPhoneNumberDialog for that number and leaves the script's answer to the dismiss
 * listener WeexUtilModule$6$1. A status error or a transport failure answers "fail" at once, and
 * the transport failure also shows a toast.
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.PopupViewVerifyPhoneNumberDialog;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import org.apache.http.Header;

public class WeexUtilModule$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    /**
     * activity and phoneNumber are used only to build the verification dialog, and the dismiss
     * listener reads activity and callback back through this object.
     */
    final PageEventActivity activity;
    final String phoneNumber;
    final JSCallback callback;

    WeexUtilModule$6(WeexUtilModule module, PageEventActivity activity, String phoneNumber, JSCallback callback) {
        super();
        this.module = module;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {

        // The cast assumes a GetSmsCaptchaResponse, and any other response type throws here.
        handleCaptchaResponse(request, (SmsVerifyApi.GetSmsCaptchaResponse) response);

    }

    public void handleCaptchaResponse(IAPIRequest request, SmsVerifyApi.GetSmsCaptchaResponse smsCaptchaResponse) {
        if (PatchProxy.proxy(new Object[]{request, smsCaptchaResponse}, this, changeQuickRedirect, false, 12206, new Class[]{IAPIRequest.class, SmsVerifyApi.GetSmsCaptchaResponse.class}, Void.TYPE).isSupported)
            return;
        // The progress dialog is dismissed before the branch, so it closes whether or not the
        // verification dialog opens.
        DialogHelper.dismissProgressDialog();
        // On a status error no dialog is shown and the script gets "fail".
        if (!smsCaptchaResponse.isStatusError()) {
            PopupViewVerifyPhoneNumberDialog dialog = new PopupViewVerifyPhoneNumberDialog(activity, phoneNumber);
            dialog.show();
            // On this path the script's answer comes only from the dismiss listener, so the
            // callback is invoked once the dialog is closed.
            dialog.setOnDismissListener(new WeexUtilModule$6$1(this));
        } else {
            callback.invoke("fail");
        }
    }

    @Override
    public void failedResponse(int status, String response, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{status, response, headers}, this, changeQuickRedirect, false, 12207, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported)
            return;
        // The steps run in order: base handling, then progress dialog dismissal, then "fail" to
        // the script, then the toast.
        super.failedResponse(status, response, headers);
        DialogHelper.dismissProgressDialog();
        callback.invoke("fail");
        ToastUtil.show("服务暂不用");
    }
}
