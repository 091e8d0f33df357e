/*
 * Wraps the plugin loader's DefaultLogger so that each level except debug is written both to the
 * base logger and to the app's own sinks. info and verbose go to the code Log at info level plus
 * LogUtil, error goes to Log.error plus Trace.error, and warn goes to Log.warn plus Trace.info.
 * Every override first offers the call to the Robust patch proxy. Apart from debug, each override
 * catches exceptions from its sinks and records them through LocalLog, so they do not reach the
 * plugin loader.
 */
package com.cyrotec.app.mass.ymtinternal.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.dynamicload.log.DefaultLogger;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 插件加载过程中日志接口实现类，在原DefaultLogger的基础上双写入
 */
public class PluginLogger extends DefaultLogger {
    // 热修复补丁重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void info(String tag, String message) {
        // When a loaded hot-fix patch supports this method, the proxy has already run the patched
        // body, so the original logging below is skipped.
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1790,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The sinks run in order inside one try, so an exception from super or any sink skips the
        // sinks after it, and is then logged locally and printed.
        try {
            super.info(tag, message);
            Log.info(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
            // LogUtil gets tag and message joined with no separator: tag "Load" and message "ok"
            // become "Loadok".
            LogUtil.logVerboseWutl(tag + message);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
            e.printStackTrace();
        }
    }

    @Override
    public void error(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1791,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            super.error(tag, message);
            Log.error(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
            Trace.error(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
            e.printStackTrace();
        }

    }

    @Override
    public void warn(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1792,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            super.warn(tag, message);
            Log.warn(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
            // Warnings go to Trace at info level, while the code log keeps them at warn.
            Trace.info(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
            e.printStackTrace();
        }

    }

    @Override
    public void debug(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1793,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Debug reaches only the base logger and has no try, so an exception thrown here
        // propagates to the caller.
        super.debug(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1794,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            super.verbose(tag, message);
            // Verbose uses the same sinks as info, so it is stored in the code log at info level.
            Log.info(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
            LogUtil.logVerboseWutl(tag + message);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/ymtinternal/interfaces/PluginLogger");
            e.printStackTrace();
        }
    }
}
