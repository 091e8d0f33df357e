/*
 * Handles the auth-parameter request. Response data is handed to ready2SDK, and every error path
 * ends the task through destroy with a reason.
 */
package com.cyrotec.app.sdk.ocr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.sdk.ocr.api.OcrApi;

import org.apache.http.Header;

public class FaceAuthTask$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FaceAuthTask task;

    FaceAuthTask$1(FaceAuthTask task) {
        this.task = task;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The response is cast without a check, so a different response type throws
        // ClassCastException.
        handleAuthParamResponse(request, (OcrApi.OcrAuthParamResponse) response);
    }

    public void handleAuthParamResponse(IAPIRequest request, OcrApi.OcrAuthParamResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 26294, new Class[]{IAPIRequest.class, OcrApi.OcrAuthParamResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null, an error status and missing data are all treated alike. The task is destroyed, and
        // ready2SDK never sees null data.
        if (response == null || response.isStatusError() || response.data == null) {
            this.task.destroy("auth param response error");
        } else {
            this.task.ready2SDK(response.data);
        }
    }

    public void failedResponse(int errorCode, String httpError, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), httpError, headers}, this, changeQuickRedirect, false, 26295, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass handling runs first. Then network status 2 is shown and the task is
        // destroyed as AUTH_PARAM_REQUEST_FAIL.
        super.failedResponse(errorCode, httpError, headers);
        this.task.showOcrNetworkStatus(2);
        this.task.destroy(FaceAuthTask.AUTH_PARAM_REQUEST_FAIL);
    }
}
