/*
 * Makes plugin Activity, Application and Service objects, built by reflection rather than by the
 * system, behave as if the framework had attached them. Activities and Applications get every
 * instance field copied from a host counterpart. Activities then receive a host window.
 * Applications and Services get a base context by trying each Context field with each one-argument
 * attach or attachBaseContext method until the class loader matches. The field lists for Activity
 * and Application are built once and kept in static fields.
 */
package com.cyrotec.app.dynamicload.core;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * plugin运行时环境管理
 */
public class PluginRuntime {
    /**
     * Lazily filled on first use with every non-static field declared by Application and its
     * superclasses, most derived class first.
     */
    private static List<Field> applicationFields;
    private static List<Field> activityFields;

    public static void attachActivity(Activity activity, final DLPluginPackage plugin, Activity appActivity) {
        if (PluginRuntime.activityFields == null) {
            // Fields come from Activity.class and its superclasses, not the plugin's own subclass,
            // so only state declared by those framework classes is copied.
            PluginRuntime.activityFields = PluginRuntime.getInstanceFields(Activity.class);
        }
        // Each failure is swallowed per field, so one field that cannot be read or written does
        // not stop the rest from being copied.
        for (final Field activityField : PluginRuntime.activityFields) {
            try {
                activityField.setAccessible(true);
                Object value = activityField.get(appActivity);
                activityField.set(activity, value);
            } catch (final Exception ignored) {
            }
        }
        // The window is taken from plugin.proxy, not from appActivity.
        PluginRuntime.attachWindow(activity, plugin.proxy);
    }

    public static void attachApplication(Application pluginApplication, final Application appApplication, final Context baseContext) {
        if (PluginRuntime.applicationFields == null) {
            PluginRuntime.applicationFields = PluginRuntime.getInstanceFields(Application.class);
        }
        for (final Field applicationField : PluginRuntime.applicationFields) {
            try {
                applicationField.setAccessible(true);
                Object value = applicationField.get(appApplication);
                applicationField.set(pluginApplication, value);
            } catch (final Exception ignored) {
            }
        }
        // With a null baseContext the plugin application only gets the copied fields and no base
        // context of its own.
        if (baseContext != null) {
            attachBaseContextReflectively(pluginApplication, baseContext);
        }
    }

    public static void attachService(Service service, final DLPluginPackage plugin, Service appService) {
        // The service's base context becomes plugin.proxy, so its getClassLoader and other Context
        // calls go through the proxy.
        PluginRuntime.attachBaseContextReflectively(service, plugin.proxy);
    }

