/*
 * Gson exclusion rule built by PluginListener.onReportIssue for its log output; it skips no class
 * and drops any field named exactly "plugin", matching MatrixUtil's shared rule, and keeps a
 * reference to the listener that created it.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PluginListener$1 implements ExclusionStrategy {
public static ChangeQuickRedirect patchRedirect;
final PluginListener listener;

PluginListener$1(PluginListener pluginListener) {
    this.listener = pluginListener;
}

public boolean shouldSkipClass(Class<?> clazz) {
    return false;
}

public boolean shouldSkipField(FieldAttributes f) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{f}, this, patchRedirect, false, 38, new Class[]{FieldAttributes.class}, Boolean.TYPE);
    if (result.isSupported) {
        return ((Boolean) result.result).booleanValue();
    }
    return f.getName().equals("plugin");
}
}
