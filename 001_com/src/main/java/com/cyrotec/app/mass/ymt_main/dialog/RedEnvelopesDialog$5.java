/*
 * Handles the real-name verification status fetched before a red envelope is claimed. A status
 * code of 2 lets the claim proceed through takeRedEnvelope. Any other code re-enables the confirm
 * layout. Depending on needUserConfirm, it then either shows an in-dialog prompt whose take and
 * cancel buttons get fresh listeners, or jumps straight to the OCR authorization action. Null
 * responses, error statuses and network failures only re-enable the confirm layout.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.apache.http.Header;

public class RedEnvelopesDialog$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog dialog;
    /**
     * Set by the caller: the bind-info path passes true, and the WeChat bind reply passes false.
     */
    final boolean needUserConfirm;

    RedEnvelopesDialog$5(RedEnvelopesDialog dialog, boolean z) {
        this.dialog = dialog;
        this.needUserConfirm = z;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleRealNameVerify(iAPIRequest, (UserInfoApi.GetRealNameVerifyResponse) iAPIResponse);
    }

    public void handleRealNameVerify(IAPIRequest iAPIRequest, UserInfoApi.GetRealNameVerifyResponse response) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, response}, this, changeQuickRedirect, false, 13700, new Class[]{IAPIRequest.class, UserInfoApi.GetRealNameVerifyResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is checked before isStatusError, because the cast in completedResponse lets a null
        // response through.
        if (response == null || response.isStatusError()) {
            this.dialog.confirmLayout.setEnabled(true);
            return;
        }
        if (response.getId_verify_status_code() != 2) {
            this.dialog.confirmLayout.setEnabled(true);
            if (this.needUserConfirm) {
                // 0 is View.VISIBLE, so the prompt appears inside the still-open dialog.
                this.dialog.verifyLayout.setVisibility(0);
                // setOnClickListener replaces any earlier listener, so the buttons act for this
                // callback.
                this.dialog.takeButton.setOnClickListener(new RedEnvelopesDialog$5$1(this));
                this.dialog.cancelButton.setOnClickListener(new RedEnvelopesDialog$5$2(this));
            } else {
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.face_ocr/getOcrAuthParam?scenario=7");
            }
        } else {
            this.dialog.takeRedEnvelope();
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, headers}, this, changeQuickRedirect, false, 13701, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errorCode, errorMessage, headers);
        this.dialog.confirmLayout.setEnabled(true);
    }
}
