/*
 * Answers every dynamic-config lookup by ignoring the key and returning the caller's default, so
 * each setting keeps the fallback value passed in. All five overloads, one per value type, follow
 * this rule.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mrs.plugin.IDynamicConfig;

public class DynamicConfigImpl implements IDynamicConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Matrix.DynamicConfigImpl";

    @Override
    public boolean get(String s, boolean b) {
        return b;
    }

    @Override
    public int get(String s, int i) {
        return i;
    }

    @Override
    public long get(String s, long l) {
        return l;
    }

    @Override
    public float get(String s, float v) {
        return v;
    }

    @Override
    public String get(String s, String s1) {
        return s1;
    }

}
