/*
 * Restarts the app when the service is started. After a 500 ms delay on the main thread, it
 * launches the package's launch activity in a new task. It then stops itself and ends the process.
 */
package com.cyrotec.app.mass.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public class RestartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //延迟重启应用并结束进程
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                //获取启动的intent
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                //设置为新的任务栈
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //开启重启
                startActivity(intent);
                //停止当前服务
                stopSelf();
                // Comes after startActivity, so the launch request is already sent before the
                // process ends.
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);
        // The restart is scheduled on every start command whatever the intent or flags; the return
        // value comes from the base Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This service is used by starting it only; binding returns no interface.
        return null;
    }
}
