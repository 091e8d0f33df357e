/*
 * Handles the auth-result poll. Results 1 and 2 end the task and report onAuthResult, result 3 and
 * any failure poll again, and other codes destroy the task.
 */
package com.cyrotec.app.sdk.ocr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.sdk.ocr.api.OcrApi;

import org.apache.http.Header;

public class FaceAuthTask$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FaceAuthTask task;

    FaceAuthTask$4(FaceAuthTask task) {
        this.task = task;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleAuthResultResponse(request, (OcrApi.OcrAuthResultResponse) response);
    }

    public void handleAuthResultResponse(IAPIRequest request, OcrApi.OcrAuthResultResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 26299, new Class[]{IAPIRequest.class, OcrApi.OcrAuthResultResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null, an error status or missing data is not fatal here; polling continues.
        if (response == null || response.isStatusError() || response.data == null) {
            this.task.retryOcrAuthResult();
            return;
        }
        int result = response.data.result;
        this.task.devliu("result", Integer.valueOf(result));
        // Only result 2 stores err_msg as result_reason.
        if (result == 2) {
            this.task.result_reason = response.data.err_msg;
        }
        // For example, result 1 sets success true and result 2 sets it false. Either way, success
        // and signUrl are set after destroy(FINISH) and before onAuthResult reads them from the
        // task.
        if (result == 1 || result == 2) {
            this.task.destroy(FaceAuthTask.FINISH);
            this.task.showOcrNetworkStatus(1);
            this.task.success = result == 1;
            this.task.signUrl = response.data.signUrl;
            this.task.statusCallback.onAuthResult(this.task);
        } else if (result == 3) {
            // Result 3 polls again.
            this.task.retryOcrAuthResult();
        } else {
            // Any other value, such as 0 or 4, destroys the task with UNKNOWN_RESULT_CODE.
            this.task.destroy(FaceAuthTask.UNKNOWN_RESULT_CODE);
        }
    }

    public void failedResponse(int errorCode, String httpError, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), httpError, headers}, this, changeQuickRedirect, false, 26300, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errorCode, httpError, headers);
        // A failed request retries instead of destroying, unlike the other callbacks.
        this.task.retryOcrAuthResult();
    }
}
