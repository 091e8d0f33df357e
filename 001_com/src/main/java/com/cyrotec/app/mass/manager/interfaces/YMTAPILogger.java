/*
 * Implements the network layer's API logger by routing each message to one or more app sinks:
 * CodeLogBuilder events, formatted code log calls, Trace, the net event log and Android logcat.
 * logError and logErrorWithCode send a structured server_error event whose payload holds the
 * message under the key "defalut". Those two guard the send with a catch of Throwable so a
 * reporting failure is only recorded locally. The other methods forward directly with no catch of
 * their own.
 */
package com.cyrotec.app.mass.manager.interfaces;

import com.google.gson.JsonObject;
import com.cyrotec.app.internet.log.APILoger;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.ymtinternal.YMTNetLogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YMTAPILogger extends APILoger {
    /**
     * 以错误级别上报服务端错误
     *
     * @param type 信息类型
     * @param msg  信息
     */
    private void logServerError(String type, String msg) {

        JsonObject obj = new JsonObject();
        obj.addProperty("defalut", msg);
        // The caller's type becomes the path and no error code is set, unlike logServerWarning.
        CodeLogBuilder builder = new CodeLogBuilder(LogLevel.ERROR)
                .setEventId("server_error")
                .setPath(type)
                .setPayload(obj);
        builder.setOwnerAndSend("com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
    }

    /**
     * Same event id and payload shape as logServerError, but at WARN level with the numeric code
     * as a decimal string, so 503 is sent as "503".
     */
    private void logServerWarning(int code, String type, String msg) {
        JsonObject obj = new JsonObject();
        obj.addProperty("defalut", msg);

        CodeLogBuilder builder = new CodeLogBuilder(LogLevel.WARN)
                .setEventId("server_error")
                .setErrCode("" + code)
                .setPath(type)
                .setPayload(obj);
        builder.setOwnerAndSend("com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
    }

    @Override
    public void logNetInfoMsg(String email, String msg) {
        YMTNetLogUtil.getInstance().logNetEvent(email, msg);
    }

    @Override
    public void logError(String type, String msg) {
        // Catching Throwable keeps a failure in building or sending the code log from propagating
        // into the network code that reported the error.
        try {
            logServerError(type, msg);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
        }
    }


    /**
     * 记录错误级别的网络访问
     *
     * @param type 信息类型
     * @param msg  信息
     */
    @Override
    public void logErrorAlt(String type, String msg) {
        // The same text goes to the code log and to logcat at error level.
        Log.errorFormatted(type, msg, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
        android.util.Log.e(type, msg);
    }

    @Override
    public void logInfo(String type, String msg) {
        Log.debugFormatted(type, msg, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
    }

    /**
     * 警告级别信息
     *
     * @param type 信息类型
     * @param msg  信息
     */
    @Override
    public void logWarn(String type, String msg) {
        Log.warnFormatted(type, msg, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
        android.util.Log.w(type, msg);
    }

    /**
     * 记录信息级别的网络访问
     *
     * @param type 信息类型
     * @param msg  信息
     */
    @Override
    public void logInfoAlt(String type, String msg) {
        android.util.Log.d(type, msg);
    }


    @Override
    public void logErrorWithCode(String type, int code, String msg) {
        // The message is first logged at info under "server_error"; the structured event then goes
        // out at WARN level with the code attached.
        LogUtil.logInfo("server_error", msg);
        try {
            logServerWarning(code, type, msg);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
        }
    }

    @Override
    public void logDebugMsg(String type, String msg) {
        // These four Msg methods map one to one onto the Trace level of the same name.
        Trace.debugTraceDetail(type, msg, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
    }

    @Override
    public void logErrorMsg(String type, String msg) {
        Trace.errorTraceDetail(type, msg, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
    }

    @Override
    public void logInfoMsg(String type, String msg) {
        Trace.infoTraceDetail(type, msg, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
    }

    @Override
    public void logWarnMsg(String type, String msg) {
        Trace.warnTraceDetail(type, msg, "com/ymt360/app/mass/manager/interfaces/YMTAPILogger");
    }
}
