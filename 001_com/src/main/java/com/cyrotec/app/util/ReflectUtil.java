/*
 * Reflection helpers that find fields and methods by name, make them accessible and read, write or
 * invoke them. Checked reflection errors become printed stack traces plus a null result or a
 * skipped write. Every field lookup goes through getField, which walks up the superclass chain.
 * Every method lookup goes through getMethod, which looks only at the given class. The
 * Object-based variants search from the target's runtime class; the static ones start from the
 * class passed in and use null as the receiver.
 */
package com.cyrotec.app.util;

import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * 简化获取Field对象的方法，会尝试访问private, protected, public对象，
     * 当前类找不到时继续在父类中查找。
     */
    @SuppressLocalLog
    public static Field getField(Class<?> clazz, String name) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            // Recurses into the superclass, so a private field declared in a parent class is still
            // found. The stack trace is printed only when the chain ends without a match.
            if (clazz.getSuperclass() != null) {
                return getField(clazz.getSuperclass(), name);
            }
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLocalLog
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            // Only methods declared on this exact class are found. An inherited method, or one
            // whose parameter types differ from parameterTypes, gives null.
            return clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLocalLog
    public static Object readField(Object target, String name) {
        // target must not be null. A missing or unreadable field gives null, which callers cannot
        // tell apart from a field that holds null.
        Field field = getField(target.getClass(), name);
        if (field != null) {
            field.setAccessible(true);
            try {
                return field.get(target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLocalLog
    public static Object readStaticField(Class clz, String name) {
        Field field = getField(clz, name);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Uses a null receiver because the field is expected to be static; reading an
                // instance field this way throws NullPointerException.
                return field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLocalLog
    public static Object invokeMethod(Object target, String name, Object... parameters) {
        // Parameter types come from the arguments' runtime classes, so a method declared with a
        // primitive, interface or supertype parameter does not match. For example, an Integer
        // argument looks for an Integer parameter, not int.
        return invokeMethod(target, name, toClasses(parameters), parameters);
    }

    @SuppressLocalLog
    public static Object invokeStaticMethod(Class clz, String name) {
        // The empty array resolves to the varargs overload, which looks up a method with no
        // parameters.
        return invokeStaticMethod(clz, name, new Object[0]);
    }

    @SuppressLocalLog
    public static Class<?>[] toClasses(Object[] parameters) {
        if (parameters == null || parameters.length <= 0) {
            return new Class[0];
        }
        Class<?>[] classes = new Class[parameters.length];
        for (int i = 0, len = classes.length; i < len; i++) {
            // A null argument throws NullPointerException here, because its class cannot be taken.
            classes[i] = parameters[i].getClass();
        }
        return classes;
    }

    @SuppressLocalLog
    public static void writeField(Object target, String name, Object value) {
        // Searches from the target's runtime class. If no field is found, nothing is written.
        writeField(target.getClass(), target, name, value);
    }

    @SuppressLocalLog
    public static void writeStaticField(Class clz, String name, Object value) {
        Field field = getField(clz, name);
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(null, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLocalLog
    public static Object invokeMethod(Object target, String name, Class[] parameterTypes,
                                       Object[] parameters) {
        Method method = getMethod(target.getClass(), name, parameterTypes);
        if (method == null) {
            return null;
        }
        method.setAccessible(true);
        try {
            // An exception thrown by the invoked method arrives wrapped in
            // InvocationTargetException, is printed and becomes null. That is the same result as a
            // missing method or a void method.
            return method.invoke(target, parameters);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLocalLog
    public static Object invokeStaticMethod(Class clz, String name, Object... args) {
        Method method = getMethod(clz, name, toClasses(args));
        if (method != null) {
            method.setAccessible(true);
            try {
                // Null receiver: the method is invoked as static.
                return method.invoke(null, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLocalLog
    public static void writeField(Class clz, Object target, String name, Object value) {
        // clz chooses where the field search starts and target is the instance written; pass a
        // null target for a static field.
        Field field = getField(clz, name);
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the field named name on target, looked up as readField does; a failure is logged.
     */
    @SuppressLocalLog
    public static void setFieldValue(Object target, String name, Object value) {
        // Same effect as writeField(target, name, value).
        Field field = getField(target.getClass(), name);
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
