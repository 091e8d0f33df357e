/*
 * Reaches the framework's hidden ActivityThread through reflection. loadActivityThreadClass looks
 * the class up by name, and getCurrentActivityThread calls that class's static
 * currentActivityThread method with no arguments. Each method first hands its arguments to
 * PatchProxy. When the returned result reports isSupported, the method returns that value and
 * skips its own body.
 */
package com.cyrotec.app.dynamicload.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * <p>
 * 对Android SDK中私有类及方法的代理
 *
 */
public class AndroidProxied {

    //Instrumentation 字段名.
    public static final String INSTRUMENTATION_FIELD_NAME = "mInstrumentation";

    public static final String EXEC_START_ACTIVITY_NAME = "execStartActivity";

    public static final String LOADED_APK_FIELD_NAME = "mLoadedApk";

    public static final String CURRENT_ACTIVITY_THREAD_NAME = "currentActivityThread";

    /**
     * Patch hook that both methods here pass to PatchProxy before running their own code.
     */
    public static ChangeQuickRedirect redirect;

    public static Class loadActivityThreadClass() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, AndroidProxied.redirect, true, 391, new Class[0], Class.class);
        if (result.isSupported) {
            return (Class) result.result;
        }
        // Stays null when the class lookup fails, after the error is logged, and
        // getCurrentActivityThread passes that null straight on to ReflectUtil.
        Class cls = null;
        try {
            cls = Class.forName("android.app.ActivityThread");
        } catch (ClassNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return cls;
    }

    public static Object getCurrentActivityThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, AndroidProxied.redirect, true, 392, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return ReflectUtil.invokeStaticNoArgs(loadActivityThreadClass(), CURRENT_ACTIVITY_THREAD_NAME);
    }
}
