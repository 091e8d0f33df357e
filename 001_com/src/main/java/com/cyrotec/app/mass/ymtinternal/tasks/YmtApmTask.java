/*
 * Launch task that first initialises monitoring through YmtApmManager with the configured app key
 * and app id. It then posts a runnable to the app's handler that builds a Cactus chain from the
 * app's icon, fixed text and the app itself. The Cactus work runs later, after execute has
 * returned, and any exception it raises is logged instead of being thrown.
 */
package com.cyrotec.app.mass.ymtinternal.tasks;

import android.os.Build;

import com.gyf.cactus.Cactus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.apm.YmtApmManager;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.lib.launcher.task.BaseTask;

public class YmtApmTask extends BaseTask {
    public static ChangeQuickRedirect quickRedirect;


    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YmtApmManager.initBuglyAndNbs(BaseYMTApp.getApp().getConfig().getAppKey(), String.valueOf(BaseYMTApp.getApp().getConfig().getAppId()));
        BaseYMTApp.getApp().getHandler().post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1814, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean z = false;
                try {
                    // z is set only on devices below API level 25 and is passed into the chain; at
                    // level 25 or above it stays false.
                    if (Build.VERSION.SDK_INT < 25) {
                        z = true;
                    }
                    // The icon is looked up by name among the drawables of the app package;
                    // getIdentifier returns 0 when no such drawable exists.
                    Cactus.b().a("ymt_cactus").c("示例应用服务").b(BaseYMTApp.getContext().getResources().getIdentifier(BaseYMTApp.getApp().getConfig().getIcon(), "drawable", BaseYMTApp.getApp().getPackageName())).b("ymt_cactus").d("示例应用正在运行").e(true).d(z).h(false).f(false).a(BaseYMTApp.getApp());
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymtinternal/tasks/YmtApmTask$1");
                }
            }
        });
    }
}
