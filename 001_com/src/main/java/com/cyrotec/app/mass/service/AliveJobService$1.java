/*
 * Handler callback for AliveJobService. When the check message arrives, it starts NotifyService if
 * the app's main process is not listed and rebinds the push client if the ":pushservice" process
 * is not listed, then reports the job finished. It runs on the handler's looper after onStartJob
 * has already returned true.
 */
package com.cyrotec.app.mass.service;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.push.YmtPushClientLocalManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AliveJobService$1 implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AliveJobService service;

    AliveJobService$1(AliveJobService aliveJobService) {
        this.service = aliveJobService;
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2484, new Class[]{Message.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!service.isMainProcessRunning(service.getApplicationContext())) {
            Intent intent = new Intent(service.getApplicationContext(), NotifyService.class);
            try {
                // An exception from startService is logged, and the push-process check below still
                // runs.
                service.startService(intent);
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }

        if (!service.isPushProcessRunning(service.getApplicationContext())) {
            YmtPushClientLocalManager.getInstance().bindService2();
        }

        // msg.obj is the JobParameters that onStartJob put in the message. Passing false asks the
        // scheduler not to reschedule this run. The call is required because onStartJob returned
        // true, and without it the job would count as still running.
        service.jobFinished((JobParameters) msg.obj, false);
        return true;
    }
}
