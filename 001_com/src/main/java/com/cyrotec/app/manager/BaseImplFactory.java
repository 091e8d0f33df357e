/*
 * Maps an interface class to an implementation class and builds a new implementation object on
 * each request. register fills the shared static map, and create looks the class up and calls its
 * no-argument constructor, even a private one. Any failure is logged and rethrown as a
 * RuntimeException. getImpl is the same call as create, so register must run for a class before
 * either is asked for it.
 */
package com.cyrotec.app.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于实现对象和存储Map
 */
public class BaseImplFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static Map<Class, Class> implMap = new HashMap<>();//实现对象映射

    public static void register(Class interfaceClass, Class implClass) {
        // When the patch hook reports a replacement as supported, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{interfaceClass, implClass}, null, changeQuickRedirect, true, 1075, new Class[]{Class.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        implMap.put(interfaceClass, implClass);
    }

    public static <T> T create(Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 1076, new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        try {
            // An unregistered class gives null here, so the next line throws and ends in the
            // RuntimeException below.
            Class<?> implClass = implMap.get(clazz);
            Constructor<?> constructor = implClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/manager/BaseImplFactory");
            throw new RuntimeException("not create impl for " + clazz.getName(), e);
        }
    }

    public static <T> T getImpl(Class<T> clazz) {
        return create(clazz);
    }
}
