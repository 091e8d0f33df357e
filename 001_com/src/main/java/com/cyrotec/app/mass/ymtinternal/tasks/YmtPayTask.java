/*
 * Launch task that hands the pay configuration from the app config to YmtPayManager.initSdk; it
 * keeps no state and does nothing when a patch takes over the call.
 */
package com.cyrotec.app.mass.ymtinternal.tasks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.pay.YmtPayManager;
import com.cyrotec.lib.launcher.task.BaseTask;

/**
 * 支付sdk相关配置
 */
public class YmtPayTask extends BaseTask {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YmtPayManager.initSdk(BaseYMTApp.getApp().getConfig().getPayConfig());
    }
}
