/*
 * Startup task that sets up monitoring according to APMUtil's switch: it first refreshes the
 * switch, then initialises either Bugly or Umeng, each together with NBS, using values from the
 * app's config provider.
 */
package com.cyrotec.app.mass.tasks;

import com.cyrotec.app.apm.YmtApmManager;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.launcher.task.BaseTask;
import com.cyrotec.app.mass.manager.APMUtil;

/**
 *  带开关判断的
 */
public class YmtApmTask extends BaseTask {
    @Override
    public void run() {
        // This must run before isUsingBugly so the branch reads the refreshed switch.
        APMUtil.getInstance().refreshSwitch();

        if (APMUtil.getInstance().isUsingBugly()) {
            // Bugly gets the numeric app id as a string, while Umeng gets the version name.
            YmtApmManager.initBuglyAndNbs(BaseYMTApp.getInstance().getConfigProvider().getAppKey(), String.valueOf(BaseYMTApp.getInstance().getConfigProvider().getAppId()));
        } else {
            YmtApmManager.initUmengAndNbs(BaseYMTApp.getInstance().getConfigProvider().getAppKey(), BaseYMTApp.getInstance().getConfigProvider().getAppVersionName());
        }


    }
}
