/*
 * Wraps Java reflection so callers can read and write fields and call methods by name, private
 * ones included. Field lookups go through findField, which walks up the superclass chain. Method
 * lookups go through findMethod, which checks only the given class. Each accessor calls
 * setAccessible(true) before use, and reflective failures are printed and become a null result or
 * a silent no-op instead of being thrown. Each patched method first asks the patch proxy and
 * returns the patch's result when it reports the call as supported.
 */
package com.cyrotec.app.mass.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtil {
    /**
     * Shared patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect quickRedirect;

    // region find field
    @SuppressLocalLog
    public static Field findField(Class<?> clazz, final String fieldName) {
        // getDeclaredField sees private fields but only those of clazz itself, so a miss recurses
        // into the superclass. For a field declared in B, a lookup from subclass C fails on C and
        // succeeds on B. The stack trace is printed only when the top of the chain is reached
        // without a match, and a null clazz returns null.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, fieldName}, (Object)null, quickRedirect, true, 2770, new Class[]{Class.class, String.class}, Field.class);
        if(result.isSupported) {
            return (Field)result.result;
        } else if (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // 当前类找不到时继续在父类中查找
                if (clazz.getSuperclass() != null) {
                    return findField(clazz.getSuperclass(), fieldName);
                }

                e.printStackTrace();
            }
        }

        return null;
    }

    @SuppressLocalLog
    public static Object getStaticField(Class clazz, String fieldName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, fieldName}, (Object) null, quickRedirect, true, 2771, new Class[]{Class.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            // The field must be static, because field.get(null) on an instance field throws
            // NullPointerException, which is not caught here.
            Field field = findField(clazz, fieldName);
            if (field != null) {
                field.setAccessible(true);

                try {
                    return field.get((Object) null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    @SuppressLocalLog
    public static void setStaticField(Class clazz, String fieldName, Object value) {
        if (!PatchProxy.proxy(new Object[]{clazz, fieldName, value}, (Object) null, quickRedirect, true, 2772, new Class[]{Class.class, String.class, Object.class}, Void.TYPE).isSupported) {
            // A static final field makes set throw IllegalAccessException, which is printed and
            // ignored. A value of the wrong type throws IllegalArgumentException, which escapes.
            Field field = findField(clazz, fieldName);
            if (field != null) {
                field.setAccessible(true);

                try {
                    field.set((Object) null, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @SuppressLocalLog
    public static Object getField(Object caller, String fieldName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{caller, fieldName}, (Object) null, quickRedirect, true, 2773, new Class[]{Object.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            // caller must be non-null. The search starts at its runtime class, so fields inherited
            // from superclasses are found too.
            Field field = findField(caller.getClass(), fieldName);
            if (field != null) {
                field.setAccessible(true);

                try {
                    return field.get(caller);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    @SuppressLocalLog
    public static void setField(Object caller, String fieldName, Object value) {
        if (!PatchProxy.proxy(new Object[]{caller, fieldName, value}, (Object) null, quickRedirect, true, 2774, new Class[]{Object.class, String.class, Object.class}, Void.TYPE).isSupported) {
            setFieldOfClass(caller.getClass(), caller, fieldName, value);
        }
    }

    @SuppressLocalLog
    public static void setFieldOfClass(Class tc, Object caller, String fieldName, Object value) {
        if (!PatchProxy.proxy(new Object[]{tc, caller, fieldName, value}, (Object) null, quickRedirect, true, 2775, new Class[]{Class.class, Object.class, String.class, Object.class}, Void.TYPE).isSupported) {
            // Starting from tc instead of the runtime class lets a caller reach a superclass field
            // hidden by a same-named subclass field, since findField stops at the first match
            // going up.
            Field field = findField(tc, fieldName);
            if (field != null) {
                field.setAccessible(true);

                try {
                    field.set(caller, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    // endregion

    // region find method
    @SuppressLocalLog
    public static Method findMethod(Class<?> caller, final String methodName, final Class<?>... parametersType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{caller, methodName, parametersType}, (Object) null, quickRedirect, true, 2776, new Class[]{Class.class, String.class, Class[].class}, Method.class);
        if (result.isSupported) {
            return (Method) result.result;
        } else if (caller != null) {
            try {
                // Needs the exact declared parameter types. Unlike findField it does not search
                // superclasses, so an inherited method is not found.
                return caller.getDeclaredMethod(methodName, parametersType);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @SuppressLocalLog
    public static Object invokeStaticNoArgs(Class tc, String methodName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tc, methodName}, (Object) null, quickRedirect, true, 2777, new Class[]{Class.class, String.class}, Object.class);
        // An empty argument array becomes an empty Class array, which matches the overload with no
        // arguments.
        return result.isSupported ? result.result : invokeStatic(tc, methodName, new Object[0]);
    }

    @SuppressLocalLog
    public static Object invokeStatic(Class tc, String methodName, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tc, methodName, args}, (Object) null, quickRedirect, true, 2778, new Class[]{Class.class, String.class, Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            // Parameter types come from the runtime classes of args, so invokeStatic(C, "f", 5)
            // looks up f(Integer), not f(int) or f(Object). A null argument throws
            // NullPointerException in toClassArray.
            Method m = findMethod(tc, methodName, toClassArray(args));
            if (m != null) {
                m.setAccessible(true);

                try {
                    // An exception thrown by the target arrives wrapped in
                    // InvocationTargetException and is printed. A null return can therefore mean a
                    // failure, or a method that returned null or void.
                    return m.invoke((Object) null, args);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    @SuppressLocalLog
    public static Object invokeMethod(Object caller, String methodName, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{caller, methodName, args}, (Object) null, quickRedirect, true, 2779, new Class[]{Object.class, String.class, Object[].class}, Object.class);
        // Types are derived from args as in invokeStatic. Call invokeMethodExact directly when a
        // parameter is primitive or is declared as a supertype.
        return result.isSupported ? result.result : invokeMethodExact(caller, methodName, toClassArray(args), args);
    }

    @SuppressLocalLog
    public static Object invokeMethodExact(Object caller, String methodName, Class[] parameterTypes, Object[] args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{caller, methodName, parameterTypes, args}, (Object)null, quickRedirect, true, 2780, new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if(result.isSupported) {
            return result.result;
        } else {
            // caller must be non-null, and only methods declared on its runtime class itself are
            // found.
            Method m = findMethod(caller.getClass(), methodName, parameterTypes);
            if (m == null) {
                return null;
            }
            m.setAccessible(true);

            try {
                return m.invoke(caller, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
    // endregion

    @SuppressLocalLog
    public static Class<?>[] toClassArray(Object[] objects) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, (Object)null, quickRedirect, true, 2781, new Class[]{Object[].class}, Class[].class);
        if(result.isSupported) {
            return (Class[])result.result;
        } else if (objects != null && objects.length > 0) {
            Class<?>[] classes = new Class[objects.length];

            for(int i = 0; i < classes.length; ++i) {
                // Each element must be non-null. The runtime class is recorded, so boxed values
                // map to wrapper classes.
                classes[i] = objects[i].getClass();
            }

            return classes;
        } else {
            return new Class[0];
        }
    }

    /**
     * Same as setField: writes the named field of caller, searching from its runtime class.
     */
    public static void writeField(Object caller, String fieldName, Object value) {
        // Has no patch-proxy check of its own; setField performs it.
        setField(caller, fieldName, value);
    }
}
