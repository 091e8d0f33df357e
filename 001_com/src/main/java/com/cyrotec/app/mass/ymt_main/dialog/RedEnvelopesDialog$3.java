/*
 * Handles the server's reply to a red-envelope take request. On success with dialog type 1 it
 * opens the page URL from the response with the subsidy amount appended. With any other type it
 * posts a native_to_weex_result event that carries the amount. Either way the dialog is then
 * dismissed. The confirm layout is re-enabled in every outcome that reaches the body.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.OrderNotifyApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class RedEnvelopesDialog$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog dialog;

    RedEnvelopesDialog$3(RedEnvelopesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, iAPIResponse}, this, changeQuickRedirect, false, 13697, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs before the status check, so an error status still leaves the button usable,
        // and in that case the dialog stays open.
        this.dialog.confirmLayout.setEnabled(true);
        if (!iAPIResponse.isStatusError()) {
            OrderNotifyApi.RedEnevlopsTakeResponse response1 = (OrderNotifyApi.RedEnevlopsTakeResponse) iAPIResponse;
            if (this.dialog.type == 1) {
                // When data is missing or page_url is empty, nothing is opened, but the dialog is
                // still dismissed below.
                if (!(response1.data == null || TextUtils.isEmpty(response1.data.page_url))) {
                    // Example: page_url "x?a=1" with subsidyAmount 150 becomes
                    // "x?a=1&subsidy_amt=150"; appending with "&" expects the URL to already carry
                    // a query.
                    PluginWorkHelper.jump(response1.data.page_url + "&subsidy_amt=" + this.dialog.subsidyAmount);
                }
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("listener_tag", "open_red_envelops");
                params.put("subsidy_amt", Integer.valueOf(this.dialog.subsidyAmount));
                RxEvents.getInstance().post("native_to_weex_result", params);
            }
            this.dialog.dismiss();
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, headers}, this, changeQuickRedirect, false, 13698, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errorCode, errorMessage, headers);
        this.dialog.confirmLayout.setEnabled(true);
    }
}
