/*
 * Supplies DataReporter with its upload step. Each batch of buffered log lines is sent as one
 * UpLogRequest through the app's API manager. A YMTLogger$1$1 callback that carries the batch id
 * reports the outcome back.
 */
package com.cyrotec.app.applicaiton;

import com.iget.datareporter.DataReporter;
import com.iget.datareporter.IReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.ymtinternal.LogApi;

public class YMTLogger$1 implements IReport {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTLogger logger;

    YMTLogger$1(YMTLogger logger) {
        this.logger = logger;
    }

    @Override // com.iget.datareporter.IReport
    public void a(long reportId, String[] logLines) {
        if (PatchProxy.proxy(new Object[]{new Long(reportId), logLines}, this, changeQuickRedirect, false, 303, new Class[]{Long.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // logs are uploaded only from the main process
        if (BaseYMTApp.apiManager != null && BaseYMTApp.getInstance().isMainProcess) {
            BaseYMTApp.apiManager.enqueueRequest(new LogApi.UpLogRequest(logLines), new YMTLogger$1$1(this, reportId), "");
        } else {
            DataReporter.uploadFailed(this.logger.reporterId, reportId);
        }
    }
}
