/*
 * Keeps one process-wide handle on the system JobScheduler and uses it to register or remove a
 * periodic job, kept across reboots, that runs AliveJobService. getInstance with a Context must
 * come before either method. Both methods log and swallow every Throwable, so a failed schedule or
 * cancel never reaches the caller.
 */
package com.cyrotec.app.push;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.cyrotec.app.push.service.AliveJobService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerManager {
    private static Context sContext;
    private static JobSchedulerManager sInstance;
    private JobScheduler mJobScheduler;

    private JobSchedulerManager(Context context) {
        sContext = context;
        mJobScheduler = (JobScheduler) sContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Lazily creates the single instance; later calls ignore their context and return the first
     * instance.
     */
    public static final JobSchedulerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JobSchedulerManager(context);
        }
        return sInstance;
    }

    /**
     * job的id
     */
    private static final int JOB_ID = 5725;

    /**
     * 是否跳过JobService
     */
    private boolean shouldSkip() {
        return false;
    }

    /**
     * 周期性运行Job
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void scheduleAliveJob() {
        try {
            // No job is scheduled while AliveJobService reports itself running or PushManager's
            // disabled check is true; shouldSkip returns false, so it never stops the call.
            if(AliveJobService.isRunning() || shouldSkip() || PushManager.getInstance().isVivoDisabled()) {
                return;
            }

            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(sContext, AliveJobService.class));
            // 4 * 60 * 1000 = 240000 ms, a four-minute period.
            builder.setPeriodic(4 * 60 * 1000);// 设置多少毫秒执行一次
            builder.setPersisted(true);// 设置设备重启时，执行该任务
            JobInfo info = builder.build();
            // Scheduling under an id that is already registered replaces that job, so repeated
            // calls leave one job.
            mJobScheduler.schedule(info);// 开始定时执行该系统任务
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/push/JobSchedulerManager");
            e.printStackTrace();
        }
    }

    /**
     * 取消定时任务
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void cancelAliveJob() {
        try {
            if(shouldSkip()) {
                return;
            }

            // cancelAll removes every job this app has scheduled, not only the one under JOB_ID.
            mJobScheduler.cancelAll();
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/push/JobSchedulerManager");
            e.printStackTrace();
        }
    }
}
