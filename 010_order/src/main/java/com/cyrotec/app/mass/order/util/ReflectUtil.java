/*
 * Reflection helpers that read and write fields and find and call methods by name, including
 * private ones, by turning off access checks first. Field lookups climb the superclass chain,
 * while method lookups check only the given class. A caught reflection failure is reported to the
 * EventHandler aspect through a join point built from a static part set up at class load. Its
 * stack trace is then printed and the helper returns null or does nothing, so callers never
 * receive a checked exception.
 */
package com.cyrotec.app.mass.order.util;

import com.cyrotec.app.fetchers.api.EventHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReflectUtil {

    // Join point descriptors reported to the exception-handler advice
    private static JoinPoint.StaticPart declaredFieldCatchPart = null;
    private static JoinPoint.StaticPart getFieldCatchPart = null;
    private static JoinPoint.StaticPart getStaticFieldCatchPart = null;
    private static JoinPoint.StaticPart setStaticFieldCatchPart = null;
    private static JoinPoint.StaticPart getFieldValueCatchPart = null;
    private static JoinPoint.StaticPart setFieldValueCatchPart = null;
    private static JoinPoint.StaticPart getMethodCatchPart = null;
    private static JoinPoint.StaticPart invokeStaticAccessCatchPart = null;
    private static JoinPoint.StaticPart invokeStaticTargetCatchPart = null;
    private static JoinPoint.StaticPart invokeAccessCatchPart = null;
    private static JoinPoint.StaticPart invokeTargetCatchPart = null;

    static {
        initJoinPoints();
    }

    /**
     * Runs once from the static initializer, so each static part is set before any catch block
     * uses it. Each part describes a catch clause for one exception type and is later passed to
     * Factory.makeJP together with the caught exception.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ReflectUtil.java", ReflectUtil.class);
        declaredFieldCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.NoSuchFieldException", "e"), 25);
        getFieldCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.NoSuchFieldException", "e"), 25);
        invokeTargetCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.reflect.InvocationTargetException", "e"), 198);
        getStaticFieldCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.IllegalAccessException", "e"), 50);
        setStaticFieldCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.IllegalAccessException", "e"), 72);
        getFieldValueCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.IllegalAccessException", "e"), 93);
        setFieldValueCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.IllegalAccessException", "e"), 126);
        getMethodCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.NoSuchMethodException", "e"), 144);
        invokeStaticAccessCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.IllegalAccessException", "e"), 174);
        invokeStaticTargetCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.reflect.InvocationTargetException", "e"), 176);
        invokeAccessCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.util.ReflectUtil",
                "java.lang.IllegalAccessException", "e"), 196);
    }

    /**
     * Searches the declared fields of clazz, then of each superclass in turn, so private inherited
     * fields are found. For example, a field declared only in the parent is found after one miss
     * on the child. A null class, or a miss on a class with no superclass, gives null.
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        if (clazz == null) {
            return null;
        }

        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            // Each miss on the way up is reported to the aspect, even when a superclass later
            // supplies the field; only the last miss prints a stack trace.
            JoinPoint point = Factory.makeJP(getFieldCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            // Fall back to the superclass hierarchy
            if (clazz.getSuperclass() != null) {
                return getField(clazz.getSuperclass(), fieldName);
            } else {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The field must be static because it is read with a null receiver. A null result can mean a
     * missing field, a failed access or a field that holds null, and callers cannot tell these
     * apart.
     */
    public static Object getStaticFieldValue(Class IN, String fieldName) {
        Object ret = null;
        try {
            Field f = getField(IN, fieldName);
            if (f != null) {
                f.setAccessible(true);
                ret = f.get(null);
            }
        } catch (IllegalAccessException e) {
            JoinPoint point = Factory.makeJP(getStaticFieldCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * A missing field is skipped without an error once getField has reported its misses.
     */
    public static void setStaticFieldValue(Class IN, String fieldName, Object value) {
        try {
            Field f = getField(IN, fieldName);
            if (f != null) {
                f.setAccessible(true);
                f.set(null, value);
            }
        } catch (IllegalAccessException e) {
            JoinPoint point = Factory.makeJP(setStaticFieldCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }
    }

    public static Object getFieldValue(Object o, String fieldName) {
        Object ret = null;
        try {
            // The search starts at the object's runtime class, so o must not be null, and fields
            // declared in its superclasses are reachable too.
            Field f = getField(o.getClass(), fieldName);
            if (f != null) {
                f.setAccessible(true);
                ret = f.get(o);
            }
        } catch (IllegalAccessException e) {
            JoinPoint point = Factory.makeJP(getFieldValueCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * The search starts at the runtime class, where a field that shadows one of the same name in a
     * superclass is found first; setFieldValueIn lets the caller start at the superclass instead.
     */
    public static void setFieldValue(Object o, String fieldName, Object value) {
        setFieldValueIn(o.getClass(), o, fieldName, value);
    }

    public static void setFieldValueIn(Class IN, Object object, String fieldName, Object value) {
        try {
            Field f = getField(IN, fieldName);
            if (f != null) {
                f.setAccessible(true);
                f.set(object, value);
            }
        } catch (IllegalAccessException e) {
            JoinPoint point = Factory.makeJP(setFieldValueCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }
    }

    /**
     * Matches only methods declared directly on clazz whose parameter types equal params exactly;
     * inherited methods are not searched, unlike in getField. A null class or no match gives null.
     */
    public static Method getMethod(Class<?> clazz, String methodName,
                                   Class<?>... params) {
        Method ret = null;
        try {
            if (clazz != null) {
                ret = clazz.getDeclaredMethod(methodName, params);
            }
        } catch (final NoSuchMethodException e) {
            JoinPoint point = Factory.makeJP(getMethodCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * With no arguments the lookup asks for a method declared with no parameters.
     */
    public static Object invokeStaticNoArgs(Class clazz, String methodName) {
        return invokeStaticMethod(clazz, methodName);
    }

    public static Object invokeStaticMethod(Class clazz, String methodName,
                                            Object... args) {
        Object ret = null;
        // Parameter types are the runtime classes of the arguments, so an Integer argument matches
        // a method declared with Integer but not one declared with int or Number.
        Method method = getMethod(clazz, methodName, getArgTypes(args));
        if (method == null) {
            return null;
        }
        // Lets private methods be called; the method must be static because it is invoked with a
        // null receiver.
        method.setAccessible(true);
        try {
            // An exception thrown by the called method arrives wrapped in
            // InvocationTargetException and yields null, while uncaught ones such as
            // IllegalArgumentException reach the caller.
            ret = method.invoke(null, args);
        } catch (IllegalAccessException e) {
            JoinPoint point = Factory.makeJP(invokeStaticAccessCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            JoinPoint point = Factory.makeJP(invokeStaticTargetCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Follows the same steps as invokeStaticMethod, but the method is looked up on the object's
     * runtime class and called on that object, so object must not be null.
     */
    public static Object invokeMethod(Object object, String methodName,
                                      Object... args) {
        Object ret = null;
        Method method = getMethod(object.getClass(), methodName,
                getArgTypes(args));
        if (method == null) {
            return null;
        }
        method.setAccessible(true);
        try {
            ret = method.invoke(object, args);
        } catch (IllegalAccessException e) {
            JoinPoint point = Factory.makeJP(invokeAccessCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            JoinPoint point = Factory.makeJP(invokeTargetCatchPart, null, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Null or empty input gives an empty array; otherwise every element must be non-null because
     * its class is read. For example, the arguments "a" and 3 give String and Integer.
     */
    public static Class<?>[] getArgTypes(Object[] args) {
        Class<?>[] types = new Class<?>[0];
        if (args != null && args.length > 0) {
            final int N = args.length;
            types = new Class<?>[N];
            for (int i = 0; i < N; i++) {
                types[i] = args[i].getClass();
            }
        }
        return types;
    }
}
