/*
 * Receives Matrix issues, logs each as JSON and turns four issue tags into AppStatReporter events.
 * onReportIssue first lets the default listener handle the issue, then serializes it with a
 * per-call Gson that drops "plugin" fields, and finally switches on the tag: slow-method traces,
 * frame-rate traces, SQLiteLint findings and IO issues each copy selected content fields into the
 * reporter's string and number slots and send it. Any other tag is only logged. Each report's
 * origin is the full issue converted by MatrixUtil.issueToJson.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.util.MatrixLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginListener extends DefaultPluginListener {
    public static ChangeQuickRedirect patchRedirect;

    public PluginListener(Context context) {
        super(context);
    }

    @Override
    public void onReportIssue(Issue issue) {
        if (PatchProxy.proxy(new Object[]{issue}, this, patchRedirect, false, 37, new Class[]{Issue.class}, Void.TYPE).isSupported) {
            return;
        }
        // The default handling runs before any local work, and still runs when the switch below
        // matches no tag.
        super.onReportIssue(issue);

        ExclusionStrategy exclusionStrategy = new PluginListener$1(this);

        // A new Gson is built for every issue; its settings equal MatrixUtil's static one.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(exclusionStrategy)
                .registerTypeAdapter(JSONObject.class, JSONObjectAdapter.INSTANCE)
                .registerTypeAdapter(JSONArray.class, JSONArrayAdapter.INSTANCE)
                .create();

        MatrixLog.e("devlog", !(gson instanceof Gson) ? gson.toJson(issue) : NBSGsonInstrumentation.toJson(gson, issue));

        // Switching on a String calls its hashCode, so getTag() must not return null here.
        switch (issue.getTag()) {
            case "Trace_EvilMethod":
                // The opt getters never throw on a missing key: optString gives an empty string
                // and optLong gives 0, which the checks below treat as absent, so those slots stay
                // unset; zero or negative numbers are dropped the same way.
                JSONObject jsonObject = issue.getContent();
                String stackKey = jsonObject.optString("stackKey");
                String evilMachine = jsonObject.optString("machine");
                String detail = jsonObject.optString("detail");
                long cost = jsonObject.optLong("cost");
                long subType = jsonObject.optLong("subType");

                // The stat id is the tag itself, so each event keeps its Matrix tag as its
                // identifier.
                AppStatReporter report = new AppStatReporter()
                        .setStatId(issue.getTag())
                        .setOrigin(MatrixUtil.issueToJson(issue));

                if (!TextUtils.isEmpty(stackKey)) {
                    report.setStringValue(stackKey);
                }

                if (!TextUtils.isEmpty(evilMachine)) {
                    report.setStringValue1(evilMachine);
                }

                if (!TextUtils.isEmpty(detail)) {
                    report.setStringValue2(detail);
                }

                if (cost > 0) {
                    report.setNumberValue(cost);
                }

                if (subType > 0) {
                    report.setNumberValue1(subType);
                }

                report.send();

                break;
            case "Trace_FPS":
                JSONObject fpsObj = issue.getContent();
                String activityName = fpsObj.optString("scene");
                String machineCode = fpsObj.optString("machine");
                // optDouble yields NaN for a missing or non-numeric value, and NaN > 0 is false,
                // so no number is set; a value of 58.7 becomes 58 through the long cast.
                double fps = fpsObj.optDouble("fps");


                AppStatReporter report3 = new AppStatReporter()
                        .setStatId(issue.getTag())
                        .setOrigin(MatrixUtil.issueToJson(issue));

                if (!TextUtils.isEmpty(activityName)) {
                    report3.setStringValue(activityName);
                }
                if (!TextUtils.isEmpty(machineCode)) {
                    report3.setStringValue1(machineCode);
                }
                if (fps > 0) {
                    report3.setNumberValue((long) fps);
                }
                report3.send();

                break;
            case "SQLiteLint":
                JSONObject json = issue.getContent();

                String id = json.optString("id");
                String dbPath = json.optString("dbPath");
                String table = json.optString("table");
                String sql = json.optString("sql");
                String machine = json.optString("machine");
                // The boolean is mapped to 1 or 0 for a number slot; only 1 passes the > 0 check
                // below, so a query off the main thread leaves numberValue unset instead of
                // sending 0.
                boolean isInMainThread_ = json.optBoolean("isInMainThread");//主线程？
                long isInMainThread = 0;
                if (isInMainThread_) {
                    isInMainThread = 1;
                }
                long sqlTimeCost = json.optLong("sqlTimeCost");
                long type = json.optLong("type");

                // The five strings fill stringValue through stringValue4 in the order id, dbPath,
                // table, sql, machine, each skipped when empty.
                AppStatReporter sqLiteReport = new AppStatReporter()
                        .setStatId(issue.getTag())
                        .setOrigin(MatrixUtil.issueToJson(issue));

                if (!TextUtils.isEmpty(id)) {
                    sqLiteReport.setStringValue(id);
                }

                if (!TextUtils.isEmpty(dbPath)) {
                    sqLiteReport.setStringValue1(dbPath);
                }

                if (!TextUtils.isEmpty(table)) {
                    sqLiteReport.setStringValue2(table);
                }

                if (!TextUtils.isEmpty(sql)) {
                    sqLiteReport.setStringValue3(sql);
                }

                if (!TextUtils.isEmpty(machine)) {
                    sqLiteReport.setStringValue4(machine);
                }


                if (isInMainThread > 0) {
                    sqLiteReport.setNumberValue(isInMainThread);
                }

                if (sqlTimeCost > 0) {
                    sqLiteReport.setNumberValue1(sqlTimeCost);
                }

                if (type > 0) {
                    sqLiteReport.setNumberValue2(type);
                }

                sqLiteReport.send();

                break;

            case "io":
                JSONObject ioJson = issue.getContent();
                String path = ioJson.optString("path");
                String thread = ioJson.optString("thread");
                // Slots are filled by key: cost to numberValue, opType to numberValue1, opSize to
                // numberValue2, type to numberValue3, size to numberValue4 and op to numberValue5,
                // with path and thread as the two strings.
                long total_read = ioJson.optLong("cost");//IO 耗时
                long total_read_count = ioJson.optLong("opType");
                long total_write = ioJson.optLong("opSize");
                long total_write_count = ioJson.optLong("type");
                long pathIndex = ioJson.optLong("size");
                long isMain = ioJson.optLong("op");

                AppStatReporter reporter4 = new AppStatReporter()
                        .setStatId(issue.getTag())
                        .setOrigin(MatrixUtil.issueToJson(issue));

                if (total_read > 0) {
                    reporter4.setNumberValue(total_read);
                }

                if (total_read_count > 0) {
                    reporter4.setNumberValue1(total_read_count);
                }

                if (total_write > 0) {
                    reporter4.setNumberValue2(total_write);
                }

                if (total_write_count > 0) {
                    reporter4.setNumberValue3(total_write_count);
                }

                if (pathIndex > 0) {
                    reporter4.setNumberValue4(pathIndex);
                }

                if (isMain > 0) {
                    reporter4.setNumberValue5(isMain);
                }

                if (!TextUtils.isEmpty(path)) {
                    reporter4.setStringValue(path);
                }

                if (!TextUtils.isEmpty(thread)) {
                    reporter4.setStringValue1(thread);
                }

                // This variable holds the content's "type" value, so an IO issue whose type is 4
                // is built but never sent, while a missing type reads as 0 and is sent.
                if (total_write_count != 4) {//类型为 4 的不上报
                    reporter4.send();
                }


                break;
        }
    }
}
