/*
 * Static reflection helpers that find fields and methods by name and then read, write or invoke
 * them, printing lookup and access failures and returning null or doing nothing instead of
 * throwing checked exceptions. Each method from findField through invokeMethodOnWithTypes first
 * hands its arguments to PatchProxy.proxy and, when the result reports isSupported, returns that
 * result in place of its own body. Field access goes through findField, which climbs the
 * superclass chain. Method calls derive parameter types from the arguments' runtime classes with
 * getArgTypes, then use findMethod, which falls back to a looser, boxing-aware search in
 * findSimilarMethod when no exact declared method exists.
 */
package com.cyrotec.app.dynamicload.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射相关
 */
public class ReflectUtil {
    /**
     * Read by every PatchProxy.proxy call in this class as the redirect source; this class never
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 查找字段
     *
     * @param clazz     字段所在的类
     * @param fieldName 字段名称
     * @return 字段
     */
    @SuppressLocalLog
    public static Field findField(Class<?> clazz, String fieldName) {
        Field field = null;
        // The true flag and null receiver mark a static call, and the Class array with Field.class
        // gives the signature a patch must match; the same pattern opens each method below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName
        }, null, changeQuickRedirect, true, 590, new Class[]{Class.class, String.class}, Field.class);

        if (patchProxyResult.isSupported) {
            return (Field) patchProxyResult.result;
        }
        // Returns null for a null class; the recursion below never passes null, so this only
        // guards the caller's argument.
        if (clazz == null) {
            return field;
        }

        try {
            // getDeclaredField sees only fields declared on this exact class, private ones
            // included; for a field declared on parent B of class A, the lookup on A throws and
            // the catch below retries on B.
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            // Climbs one superclass per call until the name is found; only the miss at the top of
            // the chain is printed, and null is then returned up through every level.
            if (clazz.getSuperclass() != null) {
                field = findField(clazz.getSuperclass(), fieldName);
            } else {
                e.printStackTrace();
            }

        }
        return field;

    }

    /**
     * 获取静态字段的值
     *
     * @param clazz     字段所在的类
     * @param fieldName 字段名称
     * @return 字段的值
     */
    @SuppressLocalLog
    public static Object getStaticField(Class clazz, String fieldName) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName
        }, null, changeQuickRedirect, true, 591, new Class[]{Class.class, String.class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }

        // Because findField searches superclasses, a static field declared on a parent class is
        // reached too, and setAccessible lets private fields be read.
        Field field = findField(clazz, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                // The field must be static: with a null receiver Field.get throws
                // NullPointerException for an instance field, and only IllegalAccessException is
                // caught here.
                return field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取静态字段值，第一个参数是类型全类型名
     *
     * @param classTypeString 静态字段所在类的全类型名
     * @param fieldName       静态字段名称
     */
    @SuppressLocalLog
    public static Object getStaticFieldByClassName(String classTypeString,
                                                  String fieldName) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{classTypeString, fieldName
        }, null, changeQuickRedirect, true, 592, new Class[]{String.class, String.class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        Class<?> clazz = null;
        Object result = null;
        try {
            // Class.forName loads and initializes the class through this class's defining loader,
            // so the target's static initializers run before the field is read.
            clazz = Class.forName(classTypeString);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // An unknown class name returns null at once, before any field lookup.
            return result;
        }
        // From here on the steps match getStaticField, including the static-only rule for the
        // receiver.
        Field field = findField(clazz, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                result = field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * 设置静态字段值
     *
     * @param clazz     字段所在的类
     * @param fieldName 字段名称
     * @param value     要设置的字段值
     */
    @SuppressLocalLog
    public static void setStaticField(Class clazz, String fieldName,
                                      Object value) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName, value
        }, null, changeQuickRedirect, true, 593, new Class[]{Class.class, String.class, Object.class}, void.class);

        if (patchProxyResult.isSupported) {
            return;
        }
        Field field = findField(clazz, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Field.set with a null receiver writes a static field; a value of a type the
                // field cannot hold makes it throw IllegalArgumentException, which is not caught
                // here.
                field.set(null, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取对象的字段值
     *
     * @param object    对象
     * @param fieldName 字段名称
     * @return 字段值
     */
    @SuppressLocalLog
    public static Object getField(Object object, String fieldName) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, fieldName
        }, null, changeQuickRedirect, true, 594, new Class[]{Object.class, String.class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // Lookup starts at the object's runtime class; call getFieldValue instead to start from a
        // chosen class, for example when a subclass declares a field of the same name that would
        // hide the parent's.
        Class<?> cls = object.getClass();
        return getFieldValue(cls, object, fieldName);
    }

    /**
     * 获取对象的字段值
     *
     * @param cls       类
     * @param object    对象
     * @param fieldName 字段名称
     * @return 字段值
     */
    @SuppressLocalLog
    public static Object getFieldValue(Class cls, Object object,
                                       String fieldName) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cls, object, fieldName
        }, null, changeQuickRedirect, true, 595, new Class[]{Class.class, Object.class, String.class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // The object is passed as receiver, so instance fields can be read; for a static field
        // Field.get ignores it.
        Field field = findField(cls, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Primitive field values come back boxed, e.g. an int field holding 7 returns
                // Integer 7.
                return field.get(object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * 设置对象的字段值
     *
     * @param object    对象
     * @param fieldName 字段名称
     * @param value     要设置的字段值
     */
    @SuppressLocalLog
    public static void setField(Object object, String fieldName, Object value) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, fieldName, value
        }, null, changeQuickRedirect, true, 596, new Class[]{Object.class, String.class, Object.class}, void.class);

        if (patchProxyResult.isSupported) {
            return;
        }
        // Same lookup start rule as getField: the search begins at the runtime class of object.
        Class<?> cls = object.getClass();
        setFieldValue(cls, object, fieldName, value);

    }

    /**
     * 设置对象的字段值
     *
     * @param cls       类
     * @param object    对象
     * @param fieldName 字段名称
     * @param value     要设置的字段值
     */
    @SuppressLocalLog
    public static void setFieldValue(Class cls, Object object,
                                     String fieldName, Object value) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cls, object, fieldName, value
        }, null, changeQuickRedirect, true, 597, new Class[]{Class.class, Object.class, String.class, Object.class}, void.class);

        if (patchProxyResult.isSupported) {
            return;
        }
        Field field = findField(cls, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Field.set unboxes wrapper values for primitive fields, so an Integer 5 written
                // to an int field stores 5, while a Long would be rejected with
                // IllegalArgumentException.
                field.set(object, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 查找类中的方法
     *
     * @param clazz         方法所在的类
     * @param methodName    方法名称
     * @param parameterType 方法参数类型
     * @return 方法
     */
    @SuppressLocalLog
    public static Method findMethod(Class<?> clazz, String methodName,
                                    Class<?>... parameterType) {
        Method method = null;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, methodName, parameterType
        }, null, changeQuickRedirect, true, 598, new Class[]{Class.class, String.class, Class[].class}, Method.class);

        if (patchProxyResult.isSupported) {
            return (Method) patchProxyResult.result;
        }
        if (clazz == null) {
            return method;
        }

        try {
            // getDeclaredMethod needs the exact parameter classes and looks only at this class, so
            // an Integer type will not match an int parameter and an inherited method is missed;
            // both cases fall through to findSimilarMethod.
            method = clazz.getDeclaredMethod(methodName, parameterType);
            // Only the exact match is made accessible here; a result of findSimilarMethod is not,
            // which is why the invoke methods call setAccessible again.
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            try {
                method = findSimilarMethod(clazz, methodName, parameterType);
            } catch (NoSuchMethodException e1) {
                // When neither search finds a method the exception is printed and null is
                // returned.
                e1.printStackTrace();
            }

        }
        return method;

    }

    /**
     * 查找类中相似的方法，不需要参数类型确切匹配。
     *
     * @throws NoSuchMethodException 找不到相似的方法
     */
    @SuppressLocalLog
    private static Method findSimilarMethod(Class clazz, String methodName,
                                            Class<?>[] parameterTypes) throws NoSuchMethodException {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, methodName, parameterTypes
        }, null, changeQuickRedirect, true, 599, new Class[]{Class.class, String.class, Class[].class}, Method.class);

        if (patchProxyResult.isSupported) {
            return (Method) patchProxyResult.result;
        }
        // Two passes follow; whichever first finds a method with the same name and compatible
        // parameters returns it.
        Class currentClass = clazz;
        // Try all public methods incl. inherited ones
        Method[] methods = currentClass.getMethods();
        // getMethods also covers public methods of superclasses and interfaces, so a public match
        // wins over a non-public one; its array order is unspecified, so when two overloads both
        // fit, either may be returned.
        for (Method method : methods) {
            if (methodMatches(method, methodName, parameterTypes)) {
                return method;
            }
        }
        // The second pass reads the declared methods of the class and each superclass, adding
        // protected, package and private ones that getMethods skips; interfaces are not visited
        // here.
        do {
            Method[] methodsOfCurrentClass = currentClass
                    .getDeclaredMethods();
            for (Method method : methodsOfCurrentClass) {
                if (methodMatches(method, methodName, parameterTypes)) {
                    return method;
                }
            }
            currentClass = currentClass.getSuperclass();
        } while (currentClass != null);
        // Reached only when no class in the chain has a match; findMethod catches it and returns
        // null.
        throw new NoSuchMethodException("No similar method " + methodName
                + " with params " + Arrays.toString(parameterTypes)
                + " could be found on type " + clazz + ".");

    }

    /**
     * 判断方法与类型是否相符
     */
    @SuppressLocalLog
    private static boolean methodMatches(Method method, String methodName,
                                         Class<?>[] parameterTypes) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{method, methodName, parameterTypes
        }, null, changeQuickRedirect, true, 600, new Class[]{Method.class, String.class, Class[].class}, boolean.class);

        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // The name must match exactly, case included; parameter compatibility is left to
        // parameterTypesMatch.
        boolean nameEquals = method.getName().equals(methodName);
        return nameEquals && parameterTypesMatch(
                method.getParameterTypes(), parameterTypes);

    }

    /**
     * Decides whether a method with parameter types realType accepts arguments of types matchType:
     * the counts must be equal, and each position passes when the requested type is Object or,
     * after boxing both sides, is the parameter type or a subtype of it. Example: realType {int,
     * CharSequence} and matchType {Integer, String} match, since int becomes Integer and String is
     * assignable to CharSequence; matchType {Long} against {int} fails, as Integer is not
     * assignable from Long.
     */
    private static boolean parameterTypesMatch(Class<?>[] realType,
                                               Class<?>[] matchType) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{realType, matchType
        }, null, changeQuickRedirect, true, 601, new Class[]{Class[].class, Class[].class}, boolean.class);

        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        if (realType.length == matchType.length) {
            for (int i = 0; i < matchType.length; i++) {
                // Object in the requested types acts as a wildcard that matches any parameter,
                // even a primitive one.
                if (matchType[i] != Object.class && !toWrapperClass(realType[i])
                        .isAssignableFrom(toWrapperClass(matchType[i]))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps each primitive class, void included, to its wrapper and returns other classes and null
     * unchanged; e.g. int.class gives Integer.class and String.class stays String.class. Boxing
     * both sides lets parameterTypesMatch compare an int parameter with an Integer argument.
     */
    public static Class<?> toWrapperClass(Class<?> c) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{c
        }, null, changeQuickRedirect, true, 602, new Class[]{Class.class}, Class.class);

        if (patchProxyResult.isSupported) {
            return (Class<?>) patchProxyResult.result;
        }
        if (c == null) {
            return null;
        }

        return !c.isPrimitive() ? c :

                (boolean.class == c ? Boolean.class : (int.class == c ? Integer.class : (long.class == c ? Long.class : (short.class == c ? Short.class : (byte.class == c ? Byte.class : (double.class == c ? Double.class : (float.class == c ? Float.class : (char.class == c ? Character.class : (void.class == c ? Void.class : c)))))))));
    }

    /**
     * 静态调用方法，不传参数
     *
     * @param clazz      方法所在的类
     * @param methodName 方法名称
     * @return 方法返回值
     */
    @SuppressLocalLog
    public static Object invokeStaticNoArgs(Class clazz, String methodName) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, methodName
        }, null, changeQuickRedirect, true, 603, new Class[]{Class.class, String.class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // Passes an empty varargs array, so getArgTypes yields no types and only a parameterless
        // static method can match.
        return invokeStaticMethod(clazz, methodName);
    }

    /**
     * 静态调用方法，传入参数
     *
     * @param clazz      方法所在的类
     * @param methodName 方法名称
     * @param args       方法参数
     * @return 方法返回值
     */
    @SuppressLocalLog
    public static Object invokeStaticMethod(Class clazz, String methodName,
                                            Object... args) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, methodName, args
        }, null, changeQuickRedirect, true, 604, new Class[]{Class.class, String.class, Object[].class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        Object result = null;
        // 得到参数对应的类型
        Class<?>[] classTypeArr = getArgTypes(args);
        // Types come from runtime classes, so invokeStaticMethod(cls, "max", 3, 4) asks for
        // max(Integer, Integer); an exact max(int, int) is missed, then matched by boxing in
        // findSimilarMethod.
        Method method = findMethod(clazz, methodName, classTypeArr);
        if (method != null) {
            try {
                method.setAccessible(true);
                // A null receiver requires a static method; any failure, including an exception
                // thrown by the target and wrapped in InvocationTargetException, is printed and
                // leaves result null.
                result = method.invoke(null, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * 调用方法，自动将参数class查询出来
     *
     * @param object     对象
     * @param methodName 方法名
     * @param args       方法参数
     * @return 方法返回值
     */
    @SuppressLocalLog
    public static Object invokeMethod(Object object, String methodName,
                                      Object... args) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, methodName, args
        }, null, changeQuickRedirect, true, 605, new Class[]{Object.class, String.class, Object[].class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // The derived types feed invokeMethodWithTypes, whose lookup starts at the object's
        // runtime class.
        Class[] paramClassType = getArgTypes(args);
        return invokeMethodWithTypes(object, methodName, paramClassType, args);
    }

    /**
     * 调用方法
     *
     * @param object           对象
     * @param methodName       方法名
     * @param parameterClsType 方法参数类型
     * @param args             方法参数
     * @return 方法返回值
     */
    @SuppressLocalLog
    public static Object invokeMethodWithTypes(Object object,
                                               String methodName, Class[] parameterClsType, Object[] args) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, methodName, parameterClsType, args
        }, null, changeQuickRedirect, true, 606, new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        Object result = null;
        // Inherited methods are missed by the exact lookup but reached by findSimilarMethod's
        // superclass walk.
        Method method = findMethod(object.getClass(), methodName, parameterClsType);

        try {
            method.setAccessible(true);
            // A failed call and a method that returns null both give null, so callers cannot tell
            // them apart from the return value.
            result = method.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 得到参数对应的类型
     */
    @SuppressLocalLog
    public static Class<?>[] getArgTypes(Object[] args) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{args
        }, null, changeQuickRedirect, true, 607, new Class[]{Object[].class}, Class[].class);

        if (patchProxyResult.isSupported) {
            return (Class<?>[]) patchProxyResult.result;
        }
        Class<?>[] classTypeArr = null;
        // Null and empty args both give a zero-length array, never null, so findMethod then looks
        // for a method with no parameters.
        if (args != null && args.length > 0) {
            int argsLen = args.length;
            classTypeArr = new Class[argsLen];
            for (int j = 0; j < argsLen; j++) {
                // getClass gives the runtime class, never a primitive: an int argument arrives
                // boxed, so its entry is Integer.class, and a String passed for a CharSequence
                // parameter gives String.class.
                classTypeArr[j] = args[j].getClass();
            }
        } else {
            classTypeArr = new Class[0];
        }
        return classTypeArr;

    }

    /**
     * 调用类中的方法, 自动将参数class查询出来
     *
     * @param cls        类
     * @param object     对象
     * @param methodName 方法名
     * @param args       参数
     * @return 方法返回值
     */
    @SuppressLocalLog
    public static Object invokeMethodOn(Class<?> cls, Object object,
                                        String methodName, Object... args) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cls, object, methodName, args
        }, null, changeQuickRedirect, true, 608, new Class[]{Class.class, Object.class, String.class, Object[].class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // Types come from the arguments, but the lookup starts at cls rather than the object's
        // class.
        Class[] paramClassType = getArgTypes(args);
        return invokeMethodOnWithTypes(cls, object, methodName,
                paramClassType, args);

    }

    /**
     * 调用类中的方法
     *
     * @param cls        类
     * @param object     对象
     * @param methodName 方法名
     * @param paramTypes 参数类型
     * @param args       参数
     * @return 方法返回值
     */
    @SuppressLocalLog
    public static Object invokeMethodOnWithTypes(Class<?> cls, Object object,
                                                 String methodName, Class[] paramTypes, Object[] args) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cls, object, methodName, paramTypes, args
        }, null, changeQuickRedirect, true, 609, new Class[]{Class.class, Object.class, String.class, Class[].class, Object[].class}, Object.class);

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        Object result = null;
        // Starting at cls lets a caller reach a method declared on a chosen class, such as a
        // private one on a parent; object may be null when the method is static.
        Method method = findMethod(cls, methodName, paramTypes);
        if (method != null) {
            method.setAccessible(true);
            try {
                result = method.invoke(object, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }


    // The same field access under the names the older loader uses.

    public static Object readField(Object object, String fieldName) {
        return getField(object, fieldName);
    }

    /**
     * Searches from cls upward, as getFieldValue does, not from object's runtime class.
     */
    public static Object readClassField(Class cls, Object object, String fieldName) {
        return getFieldValue(cls, object, fieldName);
    }

    public static void writeField(Object object, String fieldName, Object value) {
        setField(object, fieldName, value);
    }

    /**
     * Writes through setFieldValue, so the search starts at cls, not at object's runtime class.
     */
    public static void setClassField(Class cls, Object object, String fieldName, Object value) {
        setFieldValue(cls, object, fieldName, value);
    }
}
