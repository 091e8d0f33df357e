/*
 * Periodic job that checks whether the app's main process and its ":pushservice" process are
 * running, and restarts whichever is missing. onStartJob exits at once when YmtPushService is
 * already running. Otherwise it marks the service as running and hands the JobParameters to a
 * Handler message. The handler binds and pings NotifyService when the main process is absent, asks
 * YmtPushClientLocalManager to bind the push service when the push process is absent, and then
 * finishes the job. onStopJob drops any queued check, so a stopped job is not finished afterwards.
 */
package com.cyrotec.app.push.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.IPushAidlInterface;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.push.ymtpush.YmtPushService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {
    private static final String logTag = "AliveJobService";
    private static final int MSG_ALIVE_CHECK = 1;
    /**
     * Set by onStartJob once it passes its early exit, and read by isRunning. It is volatile so
     * that a write on the main thread is seen by callers on other threads.
     */
    private static volatile Service instance = null;

    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that creates the
     * service, and each check runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isAppProcessRunning(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), NotifyService.class);
                // BIND_AUTO_CREATE lets the system start NotifyService's process if needed, and
                // ping only exercises the link. The connection is unbound once connected.
                getApplicationContext().bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        IPushAidlInterface ipai = IPushAidlInterface.Stub.asInterface(service);
                        if (ipai != null) {
                            try {
                                ipai.ping();
                            } catch (RemoteException e) {
                                LocalLog.log(e, "com/cyrotec/app/push/service/AliveJobService$1$1");
                                e.printStackTrace();
                            }
                        }
                        // Runs after both a successful and a failed ping, because the catch falls
                        // through, so this one-shot connection does not stay bound.
                        getApplicationContext().unbindService(this);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
            }
            // Checked separately from the main-process result, so one run can trigger both
            // rebinds.
            if (!isPushProcessRunning(getApplicationContext())){
                YmtPushClientLocalManager.getInstance().bindPushService();
            }
            // obj is the JobParameters passed by onStartJob, and false asks the system not to
            // reschedule. A message without params only runs the checks.
            if (msg.obj != null) {
                jobFinished((JobParameters) msg.obj, false);
            }
            return true;
        }
    });

    /**
     * Looks for a process named exactly like the app package, which is the default main-process
     * name. A missing ActivityManager or a null list counts as not running, and that triggers the
     * rebind.
     */
    private boolean isAppProcessRunning(Context context) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = myManager.getRunningAppProcesses();
        if (runningProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (BaseYMTApp.getInstance().getPackageName().equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPushProcessRunning(Context context) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = myManager.getRunningAppProcesses();
        if (runningProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // For a package "a.b", only a process named "a.b:pushservice" matches.
            if ((BaseYMTApp.getInstance().getPackageName() + ":pushservice").equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        if (BaseYMTApp.getInstance().isDebugMode()) {
            LogUtil.logDevOnly(logTag + "JobService服务被启动...");
        }
        // Returning false ends the job at once: no check runs and instance is left unchanged.
        if (YmtPushService.isServiceRunning(AliveJobService.this,YmtPushService.class.getName())){
            return false;
        }
        instance = this;
        Message message = Message.obtain(handler, MSG_ALIVE_CHECK, params);
        handler.sendMessage(message);
        // true keeps the job open until the handler calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Removes a queued check so that it cannot call jobFinished for parameters the system has
        // already stopped.
        handler.removeMessages(MSG_ALIVE_CHECK);
        if (BaseYMTApp.getInstance().isDebugMode()) {
            Log.debugFormatted(logTag, "JobService服务被关闭", "com/ymt360/app/push/service/AliveJobService");
        }
        // false means the stopped job is not rescheduled.
        return false;
    }
}
