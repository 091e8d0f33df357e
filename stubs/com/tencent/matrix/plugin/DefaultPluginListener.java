// Stand-in for Tencent Matrix (APM) (not served by any registry): no plugin is installed, so lookups find none and nothing is traced.
package com.tencent.matrix.plugin;

import android.content.Context;

import com.tencent.matrix.report.Issue;

public class DefaultPluginListener {
    protected final Context context;

    public DefaultPluginListener(Context context) {
        this.context = context;
    }

    public void onInit(Plugin plugin) {
    }

    public void onStart(Plugin plugin) {
    }

    public void onStop(Plugin plugin) {
    }

    public void onDestroy(Plugin plugin) {
    }

    public void onReportIssue(Issue issue) {
    }
}
