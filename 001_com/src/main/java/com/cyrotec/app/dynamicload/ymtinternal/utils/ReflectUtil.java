/*
 * Looks up fields and methods by name through a class and its superclasses, makes them accessible
 * and reads, writes or invokes them, returning null in place of most failures. Method lookup first
 * tries an exact declared match, then falls back to findMethodInHierarchy, which compares
 * parameter types after mapping primitives to wrapper classes, so the boxed argument types that
 * getArgTypes reports can still match primitive parameters. The Auto variants take parameter types
 * from the arguments themselves, and the object variants start the search at the target's runtime
 * class. The short overloads at the end only forward to the members above.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 用非常粗暴的方式实现的简版反射工具，缺陷：
 * 1. 有时候无法正确区分函数名称相同、参数分别是int和Integer的函数
 *
 */
public class ReflectUtil {

    /**
     * Searches declared fields of any visibility, static or instance, from targetClass up through
     * each superclass and returns the first one named name; null means none exists or targetClass
     * is null. The field is not made accessible here.
     */
    @SuppressLocalLog
    public static Field findField(Class<?> targetClass, String name) {
        if (targetClass == null) {
            return null;
        }
        try {
            return targetClass.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            if (targetClass.getSuperclass() != null)
                return findField(targetClass.getSuperclass(), name);
            else {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 根据方法名和参数类型查找Method对象，支持自动查找父类的函数
     *
     * @param clazz          目标类
     * @param name           方法名
     * @param parameterTypes 参数类型数组
     * @return 方法的Method对象
     */
    @SuppressLocalLog
    public static Method findMethod(Class<?> clazz, String name,
                                    Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }

        // The exact match on declared parameter types misses a primitive parameter when its
        // wrapper type was passed, for example int against Integer.
        try {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            // ignore.
        }

        try {
            // The fallback accepts compatible parameter types; the Method it returns is not made
            // accessible here, so callers call setAccessible before use.
            return findMethodInHierarchy(clazz, name, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 调用方法，需要提供参数数组，方法名和方法参数类型，当方法返回值是基础类型时，会返回其包装类对象；
     * 找不到方法或调用失败时返回null
     *
     * @param targetClass    目标类
     * @param target         目标对象
     * @param name           目标方法名
     * @param parameterTypes 参数类型数组
     * @param args           参数数组
     * @return 返回值的包装类对象
     */
    @SuppressLocalLog
    public static Object invokeMethod(Class<?> targetClass, Object target,
                                      String name, Class[] parameterTypes, Object[] args) {
        Method method;
        method = ReflectUtil.findMethod(targetClass, name, parameterTypes);
        if (method == null) {
            return null;
        }
        method.setAccessible(true);
        // A method that throws arrives here wrapped in InvocationTargetException, so it also ends
        // as null.
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @SuppressLocalLog
    public static Object invokeMethodAuto(Class<?> targetClass, Object target, String name, Object... args) {
        // Parameter types are the runtime classes of args, so every element must be non-null.
        // Example: passing 5 gives Integer, and a method setX(int) misses the exact lookup but is
        // matched by the wrapper comparison.
        return invokeMethod(targetClass, target, name, getArgTypes(args), args);
    }


    @SuppressLocalLog
    public static Object invokeObjectMethod(Object target, String name,
                                            Class[] parameterTypes, Object[] args) {
        // The search starts at the runtime class, so a private method declared only in a
        // superclass is still found by the hierarchy walk. If nothing matches, method is null and
        // setAccessible throws inside the try, so the result stays null.
        Method method = findMethod(target.getClass(), name, parameterTypes);
        Object result = null;
        try {
            method.setAccessible(true);
            result = method.invoke(target, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @SuppressLocalLog
    public static Object invokeObjectMethodAuto(Object target, String name, Object... args) {
        return invokeObjectMethod(target, name, getArgTypes(args), args);
    }

    /**
     * 调用类的无参静态方法
     *
     * @param targetClass 目标类
     * @param name        目标方法名
     */
    @SuppressLocalLog
    public static Object invokeStaticMethod(Class targetClass, String name) {
        // No arguments give an empty parameter-type array, so only an overload with zero
        // parameters matches.
        return invokeStaticMethodAuto(targetClass, name);
    }

    /**
     * 调用类的静态方法，根据参数自动推断方法参数类型
     *
     * @param targetClass 目标类
     * @param name        方法名
     * @param args        方法参数
     * @return 方法的返回值包装类对象
     */
    @SuppressLocalLog
    public static Object invokeStaticMethodAuto(Class targetClass, String name, Object... args) {

        Method method = findMethod(targetClass, name, getArgTypes(args));
        if (method == null) {
            return null;
        }

        try {
            method.setAccessible(true);
            // Method.invoke ignores the null receiver for a static method.
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @SuppressLocalLog
    private static boolean matchesMethod(final Method method,
                                         final String methodName, final Class<?>[] parameters) {
        return method.getName().equals(methodName)
                && isAssignableParams(method.getParameterTypes(), parameters);
    }

    private static boolean isAssignableParams(final Class<?>[] params,
                                              final Class<?>[] parameters) {
        // Arity must match. A requested Object.class matches any parameter, primitives included;
        // otherwise the parameter's wrapper must be assignable from the requested type's wrapper.
        // Example: a Number parameter accepts Integer, but a long parameter rejects it, since Long
        // is not assignable from Integer.
        if (params.length == parameters.length) {
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] != Object.class && !toWrapperClass(params[i]).isAssignableFrom(toWrapperClass(parameters[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @SuppressLocalLog
    public static Object getFieldValue(Class targetClass, Object target, String fieldName) {
        Field field = findField(targetClass, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Only IllegalAccessException is caught; target is ignored when the field is
                // static.
                return field.get(target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLocalLog
    public static Object getObjectFieldValue(Object target, String fieldName) {
        // Lookup starts at the runtime class, so a field redeclared in a subclass hides the
        // superclass field of the same name.
        return getFieldValue(target.getClass(), target, fieldName);
    }



    @SuppressLocalLog
    public static Object getStaticFieldValue(Class targetClass, String fieldName) {
        Field field = findField(targetClass, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                return field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLocalLog
    public static Object getStaticFieldValueByName(String targetClassName, String fieldName) {
        Class targetClass = null;
        try {
            // Class.forName uses ReflectUtil's own class loader and initializes the class; an
            // unknown name gives null.
            targetClass = Class.forName(targetClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Field field = findField(targetClass, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                return field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Two passes: getMethods covers public methods including inherited ones, then
     * getDeclaredMethods on each class up the superclass chain adds non-public ones. The first
     * match in array order wins, and those arrays have no defined order, so which of several
     * compatible overloads is chosen is not fixed.
     */
    @SuppressLocalLog
    private static Method findMethodInHierarchy(Class clazz, String methodName,
                                                Class<?>[] parameters) throws NoSuchMethodException {
        // search the class hierarchy.
        for (final Method candidate : clazz.getMethods()) {
            if (matchesMethod(candidate, methodName, parameters)) {
                return candidate;
            }
        }
        Class nextClazz = clazz;
        do {
            Method[] result = nextClazz.getDeclaredMethods();
            for (final Method candidate : result) {
                if (matchesMethod(candidate, methodName, parameters)) {
                    return candidate;
                }
            }
            nextClazz = nextClazz.getSuperclass();
        } while (nextClazz != null);
        throw new NoSuchMethodException("No similar method "
                + methodName
                + " with params "
                + Arrays.toString(parameters)
                + " could be found on type "
                + clazz + ".");
    }

    /**
     * 根据参数数组，获得参数类型的数组
     */
    @SuppressLocalLog
    public static Class<?>[] getArgTypes(Object[] args) {
        // Null or empty args give a zero-length array, which the no-argument static call relies
        // on.
        if (args == null || args.length <= 0) {
            return new Class[0];
        }
        Class[] dst = new Class[args.length];
        for (int i = 0, size = args.length; i < size; i++) {
            dst[i] = args[i].getClass();
        }
        return dst;
    }

    /**
     * 将基础类型转为对应的包装类
     */
    public static Class<?> toWrapperClass(Class<?> clazz) {
        // Non-primitive classes are returned unchanged, and void maps to Void.
        if (clazz == null) return null;
        if (!clazz.isPrimitive()) return clazz;

        if (boolean.class == clazz) return Boolean.class;
        if (int.class == clazz) return Integer.class;
        if (long.class == clazz) return Long.class;
        if (short.class == clazz) return Short.class;
        if (byte.class == clazz) return Byte.class;
        if (double.class == clazz) return Double.class;
        if (float.class == clazz) return Float.class;
        if (char.class == clazz) return Character.class;
        if (void.class == clazz) return Void.class;
        return clazz;
    }

    @SuppressLocalLog
    public static void setFieldValue(Class targetClass, Object target, String fieldName, Object value) {
        // Only IllegalAccessException is caught; target is ignored when the field is static.
        Field field = findField(targetClass, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLocalLog
    public static void setObjectFieldValue(Object target,String fieldName,Object value){
        setFieldValue(target.getClass(),target,fieldName,value);
    }

    @SuppressLocalLog
    public static void setStaticFieldValue(Class targetClass, String fieldName, Object value) {
        Field field = findField(targetClass, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(null, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    // The same lookups under the names and argument orders the callers use.

    public static Object invokeMethod(Object target, String name, Object... args) {
        // A call whose arguments exactly fit the five-parameter invokeMethod goes to that
        // overload, because Java tries non-varargs matches before varargs ones.
        return invokeObjectMethodAuto(target, name, args);
    }

    /**
     * Differs from the three-argument getFieldValue only by arity; here the class is taken from
     * target at runtime.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        return getObjectFieldValue(target, fieldName);
    }

    public static Object getFieldValueOf(Class targetClass, Object target, String fieldName) {
        return getFieldValue(targetClass, target, fieldName);
    }

    public static void setFieldValue(Object target, String fieldName, Object value) {
        setObjectFieldValue(target, fieldName, value);
    }

    public static Object invokeStaticNoArgs(Class targetClass, String name) {
        return invokeStaticMethod(targetClass, name);
    }
}
