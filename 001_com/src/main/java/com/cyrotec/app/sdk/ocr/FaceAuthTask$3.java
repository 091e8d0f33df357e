/*
 * Handles the reply to posting auth info. An error reply or a failed request destroys the task,
 * and a good reply either starts result polling or shows network status 1, as chosen at
 * construction.
 */
package com.cyrotec.app.sdk.ocr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.sdk.ocr.api.OcrApi;

import org.apache.http.Header;

public class FaceAuthTask$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FaceAuthTask task;
    /**
     * Set by the creator; it picks the follow-up to a good reply.
     */
    final boolean getResult;

    FaceAuthTask$3(FaceAuthTask task, boolean getResult) {
        this.task = task;
        this.getResult = getResult;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleAuthInfoResponse(request, (OcrApi.OcrAuthInfoResponse) response);
    }

    public void handleAuthInfoResponse(IAPIRequest request, OcrApi.OcrAuthInfoResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 26297, new Class[]{IAPIRequest.class, OcrApi.OcrAuthInfoResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or an error status destroys the task with POST_OCR_INFO_RESPONSE_ERROR, whatever
        // getResult holds.
        if (response == null || response.isStatusError()) {
            this.task.destroy(FaceAuthTask.POST_OCR_INFO_RESPONSE_ERROR);
        } else if (this.getResult) {
            // With getResult true, a good reply goes straight to retryOcrAuthResult.
            this.task.retryOcrAuthResult();
        } else {
            // With getResult false, only the status is shown and no polling starts.
            this.task.showOcrNetworkStatus(1);
        }
    }

    public void failedResponse(int errorCode, String httpError, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), httpError, headers}, this, changeQuickRedirect, false, 26298, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed request shows status 2 and destroys the task with POST_OCR_INFO_REQUEST_FAIL.
        super.failedResponse(errorCode, httpError, headers);
        this.task.showOcrNetworkStatus(2);
        this.task.destroy(FaceAuthTask.POST_OCR_INFO_REQUEST_FAIL);
    }
}
