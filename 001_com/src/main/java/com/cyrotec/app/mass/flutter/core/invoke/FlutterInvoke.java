/*
 * Calls one stored reflective Method on a given target, logging access failures and exceptions
 * thrown by that method.
 */
package com.cyrotec.app.mass.flutter.core.invoke;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FlutterInvoke implements IFlutterInvoke {
    final Method method;

    public FlutterInvoke(Method method) {
        this.method = method;
    }

    @Override
    public void invoke(Object target, Object... args) {
        if (method != null) {
            try {
                // Exceptions thrown inside the target method arrive wrapped in
                // InvocationTargetException and are logged; other runtime failures, such as a
                // wrong argument type, reach the caller.
                method.invoke(target, args);
            } catch (IllegalAccessException | InvocationTargetException e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/core/invoke/FlutterInvoke");
                e.printStackTrace();
            }
        }
    }
}