    /**
     * Tries each Window field of Activity until the plugin activity reports the host's window;
     * a field that does not work is restored to its previous value.
     */
    private static void attachWindow(final Activity pluginActivity, final Activity appActivity) {
        final Window window = appActivity.getWindow();
        final List<Field> fields = getFieldsOfType(Activity.class, Window.class);
        for (final Field field : fields) {
            Object originalValue = null;
            try {
                field.setAccessible(true);
                originalValue = field.get(pluginActivity);
                field.setAccessible(true);
                field.set(pluginActivity, window);
                // The field only counts as the right one if getWindow now returns the host window,
                // which shows it is the field that getWindow reads.
                if (pluginActivity.getWindow() == window) {
                    return;
                } else {
                    // Throwing sends control to the catch, which puts back the old value before
                    // the next Window field is tried. If no field works, the method returns
                    // without error.
                    throw new AttachException("is not real window");
                }
            } catch (final Exception e) {
                e.printStackTrace();
                try {
                    field.setAccessible(true);
                    field.set(pluginActivity, originalValue);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears each Context field in turn and calls attach/attachBaseContext until the
     * context's class loader matches the given base context's.
     */
    private static void attachBaseContextReflectively(final Context pluginRuntime, final Context baseContext) {
        // Fields are taken from the object's runtime class upward, so Context fields declared in
        // plugin subclasses are candidates too.
        final List<Field> fields = getFieldsOfType(pluginRuntime.getClass(), Context.class);
        final List<Method> attach1ArgMethods = getDeclaredMethodsNamed(pluginRuntime.getClass(), "attach");
        // Candidates are every attach(Context) method first, then every
        // attachBaseContext(Context), each list ordered from the most derived class up.
        attach1ArgMethods.addAll(getDeclaredMethodsNamed(pluginRuntime.getClass(), "attachBaseContext"));
        for (final Field field : fields) {
            // Static Context fields are skipped, since they do not belong to this object's base
            // context.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = null;
            try {
                field.setAccessible(true);
                value = field.get(pluginRuntime);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            for (final Method attachBaseContextMethod : attach1ArgMethods) {
                try {
                    field.setAccessible(true);
                    // The field is cleared before the call because
                    // ContextWrapper.attachBaseContext throws if its base is already set.
                    field.set(pluginRuntime, null);
                    attachBaseContextMethod.setAccessible(true);
                    attachBaseContextMethod.invoke(pluginRuntime, baseContext);
                    // Success means getClassLoader now comes from baseContext. For a service given
                    // plugin.proxy, that happens once the right field holds the proxy.
                    if (pluginRuntime.getClassLoader() == baseContext.getClassLoader()) {
                        return;
                    } else {
                        throw new AttachException("is not real basecontext(type ContextImpl)");
                    }
                } catch (final Exception e) {
                    try {
                        field.setAccessible(true);
                        // The original value is written back so that a wrong field and method pair
                        // does not leave the field null for the next try.
                        field.set(pluginRuntime, value);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        // Reached only after every field and method pair has failed. The exception is unchecked,
        // so in attachService it reaches DLServiceProxyImpl's catch, which stops the host service.
        throw new AttachException("attach PluginContextWrapper is failed");
    }

    /**
     * Collects the one-Context-argument methods with the given name declared along the class hierarchy.
     */
    private static List<Method> getDeclaredMethodsNamed(Class<? extends Context> pluginClass, final String name) throws DLPluginManager.NotFoundException {
        // getDeclaredMethod with Context.class matches only methods whose single parameter is
        // exactly Context. Each class adds at most one match.
        final List<Method> methods = new ArrayList<Method>();
        while (pluginClass != null) {
            Method method = null;
            try {
                method = pluginClass.getDeclaredMethod(name, Context.class);
            } catch (final NoSuchMethodException ignored) {
            }
            if (method != null) {
                methods.add(method);
            }
            try {
                // The walk ends when getSuperclass returns null past Object.
                pluginClass = (Class<? extends Context>) pluginClass.getSuperclass();
            } catch (final Exception ignored) {
                break;
            }
        }
        return methods;
    }

    private static List<Field> getInstanceFields(Class<? extends Context> pluginClass) throws DLPluginManager.NotFoundException {
        // Includes private and final instance fields of the class and every superclass, most
        // derived first.
        final List<Field> fields = new ArrayList<Field>();
        while (pluginClass != null) {
            for (final Field field : pluginClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                fields.add(field);
            }
            try {
                pluginClass = (Class<? extends Context>) pluginClass.getSuperclass();
            } catch (final Exception ignored) {
                break;
            }
        }
        return fields;
    }

    /**
     * Collects the fields of exactly the given type declared along the class hierarchy.
     */
    private static List<Field> getFieldsOfType(Class<? extends Context> pluginClass, final Class<?> type) throws DLPluginManager.NotFoundException {
        final List<Field> fields = new ArrayList<Field>();
        while (pluginClass != null) {
            Field[] declaredFields;
            for (int length = (declaredFields = pluginClass.getDeclaredFields()).length, i = 0; i < length; ++i) {
                final Field field = declaredFields[i];
                // Only an exact type match counts; a field declared as a subtype or supertype of
                // the requested type is left out.
                if (field.getType() == type) {
                    fields.add(field);
                }
            }
            try {
                pluginClass = (Class<? extends Context>) pluginClass.getSuperclass();
            } catch (final Exception ignored) {
                break;
            }
        }
        return fields;
    }

    /**
     * Unchecked, so the reflective attach helpers can throw it without declaring it.
     */
    public static class AttachException extends RuntimeException {
        public AttachException(String message) {
            super(message);
        }
    }

}
