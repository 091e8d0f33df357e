/*
 * Handles the reply to a live-close API request. On completion it casts the response to
 * LiveApi.LiveCloseResponse and dismisses the progress dialog. On failure it runs the base failure
 * handling, then dismisses the same dialog.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public final class YmtActionHandler$1 extends APICallback {
    /**
     * Patch redirect checked by every PatchProxy.proxy call below; when the result reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

   YmtActionHandler$1() {
    }

    @Override

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast throws ClassCastException if the request produced any other response type.
        handleCloseResponse(request, (LiveApi.LiveCloseResponse) response);
    }

    public void handleCloseResponse(IAPIRequest request, LiveApi.LiveCloseResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 19083, new Class[]{IAPIRequest.class, LiveApi.LiveCloseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before the status is read, so it closes for error responses as
        // well.
        DialogHelper.dismissProgressDialog();
        response.isStatusError();
    }

    @Override

    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 19084, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
        DialogHelper.dismissProgressDialog();
    }
}
