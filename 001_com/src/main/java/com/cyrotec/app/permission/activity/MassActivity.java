/*
 * Base activity that logs lifecycle changes under the "activityChange" tag, prefixing each message
 * with getLogPageName(). It also offers killSelf2(), which first broadcasts a local "killSelf"
 * intent and then ends the process on the main handler after a delay. Subclasses inherit the
 * logging by calling through to these overrides.
 */
package com.cyrotec.app.permission.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

public abstract class MassActivity extends PageEventActivity {
    /**
     * Reset to false in every onCreate; no code here sets it to true.
     */
    protected boolean createdFlag = false;

    /**
     * 发送 killSelf 广播，500ms 后结束当前进程
     */
    protected void killSelf2() {
        // setPackage restricts the intent to this app's own package.
        final Intent intent = new Intent("com.cyrotec.app.killSelf");
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // LocalBroadcastManager delivers asynchronously on the main looper, so the 500 ms delay
        // gives in-process receivers time to react before the process exits.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                Trace.errorTrace("killSelf not using", "com/cyrotec/app/permission/activity/MassActivity$1");
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdFlag = false;
        Log.i("activityChange", getLogPageName() + " onCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("activityChange", getLogPageName() + " onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("activityChange", getLogPageName() + " onResume");

        // Compares against the class the application reports as its main activity, so the
        // arrow-pair line is logged only when some other activity resumes.
        if (BaseYMTApp.getInstance().getCurrentActivity().getClass() != BaseYMTApp.getInstance().getMainActivityClass()) {
            LogUtil.logArrowPair("com.cyrotec.app.mass.activity", "onResume PermissionPluglnUtil");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("activityChange", getLogPageName() + " onStop");
    }
}
