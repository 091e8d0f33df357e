/*
 * Receives the result of one log upload request and reports it to the DataReporter instance owned
 * by the enclosing logger, addressed by that logger's reporterId and the batch's reportId. A batch
 * counts as uploaded only when the response is non-null, marked successful, carries response data,
 * and that data's status is 0. Every other outcome is reported as failed, including a null
 * response.
 */
package com.cyrotec.app.applicaiton;

import com.iget.datareporter.DataReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.ymtinternal.LogApi;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;

public class YMTLogger$1$1 implements IAPICallback<LogApi.UpLogResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTLogger$1 outer;
    /**
     * Id of the batch that DataReporter handed to the report callback, echoed back so that exact
     * batch is marked uploaded or failed.
     */
    final long reportId;

    YMTLogger$1$1(YMTLogger$1 outer, long reportId) {
        this.outer = outer;
        this.reportId = reportId;
    }

    @Override // com.cyrotec.app.internet.api.IAPICallback
    public void completedResponse(IAPIRequest<LogApi.UpLogResponse> request, DataResponse<LogApi.UpLogResponse> dataResponse) {
        // When PatchProxy reports the call as supported, the body below is skipped; the same guard
        // opens most methods in these files.
        if (PatchProxy.proxy(new Object[]{request, dataResponse}, this, changeQuickRedirect, false, 304, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
            if (dataResponse.responseData.getStatus() == 0) {
                DataReporter.uploadSucess(this.outer.logger.reporterId, this.reportId);
            } else {
                DataReporter.uploadFailed(this.outer.logger.reporterId, this.reportId);
            }
        } else {
            DataReporter.uploadFailed(this.outer.logger.reporterId, this.reportId);
        }
    }

    public void onError(IAPIRequest request, DataResponse<LogApi.UpLogResponse> dataResponse) {
    }
}
