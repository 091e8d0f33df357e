/*
 * Hooks WCDB databases into Matrix's SQLiteLint and turns Matrix issues into Gson trees.
 * installSqliteLint first attaches a trace callback that feeds executed SQL to SQLiteLint, then,
 * when the SQLiteLintPlugin is present, registers the database as a concerned DB. issueToJson uses
 * one static Gson shared by every caller, which drops fields named "plugin" and handles org.json
 * values through registered adapters; PluginListener uses it to build each report's origin.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.report.Issue;
import com.tencent.sqlitelint.SQLiteLint;
import com.tencent.sqlitelint.SQLiteLintPlugin;
import com.tencent.sqlitelint.config.SQLiteLintConfig;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatrixUtil {
    public static ChangeQuickRedirect patchRedirect;

    static ExclusionStrategy pluginFieldExclusion = new MatrixUtil$1();

    static Gson gson = new GsonBuilder()
            .setExclusionStrategies(pluginFieldExclusion)
            .registerTypeAdapter(JSONObject.class, JSONObjectAdapter.INSTANCE)
            .registerTypeAdapter(JSONArray.class, JSONArrayAdapter.INSTANCE)
            .create();

    public static void installSqliteLint(SQLiteDatabase database) {
        if (PatchProxy.proxy(new Object[]{database}, null, patchRedirect, true, 29, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback is set before the plugin lookup, so statements are forwarded to SQLiteLint
        // even when no plugin is installed and the method returns early.
        database.setTraceCallback(new MatrixUtil$2());

        SQLiteLintPlugin plugin = Matrix.with().getPluginByClass(SQLiteLintPlugin.class);
        if (null == plugin) {
            return;
        }


        // Alerts are off and reporting is on; every checker is then enabled for this database
        // before it is handed to the plugin.
        final SQLiteLint.Options options = new SQLiteLint.Options.Builder()
                .setAlertBehaviour(false)
                .setReportBehaviour(true)
                .build();

        final SQLiteLint.InstallEnv env = new SQLiteLint.InstallEnv(database.getPath(), new WCDBSqliteExecutionDelegate(database));
        SQLiteLintConfig.ConcernDb concernDb = new SQLiteLintConfig.ConcernDb(env, options);
        concernDb.enableAllCheckers();
        plugin.addConcernedDB(concernDb);

    }

    public static JsonObject issueToJson(Issue issue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{issue}, null, patchRedirect, true, 30, new Class[]{Issue.class}, JsonObject.class);
        if (result.isSupported) {
            return (JsonObject) result.result;
        }
        return gson.toJsonTree(issue).getAsJsonObject();
    }


}
