/*
 * Calls a static method by class name, method name and parameter types through reflection,
 * including non-public ones, and returns its result. Any exception is logged and gives null, so
 * null means either failure or a method that returned null or void.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.annotation.Nullable;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Method;

public class ReflectUtil extends com.cyrotec.app.util.ReflectUtil {


    @Nullable
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones, and parameterTypes must match exactly.
            Method method = cls.getDeclaredMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/ReflectUtil");
            e.printStackTrace();
        }
        return null;
    }

}
