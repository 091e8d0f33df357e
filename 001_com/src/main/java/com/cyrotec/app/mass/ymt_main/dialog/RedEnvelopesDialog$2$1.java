/*
 * Handles the WeChat binding lookup started by the confirm click and decides the next step of the
 * claim. It closes the progress dialog, starts a WeChat login when the account is unbound, and
 * otherwise claims the envelope or first checks real-name status.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class RedEnvelopesDialog$2$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog$2 listener;

    RedEnvelopesDialog$2$1(RedEnvelopesDialog$2 listener) {
        this.listener = listener;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleWxBindInfo(iAPIRequest, (UserInfoApi.WxBindInfoListResponse) iAPIResponse);
    }

    public void handleWxBindInfo(IAPIRequest iAPIRequest, UserInfoApi.WxBindInfoListResponse wxBindInfoListResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, wxBindInfoListResponse}, this, changeQuickRedirect, false, 13695, new Class[]{IAPIRequest.class, UserInfoApi.WxBindInfoListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // An error status or missing data leaves nothing to decide on, so only the confirm layout
        // is made usable again for a retry.
        if (wxBindInfoListResponse.isStatusError() || wxBindInfoListResponse.data == null) {
            this.listener.dialog.confirmLayout.setEnabled(true);
        } else if (wxBindInfoListResponse.data.wxinfo == null || wxBindInfoListResponse.data.wxinfo.bind != 0) {
            // Example: an amount of 100 goes to the real-name check with the in-dialog prompt
            // enabled, while 99 claims the envelope straight away.
            if (this.listener.dialog.subsidyAmount >= 100) {
                RedEnvelopesDialog.checkRealNameVerify(this.listener.dialog, true);
            } else {
                this.listener.dialog.takeRedEnvelope();
            }
        } else {
            ShareManager.wechatLogin();
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, headers}, this, changeQuickRedirect, false, 13696, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errorCode, errorMessage, headers);
        // The confirm click disabled this layout; re-enabling it here keeps a network failure from
        // locking the button.
        this.listener.dialog.confirmLayout.setEnabled(true);
    }
}
