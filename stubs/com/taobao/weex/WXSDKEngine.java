// Stand-in for the Weex SDK (com.taobao.weex). It renders nothing and runs no JavaScript: it keeps the
// modules and components the app registers by name, and lets a caller (a run, a test) build a component of
// a tag or call a module method by name with arguments, the way the page's script would.
package com.taobao.weex;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new LinkedHashMap<>();
    private static final Map<String, IFComponentHolder> sComponents = new LinkedHashMap<>();
    private static volatile boolean sInitialized;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        if (config != null) {
            WXSDKManager.getInstance().setInitConfig(config);
        }
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.addCustomOptions(key, value);
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass, boolean global) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            throw new WXException("Invalid module: " + moduleName);
        }
        synchronized (sModules) {
            sModules.put(moduleName, moduleClass);
        }
        return true;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(moduleName, moduleClass, false);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree) throws WXException {
        if (clazz == null) {
            throw new WXException("Component class is null for " + type);
        }
        return registerComponent(new SimpleComponentHolder(clazz), appendTree, type);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(type, clazz, true);
    }

    public static boolean registerComponent(IFComponentHolder holder, boolean appendTree, String... names) throws WXException {
        if (holder == null || names == null || names.length == 0) {
            throw new WXException("Invalid component registration");
        }
        synchronized (sComponents) {
            for (String name : names) {
                if (name == null || name.isEmpty()) {
                    throw new WXException("Component name is empty");
                }
                sComponents.put(name, holder);
            }
        }
        return true;
    }

    public static List<String> getModuleNames() {
        synchronized (sModules) {
            return new ArrayList<>(sModules.keySet());
        }
    }

    public static List<String> getComponentNames() {
        synchronized (sComponents) {
            return new ArrayList<>(sComponents.keySet());
        }
    }

    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        synchronized (sModules) {
            return sModules.get(moduleName);
        }
    }

    public static IFComponentHolder getComponentHolder(String type) {
        synchronized (sComponents) {
            return sComponents.get(type);
        }
    }

    /** A new module of a registered name bound to the instance, or null when no such module is registered. */
    public static WXModule createModule(String moduleName, WXSDKInstance instance) {
        Class<? extends WXModule> clz = getModuleClass(moduleName);
        if (clz == null) {
            return null;
        }
        try {
            WXModule module = clz.getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = instance;
            module.setModuleName(moduleName);
            return module;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create module " + moduleName, e);
        }
    }

    /** Builds the component registered under a tag, as the engine does when a page names the tag. */
    public static WXComponent createComponent(String type, WXSDKInstance instance, WXVContainer parent, BasicComponentData data) throws WXException {
        IFComponentHolder holder = getComponentHolder(type);
        if (holder == null) {
            throw new WXException("No component registered for " + type);
        }
        try {
            WXComponent component = holder.createInstance(instance, parent, data);
            component.bindData(component);
            if (instance != null) {
                instance.addComponent(component);
            }
            return component;
        } catch (ReflectiveOperationException e) {
            throw new WXException("Cannot create component " + type + ": " + e.getCause());
        }
    }

    /**
     * Calls a @JSMethod of a module registered under moduleName with the given JSON arguments, as the page's
     * script would; arguments of type JSCallback receive {@code callback}. Methods marked uiThread run on
     * the main looper. Returns the method's result.
     */
    public static Object callModuleMethod(WXSDKInstance instance, String moduleName, String methodName, List<Object> args, JSCallback callback) throws Exception {
        WXModule module = instance.getModule(moduleName);
        if (module == null) {
            throw new WXException("No module registered for " + moduleName);
        }
        return invokeJSMethod(module, methodName, args, callback);
    }

    /** Calls a @JSMethod of a component the page holds, as the page's script does through the element's ref. */
    public static Object callComponentMethod(WXComponent component, String methodName, List<Object> args, JSCallback callback) throws Exception {
        return invokeJSMethod(component, methodName, args, callback);
    }

    private static Object invokeJSMethod(Object module, String methodName, List<Object> args, JSCallback callback) throws Exception {
        Method method = findMethod(module.getClass(), methodName, args == null ? 0 : args.size());
        if (method == null) {
            throw new WXException("No method " + methodName + " in " + module.getClass().getSimpleName());
        }
        Type[] types = method.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args != null && i < args.size() ? args.get(i) : null;
            if (types[i] == JSCallback.class) {
                values[i] = arg instanceof JSCallback ? arg : callback;
            } else if (arg == null) {
                values[i] = defaultValue(method.getParameterTypes()[i]);
            } else {
                values[i] = JSON.parseObject(arg instanceof String && types[i] != String.class ? (String) arg : JSON.toJSONString(arg), types[i]);
            }
        }
        JSMethod ann = method.getAnnotation(JSMethod.class);
        if (ann != null && ann.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            final Object[] result = new Object[1];
            final Exception[] error = new Exception[1];
            final CountDownLatch latch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    result[0] = method.invoke(module, values);
                } catch (Exception e) {
                    error[0] = e;
                } finally {
                    latch.countDown();
                }
            });
            latch.await(30, TimeUnit.SECONDS);
            if (error[0] != null) {
                throw error[0];
            }
            return result[0];
        }
        return method.invoke(module, values);
    }

    private static Method findMethod(Class<?> clz, String name, int argCount) {
        Method named = null;
        for (Method m : clz.getMethods()) {
            JSMethod ann = m.getAnnotation(JSMethod.class);
            if (ann == null) {
                continue;
            }
            String jsName = JSMethod.NOT_SET.equals(ann.alias()) ? m.getName() : ann.alias();
            if (!jsName.equals(name)) {
                continue;
            }
            if (m.getParameterTypes().length == argCount) {
                return m;
            }
            named = m;
        }
        return named;
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        return JSON.parseObject("0", type);
    }
}
