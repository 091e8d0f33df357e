/*
 * Gson exclusion rule for MatrixUtil's shared Gson: it skips no class and drops any field named
 * exactly "plugin", so objects serialized there, such as the Issue in issueToJson, lose that field
 * unless a supported patch decides otherwise.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class MatrixUtil$1 implements ExclusionStrategy {
public static ChangeQuickRedirect patchRedirect;

MatrixUtil$1() {
}

public boolean shouldSkipClass(Class<?> clazz) {
    return false;
}

public boolean shouldSkipField(FieldAttributes f) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{f}, this, patchRedirect, false, 31, new Class[]{FieldAttributes.class}, Boolean.TYPE);
    if (result.isSupported) {
        return ((Boolean) result.result).booleanValue();
    }
    return f.getName().equals("plugin");
}
}
