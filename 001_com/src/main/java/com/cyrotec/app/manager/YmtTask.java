/*
 * A Runnable base that names the current thread after the task before running the subclass's
 * execute.
 */
package com.cyrotec.app.manager;

import com.didiglobal.booster.instrument.ShadowThread;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class YmtTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;

    public YmtTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The name stays on the thread after execute returns, until the next task renames it.
        Thread.currentThread().setName(ShadowThread.makeThreadName(name, "\u200bcom.ymt360.app.manager.YmtTask"));
        execute();
    }

    public abstract void execute();
}
