/*
 * Scheduled job that keeps the app's processes alive. onStartJob records the instance as running
 * and posts a message carrying the JobParameters to a handler. The handler's callback,
 * AliveJobService$1, uses isMainProcessRunning and isPushProcessRunning to restart whatever is
 * missing, then finishes the job. onStopJob drops a check that has not run yet, and onDestroy
 * clears the static reference.
 */
package com.cyrotec.app.mass.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.YMTApp;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AliveJobService";
    /**
     * Volatile static read by isServiceRunning from any thread. It is set in onStartJob and
     * cleared in onDestroy only while it still points to that instance.
     */
    private static volatile Service runningService = null;
    private static final int MSG_CHECK_ALIVE = 1;

    /**
     * Handler(Callback) binds to the looper of the constructing thread, normally the service's
     * main thread, so the process checks run there.
     */
    private Handler handler = new Handler(new AliveJobService$1(this));

    public static boolean isServiceRunning() {
        return runningService != null;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2480, new Class[]{JobParameters.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        runningService = this;
        // The JobParameters travel as the message's obj so that the callback can pass them to
        // jobFinished.
        Message m = Message.obtain(handler, MSG_CHECK_ALIVE, params);
        handler.sendMessage(m);
        // Returning true tells JobScheduler that the work continues asynchronously and that
        // jobFinished will be called later.
        return true;
    }

    /**
     * Returns true only when a running process name exactly equals the package name, so a process
     * named "<package>:pushservice" does not match. A null ActivityManager or a null process list
     * gives false.
     */
    final boolean isMainProcessRunning(Context mContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, 2481, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isRun = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        if (am == null) return isRun;
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos == null) return isRun;
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (YMTApp.getApp().getPackageName().equals(procInfo.processName)) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

    /**
     * Matches only the process named the package name plus ":pushservice", with the same false
     * result when ActivityManager or the process list is null.
     */
    final boolean isPushProcessRunning(Context mContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, 2482, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isRun = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        if (am == null) return isRun;
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos == null) return isRun;
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if ((YMTApp.getApp().getPackageName() + ":pushservice").equals(procInfo.processName)) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2483, new Class[]{JobParameters.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Removes a pending check so that it never runs for a stopped job. Returning false asks
        // the scheduler not to retry.
        handler.removeMessages(MSG_CHECK_ALIVE);
        return false;
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer instance's registration from being cleared by an older
        // instance being destroyed.
        if (runningService == this) {
            runningService = null;
        }
        super.onDestroy();
    }
}
