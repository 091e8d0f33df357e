/*
 * Sends event logs through CodeLogBuilder from one shared instance. Each call wraps defaultData in
 * a JSON payload and sends it at ERROR level; any error while building or sending is logged
 * locally and swallowed.
 */
package com.cyrotec.app.plugin.common.util;

import com.google.gson.JsonObject;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * @description：日志上传表格使用
 */
public class CodeLogUtil {

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final CodeLogUtil INSTANCE = new CodeLogUtil();
    }

    public static CodeLogUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CodeLogUtil() {
    }

    /**
     * @description：整个app日志上传表格
     */
    public void uploadDataToService(String eventId, String source, String brief, String defaultData) {
        try {
            JsonObject payLoadObject = new JsonObject();
            // The payload holds a single property, "default".
            payLoadObject.addProperty("default", defaultData);
            // The level is ERROR for every event, whatever eventId says.
            new CodeLogBuilder(LogLevel.ERROR)
                    .setEventId(eventId)
                    .setSource(source)
                    .setBrief(brief)
                    .setPayload(payLoadObject).setOwnerAndSend("com/ymt360/app/plugin/common/util/CodeLogUtil");
        } catch (Throwable e) {
            // Throwable is caught so that a logging failure never reaches the caller.
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/CodeLogUtil");
            e.printStackTrace();
        }

    }

}
