/*
 * Reads an audit status string from the page's JSON, maps it onto the SDK's audit enum, and hands
 * it to the registered completion listener, which is then cleared so a later call finds none. It
 * then closes the hosting activity, removes the log directory and reports success to the page.
 */
package com.alibaba.security.rp.jsapi;

import android.app.Activity;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.utils.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI, 回传审核结果并关闭当前页面
 */
public class AuditApi extends BridgeApi {

    @Override
    protected boolean execute(String params) {
        // Stays null when the JSON cannot be parsed or has no "auditStatus", so the mapping below
        // keeps its default.
        String auditStatusStr = null;
        try {
            JSONObject paramsObj = NBSJSONObjectInstrumentation.init(params);
            auditStatusStr = paramsObj.getString("auditStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Default for null or unrecognised text; matching is case-sensitive, so "PASS" and
        // "audit_pass" both end as AUDIT_IN_AUDIT.
        RPSDK.AUDIT auditStatus = RPSDK.AUDIT.AUDIT_IN_AUDIT;
        if ("AUDIT_IN_AUDIT".equals(auditStatusStr)) {
            auditStatus = RPSDK.AUDIT.AUDIT_IN_AUDIT;
        } else if ("AUDIT_FAIL".equals(auditStatusStr)) {
            auditStatus = RPSDK.AUDIT.AUDIT_FAIL;
        } else if ("AUDIT_PASS".equals(auditStatusStr)) {
            auditStatus = RPSDK.AUDIT.AUDIT_PASS;
        } else if ("AUDIT_NOT".equals(auditStatusStr)) {
            auditStatus = RPSDK.AUDIT.AUDIT_NOT;
        } else if ("AUDIT_EXCEPTION".equals(auditStatusStr)) {
            auditStatus = RPSDK.AUDIT.AUDIT_EXCEPTION;
        }
        RPSDK.RPCompletedListener listener = RPSDK.getRPCompletedListener();
        if (listener != null) {
            listener.onAuditResult(auditStatus);
            RPSDK.setRPCompletedListener(null);
        }
        // Only an Activity context can be finished; with any other context the page stays open,
        // but success is still reported below.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
        registerResultReceiver();
        callback.success();
        return true;
    }

    /*
     * 删除FileUtils给出的路径下的文件
     */
    private void registerResultReceiver() {
        if (FileUtils.getLogDirPath() != null) {
            FileUtils.delete(new File(FileUtils.getLogDirPath()));
        }
    }
}
