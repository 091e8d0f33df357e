/*
 * Looks up the platform's ActivityThread class and its current instance by reflection, so other
 * code can reach framework state that has no public API. Each method first offers the call to the
 * patch redirect and runs its own body only when no patch handles it. The string constants name
 * fields and methods for reflective lookups; only CURRENT_ACTIVITY_THREAD_FIELD is used within
 * this class.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AndroidProxied {
    public static ChangeQuickRedirect patchRedirect;
    public static final String INSTRUMENTATION_FIELD = "mInstrumentation";
    public static final String LOADED_APK_FIELD = "mLoadedApk";
    public static final String CURRENT_ACTIVITY_THREAD_FIELD = "currentActivityThread";
    public static final String EXEC_START_ACTIVITY_METHOD = "execStartActivity";

    public static Class getActivityThreadClass() {
        // When an installed patch handles this method, its result is returned in place of the
        // reflective lookup below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 161, new Class[0], Class.class);
        if (proxy.isSupported) {
            return (Class) proxy.result;
        }
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (ClassNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/AndroidProxied");
            e.printStackTrace();
            // The lookup yields null when the class cannot be found, so callers of both methods
            // must be ready for null.
            return null;
        }
    }

    public static Object getCurrentActivityThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 162, new Class[0], Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Calls the static no-argument method named by CURRENT_ACTIVITY_THREAD_FIELD on the class
        // found above.
        return ReflectUtil.invokeStaticNoArgs(getActivityThreadClass(), CURRENT_ACTIVITY_THREAD_FIELD);
    }
}
