/*
 * Handles uncaught exceptions by writing the stack trace to the xlog error log under the tag
 * "crash". It then passes the exception on to the handler that was in place when this object was
 * constructed.
 */
package com.cyrotec.app.mass.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 捕获全局的Crash
 */
public class MainCrashHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read from the constructing thread. If no handler was set on that thread explicitly, Thread
     * returns the thread's ThreadGroup, so forwarding goes to the group's handling.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public MainCrashHandler() {
        // 获取默认的的UncaughtException处理器
        defaultHandler = Thread.currentThread().getUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{thread, throwable}, this, patchRedirect, false, 2700, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        com.tencent.mars.xlog.Log.e("crash", Log.getStackTraceString(throwable));
        // When there is no earlier handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
