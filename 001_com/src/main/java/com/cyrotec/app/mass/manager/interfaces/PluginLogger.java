/*
 * Extends the plugin loader's default logger so messages also reach the app's code log and trace
 * channels after the parent's own output. verbose and i write debug-level code logs plus a
 * dev-only line. e writes at error level to both code log and trace, and w writes a warning code
 * log plus an info-level trace. d passes straight to the parent. Every override except d catches
 * any Exception, logs it locally and prints it, so a logging failure never reaches the caller.
 */
package com.cyrotec.app.mass.manager.interfaces;

import com.cyrotec.app.dynamicload.log.DefaultLogger;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PluginLogger extends DefaultLogger {

    @Override
    public void verbose(String tag, String msg) {
        try {
            super.verbose(tag, msg);
            Log.debugFormatted(tag, msg, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
            // Tag and message are joined with no separator, so "Net" and "ok" log as "Netok".
            LogUtil.logDevOnlyWutl(tag + msg);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
            e.printStackTrace();
        }
    }

    @Override
    public void d(String tag, String msg) {
        super.d(tag, msg);
    }


    @Override
    public void e(String tag, String msg) {
        try {
            super.e(tag, msg);
            Log.errorFormatted(tag, msg, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
            Trace.errorTraceDetail(tag, msg, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
            e.printStackTrace();
        }
    }

    @Override
    public void i(String tag, String msg) {
        try {
            super.i(tag, msg);
            Log.debugFormatted(tag, msg, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
            LogUtil.logDevOnlyWutl(tag + msg);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
            e.printStackTrace();
        }
    }

    @Override
    public void w(String tag, String msg) {

        try {
            super.w(tag, msg);
            Log.warnFormatted(tag, msg, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
            Trace.infoTraceDetail(tag, msg, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/interfaces/PluginLogger");
            e.printStackTrace();
        }
    }

}
