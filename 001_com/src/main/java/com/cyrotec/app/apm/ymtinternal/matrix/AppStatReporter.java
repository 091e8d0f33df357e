package com.cyrotec.app.apm.ymtinternal.matrix;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;

/**
 * 客户端分类统计专用类型
 */
public class AppStatReporter {
    /**
     * This builds one "stat" log entry from a stat id, an optional origin object and up to six
     * string and six number values. Setters return this for chaining.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    long appBuild;

    static Gson gson = new Gson();

    JsonObject origin;
    private String stringValue;
    private String stringValue1;
    private String stringValue2;
    private String stringValue3;
    private String stringValue4;
    private String stringValue5;

    /**
     * -1 means unset, and number fields equal to -1 are left out of the payload. Because of this,
     * a real value of -1 can never be sent.
     */
    private long numberValue = -1;
    private long numberValue1 = -1;
    private long numberValue2 = -1;
    private long numberValue3 = -1;
    private long numberValue4 = -1;
    private long numberValue5 = -1;

    public AppStatReporter() {
        appBuild = Integer.valueOf(BaseYMTApp.getApp().getAppInfo().getAppBuild());
    }

    String statId;

    /**
     * This queues one entry per call. Fields are not reset afterwards, so a second send repeats
     * the same values.
     */
    public void send() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JsonObject info = new JsonObject();
        // An empty or null stat id throws before anything is queued.
        if (TextUtils.isEmpty(statId)) {
            throw new IllegalArgumentException("stat_id is empty");
        }
        info.addProperty("stat_id", statId);

        // The origin object is nested into the payload as given.
        if (origin != null) {
            info.add("origin", origin);
        }
        // String fields are omitted only when null, so empty strings are still sent.
        if (stringValue != null) {
            info.addProperty("string_value", stringValue);
        }
        if (stringValue1 != null) {
            info.addProperty("string_value1", stringValue1);
        }
        if (stringValue2 != null) {
            info.addProperty("string_value2", stringValue2);
        }
        if (stringValue3 != null) {
            info.addProperty("string_value3", stringValue3);
        }
        if (stringValue4 != null) {
            info.addProperty("string_value4", stringValue4);
        }
        if (stringValue5 != null) {
            info.addProperty("string_value5", stringValue5);
        }
        if (numberValue != -1) {
            info.addProperty("number_value", numberValue);
        }
        if (numberValue1 != -1) {
            info.addProperty("number_value1", numberValue1);
        }
        if (numberValue2 != -1) {
            info.addProperty("number_value2", numberValue2);
        }
        if (numberValue3 != -1) {
            info.addProperty("number_value3", numberValue3);
        }
        if (numberValue4 != -1) {
            info.addProperty("number_value4", numberValue4);
        }
        if (numberValue5 != -1) {
            info.addProperty("number_value5", numberValue5);
        }

        // The payload is turned into text here, so later setter calls do not change the queued
        // entry.
        LogEntity entity = new LogEntity("stat", gson.toJson(info), System.currentTimeMillis());
        LogUtil.logPairs("matrix logger", gson.toJson(entity));
        UpLogManager.getInstance().pushLog(entity);

    }

    public AppStatReporter setStatId(String statId) {
        this.statId = statId;
        return this;
    }

    public AppStatReporter setOrigin(JsonObject origin) {
        this.origin = origin;
        return this;
    }


    public AppStatReporter setStringValue(String stringValue) {
        this.stringValue = stringValue;
        return this;
    }

    public AppStatReporter setStringValue1(String stringValue1) {
        this.stringValue1 = stringValue1;
        return this;
    }

    public AppStatReporter setStringValue2(String stringValue2) {
        this.stringValue2 = stringValue2;
        return this;
    }

    public AppStatReporter setStringValue3(String stringValue3) {
        this.stringValue3 = stringValue3;
        return this;
    }

    public AppStatReporter setStringValue4(String stringValue4) {
        this.stringValue4 = stringValue4;
        return this;
    }

    public AppStatReporter setStringValue5(String stringValue5) {
        this.stringValue5 = stringValue5;
        return this;
    }

    public AppStatReporter setNumberValue(long numberValue) {
        this.numberValue = numberValue;
        return this;
    }

    public AppStatReporter setNumberValue1(long numberValue1) {
        this.numberValue1 = numberValue1;
        return this;
    }

    public AppStatReporter setNumberValue2(long numberValue2) {
        this.numberValue2 = numberValue2;
        return this;
    }

    public AppStatReporter setNumberValue3(long numberValue3) {
        this.numberValue3 = numberValue3;
        return this;
    }

    public AppStatReporter setNumberValue4(long numberValue4) {
        this.numberValue4 = numberValue4;
        return this;
    }

    public AppStatReporter setNumberValue5(long numberValue5) {
        this.numberValue5 = numberValue5;
        return this;
    }

}
