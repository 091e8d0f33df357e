/*
 * Builds one instant log entry through chained calls and hands it to InstantLogManager for batched
 * upload. The caller sets a main key, optional tags and a payload, picks a level with info,
 * warning or error, then calls send. send stamps the app id, device token and time, and it queues
 * the entry only when both main key and level are set.
 */
package com.cyrotec.app.manager;

import android.text.TextUtils;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.entity.InstantLogEntity;

import java.util.HashMap;
import java.util.Map;

public class InstantLogBuilder {
    public static final String LEVEL_INFO = "info";
    public static final String LEVEL_WARNING = "warning";
    public static final String LEVEL_ERROR = "error";
    private InstantLogEntity logEntity = new InstantLogEntity();

    public InstantLogBuilder mainKey(String key) {
        logEntity.setMain_key(key);
        return this;
    }

    public InstantLogBuilder putTag(String key, String val) {
        Map<String, String> mutTags = logEntity.getMutable_tags();
        // The tag map is created on first use, and a repeated key replaces its earlier value.
        if (mutTags == null) {
            mutTags = new HashMap<>();
        }
        mutTags.put(key, val);
        logEntity.setMutable_tags(mutTags);
        return this;
    }

    public InstantLogBuilder payload(String payload) {
        logEntity.setPayload(payload);
        return this;
    }

    /**
     * The builder keeps the same entity after send. Calling send again queues that same object a
     * second time, and later builder calls change it before the batch is flushed.
     */
    public void send() {
        logEntity.setApp_id("0");
        logEntity.setFcode(BaseYMTApp.getInstance().getDeviceToken());
        logEntity.setTime(System.currentTimeMillis());
        if (logEntity.getMutable_tags() == null) {
            logEntity.setMutable_tags(new HashMap<String, String>());
        }

        // main_key,level 必填
        if (!TextUtils.isEmpty(logEntity.getMain_key()) && !TextUtils.isEmpty(logEntity.getLevel())) {
            InstantLogManager.getInstance().add(logEntity);//批量提交instant log manager
        }
    }

    private InstantLogBuilder withLevel(String level) {
        logEntity.setLevel(level);
        return this;
    }

    public InstantLogBuilder info() {
        return withLevel(LEVEL_INFO);
    }

    public InstantLogBuilder warning() {
        return withLevel(LEVEL_WARNING);
    }

    public InstantLogBuilder error() {
        return withLevel(LEVEL_ERROR);
    }
}
