/*
 * Installs one Instrumentation into the running ActivityThread and hands nearly every call on to
 * the instrumentation that was there before. hook() must run first: it records the old
 * instrumentation as the base and stores the host context that newActivity and replaceResources
 * read later. Activity starts are routed through IntentResolver.resolveIntent before the base's
 * hidden execStartActivity is called. Activity creation maps intents that carry the plugin marker
 * to a class from that plugin's class loader. Lifecycle calls are wrapped so that failures reach
 * the PluginHolder exception handler, and a single shared retryCount allows one redirect after
 * ActivityNotFoundException.
 */
package com.cyrotec.app.dynamicload.core.runtime;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import androidx.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.AndroidProxied;
import com.cyrotec.app.dynamicload.core.IntentResolver;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.dynamicload.core.PluginLoader;
import com.cyrotec.app.dynamicload.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * A forwarding Instrumentation: each override first asks PatchProxy whether a patch supports it,
 * then either returns the patch result or runs its own body. Most bodies only delegate to
 * baseInstrumentation; the start, create, new-intent and destroy paths add plugin logic.
 */
@RequiresApi(api = 9)
public class PluginInstrumentation extends Instrumentation {
    /**
     * The hidden method name, looked up on Instrumentation.class by reflection in every start
     * overload and also used as a debug log message.
     */
    private static final String EXEC_START_ACTIVITY_METHOD = "execStartActivity";
    /**
     * Passed to every PatchProxy.proxy call in this class, and nothing here assigns it. When
     * PatchProxy reports a call as supported, that result replaces the method body entirely,
     * including the delegation to baseInstrumentation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until hook() creates the installed object, so getInstance() returns null before then.
     * It is volatile so other threads see the finished assignment.
     */
    private static volatile PluginInstrumentation instance = null;
    /**
     * The instrumentation that ActivityThread held before hook(), possibly unwrapped by
     * resolveBaseInstrumentation. Every override delegates here, so it must be set before the
     * framework calls any of them.
     */
    private Instrumentation baseInstrumentation = null;
    /**
     * Either 0 or 1, and shared by all five execStartActivity overloads. It is 1 only while a
     * redirect retry is running, which stops a second retry from nesting inside the first.
     */
    private int retryCount = 0;

    /**
     * Returns the object installed by hook(), or null if hook() has not run yet.
     */
    public static PluginInstrumentation getInstance() {
        return instance;
    }

    /**
     * Reads mInstrumentation from the current ActivityThread, wraps it in a new instance, and
     * writes that instance back. The host context is saved in PluginHolder along the way.
     */
    public static void hook(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 445, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The ActivityThread and its instrumentation field are reached by reflection because
        // neither is public API.
        Object activityThread = AndroidProxied.getCurrentActivityThread();
        Instrumentation instrumentation = (Instrumentation) ReflectUtil.getField(activityThread, "mInstrumentation");
        // Makes hook() repeatable: a second call returns here without replacing anything.
        // PluginHolder's context also keeps its first value in that case.
        if (instrumentation instanceof PluginInstrumentation) {
            return;
        }
        // instance must be assigned before resolveBaseInstrumentation runs, because that method
        // reads and rewrites instance.baseInstrumentation.
        instance = new PluginInstrumentation();
        instance.baseInstrumentation = instrumentation;
        // Stored for later use. newActivity passes this context to the base instead of the one it
        // receives, and replaceResources compares against its package name.
        PluginHolder.getInstance().context = context;
        try {
            // A failure while unwrapping is only logged, so the hook still installs with the
            // direct previous instrumentation as its base.
            resolveBaseInstrumentation();
        } catch (Throwable th) {
            LocalLog.log(th);
            th.printStackTrace();
        }
        // The swap happens last, so ActivityThread only ever sees an instance whose base is
        // already set.
        ReflectUtil.setField(activityThread, "mInstrumentation", instance);
        // Logs the installation time in milliseconds, measured from the start of this method.
        PluginManager.getInstance().getLogger().trace("Instrumentation install use time", (System.currentTimeMillis() - currentTimeMillis) + "");
    }

    // If the current instrumentation wraps an earlier PluginInstrumentation, unwrap to its base
    private static void resolveBaseInstrumentation() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 446, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Instrumentation instrumentation = instance.baseInstrumentation;
        // A plain Instrumentation has no fields that could hold an earlier wrapper, so there is
        // nothing to unwrap.
        if (instrumentation.getClass() == Instrumentation.class) {
            return;
        }
        // Only fields declared on the wrapper's own class are scanned, not those of its
        // superclasses, and the first PluginInstrumentation found wins. Example: ActivityThread
        // holds a wrapper W whose field holds an earlier instance P with base B. The new base
        // becomes B, so neither P nor W sits between this instance and B.
        for (Field field : instrumentation.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object obj = field.get(instrumentation);
                if (obj instanceof PluginInstrumentation) {
                    instance.baseInstrumentation = ((PluginInstrumentation) obj).baseInstrumentation;
                    return;
                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides for every wrapper in this class whether a failure is swallowed or rethrown. It
     * returns true only when PluginHolder has an exception handler and that handler reports the
     * throwable as handled. This is a separate overload, not the
     * Instrumentation.onException(Object, Throwable) override further down.
     */
    public boolean onException(Throwable th) {
        boolean handled = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 447, new Class[]{Throwable.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The stack trace is printed whether or not the handler later takes the throwable.
        th.printStackTrace();
        if (PluginHolder.getInstance().getExceptionHandler() != null && PluginHolder.getInstance().getExceptionHandler().handleException(th)) {
            handled = true;
        }
        return handled;
    }

    /**
     * Start path for an activity-initiated start without options. It checks for a null intent,
     * resolves the intent, and calls the base's hidden method by reflection. If the target
     * activity is missing, it retries once with an intent supplied by the activity-not-found
     * listener. Any other failure returns null instead of throwing.
     */
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Activity activity, Intent intent, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, iBinder, iBinder2, activity, intent, new Integer(i)}, this, changeQuickRedirect, false, 448, new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE}, Instrumentation.ActivityResult.class);
        if (proxyResult.isSupported) {
            return (Instrumentation.ActivityResult) proxyResult.result;
        }
        PluginManager.getInstance().getLogger().debug("hotfix", EXEC_START_ACTIVITY_METHOD);
        long currentTimeMillis = System.currentTimeMillis();
        // A null intent is logged by handleNullIntent, and the start is dropped with a null
        // result.
        if (handleNullIntent(context, intent)) {
            return null;
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        // The component is captured before resolution so that the error log can show both the
        // requested and the resolved targets.
        ComponentName component = intent.getComponent();
        try {
            // This inner try only builds a debug line, so a failure while logging cannot stop the
            // start.
            try {
                PluginManager pluginManager = PluginManager.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append("component:");
                sb.append(intent.getComponent() == null ? "" : intent.getComponent());
                sb.append("action");
                sb.append(intent.getAction() == null ? "" : intent.getAction());
                pluginManager.getLogger().debug("execStartActivity api16", sb.toString());
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            // The resolved intent is assigned back to intent, so the catch block below checks and
            // logs the intent that was actually sent.
            intent = IntentResolver.resolveIntent(intent);
            // The base's method is hidden, so it is found with getDeclaredMethod and invoked on
            // baseInstrumentation. Any exception the base throws arrives wrapped in
            // InvocationTargetException, which is why the catch block tests getCause(). A
            // NoSuchMethodException for this signature lands in the same catch.
            return (Instrumentation.ActivityResult) Instrumentation.class.getDeclaredMethod(EXEC_START_ACTIVITY_METHOD, Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE).invoke(this.baseInstrumentation, context, iBinder, iBinder2, activity, intent, Integer.valueOf(i));
        } catch (Exception e2) {
            LocalLog.log(e2);
            e2.printStackTrace();
            logStartActivityError(context, intent, component, e2);
            // A redirect happens only on the first attempt, only when the real cause is
            // ActivityNotFoundException, only when a listener is registered, and only for an
            // explicit intent. Example: component X is not found, retryCount is 0 and a listener
            // exists, so the listener's intent is started instead.
            if (this.retryCount == 0 && (e2.getCause() instanceof ActivityNotFoundException) && PluginHolder.getInstance().getActivityNotFoundListener() != null && intent.getComponent() != null) {
                Intent redirectIntent = PluginHolder.getInstance().getActivityNotFoundListener().onActivityNotFound(intent);
                // The counter is raised before the recursive call, so a second
                // ActivityNotFoundException inside it skips this branch. If the listener returns
                // null, the nested call's handleNullIntent drops the start and returns null.
                this.retryCount = 1;
                return execStartActivity(context, iBinder, iBinder2, activity, redirectIntent, i);
            }
            // When the exception handler declines the throwable, only an error log line is
            // written. The method still returns null rather than throwing.
            if (!onException(e2)) {
                PluginManager.getInstance().getLogger().error("execStartActivity onException", "msg" + e2.getMessage());
            }
        } finally {
            // finally also runs after the return statements, including after a retry returns, so
            // every start that finishes leaves the counter at 0 and the next start gets its own
            // retry.
            this.retryCount = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - currentTimeMillis) + "");
        }
        // Reached only after a caught failure. A null ActivityResult means no result is reported
        // to the caller.
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    /**
     * Same flow as the overload without options, but the options Bundle is passed through to the
     * base unchanged. Unlike that overload, it reads the listener through PluginHolder's
     * activityNotFoundListener field rather than its getter.
     */
    @TargetApi(16)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Activity activity, Intent intent, int i, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, iBinder, iBinder2, activity, intent, new Integer(i), bundle}, this, changeQuickRedirect, false, 449, new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class}, Instrumentation.ActivityResult.class);
        if (proxyResult.isSupported) {
            return (Instrumentation.ActivityResult) proxyResult.result;
        }
        PluginManager.getInstance().getLogger().debug("hotfix", EXEC_START_ACTIVITY_METHOD);
        long currentTimeMillis = System.currentTimeMillis();
        if (handleNullIntent(context, intent)) {
            return null;
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        ComponentName component = intent.getComponent();
        try {
            try {
                PluginManager pluginManager = PluginManager.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append("component:");
                sb.append(intent.getComponent() == null ? "" : intent.getComponent());
                sb.append("action");
                sb.append(intent.getAction() == null ? "" : intent.getAction());
                pluginManager.getLogger().debug("execStartActivity api16", sb.toString());
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            // The intent is resolved before the reflective call, just as in the overload above.
            intent = IntentResolver.resolveIntent(intent);
            return (Instrumentation.ActivityResult) Instrumentation.class.getDeclaredMethod(EXEC_START_ACTIVITY_METHOD, Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class).invoke(this.baseInstrumentation, context, iBinder, iBinder2, activity, intent, Integer.valueOf(i), bundle);
        } catch (Exception e2) {
            LocalLog.log(e2);
            e2.printStackTrace();
            logStartActivityError(context, intent, component, e2);
            // Same single-retry rule, keyed on the InvocationTargetException cause, with
            // retryCount shared across all overloads.
            if (this.retryCount == 0 && (e2.getCause() instanceof ActivityNotFoundException) && PluginHolder.getInstance().activityNotFoundListener != null && intent.getComponent() != null) {
                Intent redirectIntent = PluginHolder.getInstance().activityNotFoundListener.onActivityNotFound(intent);
                this.retryCount = 1;
                return execStartActivity(context, iBinder, iBinder2, activity, redirectIntent, i, bundle);
            }
            if (!onException(e2)) {
                PluginManager.getInstance().getLogger().error("execStartActivity onException", "msg" + e2.getMessage());
            }
        } finally {
            // Resets the shared counter and logs the elapsed milliseconds whether the start
            // succeeded, failed or retried.
            this.retryCount = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - currentTimeMillis) + "");
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    /**
     * Overload whose caller is identified by a String instead of an Activity or Fragment. Here the
     * start trace line is written before the null-intent check, so it appears even when the start
     * is dropped.
     */
    @TargetApi(21)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, String str, Intent intent, int i, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, iBinder, iBinder2, str, intent, new Integer(i), bundle}, this, changeQuickRedirect, false, 450, new Class[]{Context.class, IBinder.class, IBinder.class, String.class, Intent.class, Integer.TYPE, Bundle.class}, Instrumentation.ActivityResult.class);
        if (proxyResult.isSupported) {
            return (Instrumentation.ActivityResult) proxyResult.result;
        }
        PluginManager.getInstance().getLogger().debug("hotfix", EXEC_START_ACTIVITY_METHOD);
        long currentTimeMillis = System.currentTimeMillis();
        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        if (handleNullIntent(context, intent)) {
            return null;
        }
        ComponentName component = intent.getComponent();
        try {
            try {
                PluginManager pluginManager = PluginManager.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append("component:");
                sb.append(intent.getComponent() == null ? "" : intent.getComponent());
                sb.append("action");
                sb.append(intent.getAction() == null ? "" : intent.getAction());
                pluginManager.getLogger().debug("execStartActivity api16", sb.toString());
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            // The resolved intent replaces the parameter before the base's String-target method is
            // looked up and invoked.
            intent = IntentResolver.resolveIntent(intent);
            return (Instrumentation.ActivityResult) Instrumentation.class.getDeclaredMethod(EXEC_START_ACTIVITY_METHOD, Context.class, IBinder.class, IBinder.class, String.class, Intent.class, Integer.TYPE, Bundle.class).invoke(this.baseInstrumentation, context, iBinder, iBinder2, str, intent, Integer.valueOf(i), bundle);
        } catch (Exception e2) {
            LocalLog.log(e2);
            e2.printStackTrace();
            logStartActivityError(context, intent, component, e2);
            // A retry recurses into this String overload, so the redirected start keeps the same
            // caller string, request code and options.
            if (this.retryCount == 0 && (e2.getCause() instanceof ActivityNotFoundException) && PluginHolder.getInstance().activityNotFoundListener != null && intent.getComponent() != null) {
                Intent redirectIntent = PluginHolder.getInstance().activityNotFoundListener.onActivityNotFound(intent);
                this.retryCount = 1;
                return execStartActivity(context, iBinder, iBinder2, str, redirectIntent, i, bundle);
            }
            if (!onException(e2)) {
                PluginManager.getInstance().getLogger().error("execStartActivity onException", "msg" + e2.getMessage());
            }
        } finally {
            this.retryCount = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - currentTimeMillis) + "");
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    /**
     * Overload for starts made from a platform Fragment without options. The flow matches the
     * Activity variant, with the Fragment passed through to the base.
     */
    @TargetApi(14)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Fragment fragment, Intent intent, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, iBinder, iBinder2, fragment, intent, new Integer(i)}, this, changeQuickRedirect, false, 451, new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE}, Instrumentation.ActivityResult.class);
        if (proxyResult.isSupported) {
            return (Instrumentation.ActivityResult) proxyResult.result;
        }
        PluginManager.getInstance().getLogger().debug("hotfix", EXEC_START_ACTIVITY_METHOD);
        long currentTimeMillis = System.currentTimeMillis();
        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        if (handleNullIntent(context, intent)) {
            return null;
        }
        ComponentName component = intent.getComponent();
        try {
            try {
                PluginManager pluginManager = PluginManager.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append("component:");
                sb.append(intent.getComponent() == null ? "" : intent.getComponent());
                sb.append("action");
                sb.append(intent.getAction() == null ? "" : intent.getAction());
                pluginManager.getLogger().debug("execStartActivity api16", sb.toString());
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            intent = IntentResolver.resolveIntent(intent);
            // The reflective lookup must name Fragment.class exactly, because getDeclaredMethod
            // matches parameter types exactly.
            return (Instrumentation.ActivityResult) Instrumentation.class.getDeclaredMethod(EXEC_START_ACTIVITY_METHOD, Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE).invoke(this.baseInstrumentation, context, iBinder, iBinder2, fragment, intent, Integer.valueOf(i));
        } catch (Exception e2) {
            LocalLog.log(e2);
            e2.printStackTrace();
            logStartActivityError(context, intent, component, e2);
            if (this.retryCount == 0 && (e2.getCause() instanceof ActivityNotFoundException) && PluginHolder.getInstance().activityNotFoundListener != null && intent.getComponent() != null) {
                Intent redirectIntent = PluginHolder.getInstance().activityNotFoundListener.onActivityNotFound(intent);
                this.retryCount = 1;
                // The retry recurses into this Fragment overload with the listener's intent in
                // place of the failed one.
                return execStartActivity(context, iBinder, iBinder2, fragment, redirectIntent, i);
            }
            if (!onException(e2)) {
                PluginManager.getInstance().getLogger().error("execStartActivity onException", "msg" + e2.getMessage());
            }
        } finally {
            this.retryCount = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - currentTimeMillis) + "");
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    /**
     * Fragment overload with an options Bundle. Unlike the other start overloads, it writes
     * logStartActivityError only when onException declines the throwable, and it writes no
     * separate error line.
     */
    @TargetApi(16)
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Fragment fragment, Intent intent, int i, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, iBinder, iBinder2, fragment, intent, new Integer(i), bundle}, this, changeQuickRedirect, false, 452, new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE, Bundle.class}, Instrumentation.ActivityResult.class);
        if (proxyResult.isSupported) {
            return (Instrumentation.ActivityResult) proxyResult.result;
        }
        PluginManager.getInstance().getLogger().debug("hotfix", EXEC_START_ACTIVITY_METHOD);
        long currentTimeMillis = System.currentTimeMillis();
        if (handleNullIntent(context, intent)) {
            return null;
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        ComponentName component = intent.getComponent();
        try {
            try {
                PluginManager pluginManager = PluginManager.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append("component:");
                sb.append(intent.getComponent() == null ? "" : intent.getComponent());
                sb.append("action");
                sb.append(intent.getAction() == null ? "" : intent.getAction());
                pluginManager.getLogger().debug("execStartActivity api16", sb.toString());
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            intent = IntentResolver.resolveIntent(intent);
            return (Instrumentation.ActivityResult) Instrumentation.class.getDeclaredMethod(EXEC_START_ACTIVITY_METHOD, Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE, Bundle.class).invoke(this.baseInstrumentation, context, iBinder, iBinder2, fragment, intent, Integer.valueOf(i), bundle);
        } catch (Exception e2) {
            LocalLog.log(e2);
            e2.printStackTrace();
            // Same one-time redirect on ActivityNotFoundException as the other overloads, gated by
            // the shared retryCount.
            if (this.retryCount == 0 && (e2.getCause() instanceof ActivityNotFoundException) && PluginHolder.getInstance().activityNotFoundListener != null && intent.getComponent() != null) {
                Intent redirectIntent = PluginHolder.getInstance().activityNotFoundListener.onActivityNotFound(intent);
                this.retryCount = 1;
                return execStartActivity(context, iBinder, iBinder2, fragment, redirectIntent, i, bundle);
            }
            if (!onException(e2)) {
                // If the handler accepted the throwable, no start-failure warning is logged for
                // this overload.
                logStartActivityError(context, intent, component, e2);
            }
        } finally {
            this.retryCount = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - currentTimeMillis) + "");
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    /**
     * Creates an activity through the full-argument factory. When the intent carries the plugin
     * marker extra, the class is swapped for the plugin's class. The base receives PluginHolder's
     * stored context instead of the context argument. Any failure is either swallowed with a null
     * result or rethrown as RuntimeException, depending on onException.
     */
    public Activity newActivity(Class<?> cls, Context context, IBinder iBinder, Application application, Intent intent, ActivityInfo activityInfo, CharSequence charSequence, Activity activity, String str, Object obj) throws InstantiationException, IllegalAccessException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, context, iBinder, application, intent, activityInfo, charSequence, activity, str, obj}, this, changeQuickRedirect, false, 453, new Class[]{Class.class, Context.class, IBinder.class, Application.class, Intent.class, ActivityInfo.class, CharSequence.class, Activity.class, String.class, Object.class}, Activity.class);
        if (proxyResult.isSupported) {
            return (Activity) proxyResult.result;
        }
        // Collects component and extras text that is written out only if the plugin class fails to
        // load.
        StringBuilder sb = new StringBuilder("");
        try {
            if (intent.getComponent() != null) {
                sb.append(" component:").append(intent.getComponent().toString());
            }
            if (intent.getExtras() != null) {
                sb.append(" extras:").append(intent.getExtras().toString());
            }
            PluginManager.getInstance().getLogger().debug("newActivity", cls.getName());
            Class<?> cls2 = cls;
            // The marker extra is the only trigger here. Without it, the class the framework chose
            // is used unchanged.
            if (intent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null) {
                // parseIntent is expected to yield an intent whose component names the real plugin
                // activity and the plugin's package.
                intent = IntentResolver.parseIntent(intent);
                ComponentName component = intent.getComponent();
                if (component != null) {
                    ClassLoader classLoader = null;
                    try {
                        // The plugin is looked up by the component's package name, and its class
                        // loader loads the component's class name.
                        classLoader = PluginManager.getInstance().getPlugin(component.getPackageName()).getClassLoader();
                        cls2 = classLoader.loadClass(component.getClassName());
                    } catch (ClassNotFoundException e) {
                        LocalLog.log(e);
                        sb.append(" classLoader:").append(classLoader == null ? "" : classLoader.toString());
                        sb.append(" component:").append(component.toString());
                        sb.append(" loadedPlugin:").append(PluginHolder.getInstance().pluginPackages.toString());
                        PluginManager.getInstance().getLogger().error("load plugin activity class error", sb + ">>msg:" + e.getMessage() + " stackTrace:" + e.getStackTrace());
                        e.printStackTrace();
                        // When the plugin class is missing, creation falls back to the class the
                        // framework passed in, so an activity is still created.
                        cls2 = cls;
                    }
                }
            }
            // The context handed to the base is the one hook() stored, not the context argument.
            Activity newActivity = this.baseInstrumentation.newActivity(cls2, PluginHolder.getInstance().context, iBinder, application, intent, activityInfo, charSequence, activity, str, obj);
            // Host-package activities get the host resources installed right after creation.
            replaceResources(newActivity);
            return newActivity;
        } catch (Throwable th) {
            LocalLog.log(th);
            th.printStackTrace();
            PluginManager.getInstance().getLogger().error("newActivity error", th.getMessage() + " stackTrace:" + th.getStackTrace());
            // If the exception handler accepts the throwable, null is returned. Otherwise the
            // throwable is rethrown wrapped in RuntimeException.
            if (!onException(th)) {
                throw new RuntimeException(th);
            }
            return null;
        }
    }

    /**
     * Overwrites the activity's mResources field with PluginHolder's host resources, but only when
     * the activity's class name starts with the host package name. Example: with host package
     * com.example.host, com.example.host.ui.Main is updated and a class in another package is not.
     * The test is a plain prefix match, so com.example.hostextra.X would match too.
     */
    private void replaceResources(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 454, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity.getClass().getName().startsWith(PluginHolder.getInstance().context.getPackageName())) {
            ReflectUtil.setField(activity, "mResources", PluginHolder.getInstance().hostResources);
        }
    }

    /**
     * Instantiates an activity from a class name. The intent is parsed, and the class name and
     * class loader are redirected to a plugin when the name is a stub or the intent carries the
     * marker. Failures are logged with context, and onException decides between returning null and
     * rethrowing.
     */
    public Activity newActivity(ClassLoader classLoader, String str, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classLoader, str, intent}, this, changeQuickRedirect, false, 455, new Class[]{ClassLoader.class, String.class, Intent.class}, Activity.class);
        if (proxyResult.isSupported) {
            return (Activity) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder("");
        try {
            PluginManager.getInstance().getLogger().debug("newActivity 2 ", str);
            if (intent.getComponent() != null) {
                sb.append(" component:").append(intent.getComponent().toString());
            }
            if (intent.getExtras() != null) {
                sb.append(" extras:").append(intent.getExtras().toString());
            }
            // Unlike the full-argument overload, this one parses the intent on every call, with or
            // without the marker.
            intent = IntentResolver.parseIntent(intent);
            // For a redirect_splash intent, the marker is removed and the class name is taken from
            // the parsed component. After that, only a stub-prefixed name makes the next branch
            // switch class loaders. Otherwise the parsed class is loaded through the classLoader
            // argument.
            if (intent.hasExtra("redirect_splash")) {
                if (intent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null) {
                    intent.removeExtra("com.cyrotec.app.ymtplugin");
                }
                if (intent != null && intent.getComponent() != null) {
                    str = intent.getComponent().getClassName();
                }
            }
            // Example: a name under the stub prefix with a parsed component of package P and class
            // C loads C through plugin P's class loader. This happens even when the intent carries
            // no marker.
            if (str.startsWith("com.cyrotec.app.dynamicload.stub.") || intent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null) {
                if (intent != null) {
                    ComponentName component = intent.getComponent();
                    if (component != null) {
                        str = component.getClassName();
                        classLoader = PluginManager.getInstance().getPlugin(component.getPackageName()).getClassLoader();
                    }
                }
            }
            // The base creates the activity from the possibly replaced loader and name, and
            // replaceResources then applies host resources where the prefix matches.
            Activity newActivity = this.baseInstrumentation.newActivity(classLoader, str, intent);
            replaceResources(newActivity);
            return newActivity;
        } catch (Throwable th) {
            LocalLog.log(th);
            th.printStackTrace();
            // A ClassNotFoundException is rewrapped with the intent's component appended to its
            // message, keeping the original as the cause.
            if (th instanceof ClassNotFoundException) {
                th = new ClassNotFoundException(th.getMessage() + " on package: " + intent.getComponent(), th);
            }
            // The diagnostic log is built in its own try, so a failure while logging cannot
            // replace the original throwable.
            try {
                sb.append(" classname:").append(str);
                if (intent != null) {
                    if (intent.getComponent() != null) {
                        sb.append(" parse component:").append(intent.getComponent().toString());
                    }
                    if (intent.getExtras() != null) {
                        sb.append(" parse extras:").append(intent.getExtras().toString());
                    }
                }
                if (classLoader != null) {
                    sb.append(" classLoader:").append(classLoader.toString());
                }
                // Adds the loaded plugin packages to the log, which helps tell a missing plugin
                // from a missing class.
                sb.append(" loadedPlugin:").append(PluginHolder.getInstance().pluginPackages.toString());
                PluginManager.getInstance().getLogger().error("newActivity error", sb + ">>msg:" + th.getMessage() + " stackTrace:" + th.getStackTrace());
            } catch (Throwable th2) {
                LocalLog.log(th2);
            }
            if (!onException(th)) {
                throw new RuntimeException(th);
            }
            return null;
        }
    }

    /**
     * For redirect_splash activities, the saved state is dropped so the activity is created fresh.
     * loadPluginForActivity runs before the base dispatches onCreate, so attachment comes before
     * the activity's own onCreate code. If attachment throws, onCreate is not dispatched, and the
     * handler decides whether that is swallowed.
     */
    public void callActivityOnCreate(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 456, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (activity.getIntent().hasExtra("redirect_splash")) {
                bundle = null;
            }
            loadPluginForActivity(activity);
            this.baseInstrumentation.callActivityOnCreate(activity, bundle);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Single step kept separate so that it can be patched on its own. It passes the activity to
     * PluginLoader.attachPluginActivity.
     */
    private void loadPluginForActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 457, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        PluginLoader.attachPluginActivity(activity);
    }

    /**
     * Persistable-state variant with the same saved-state drop and plugin attachment before the
     * base call.
     */
    @TargetApi(21)
    public void callActivityOnCreate(Activity activity, Bundle bundle, PersistableBundle persistableBundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle, persistableBundle}, this, changeQuickRedirect, false, 458, new Class[]{Activity.class, Bundle.class, PersistableBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (activity.getIntent().hasExtra("redirect_splash")) {
                bundle = null;
            }
            loadPluginForActivity(activity);
            this.baseInstrumentation.callActivityOnCreate(activity, bundle, persistableBundle);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Passes the activity to IntentResolver.onActivityCreate before the base dispatches onDestroy.
     * If that call throws, onDestroy is skipped, and the handler decides whether the failure
     * escapes.
     */
    public void callActivityOnDestroy(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 459, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            IntentResolver.onActivityCreate(activity);
            this.baseInstrumentation.callActivityOnDestroy(activity);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Forwards state restoration. A failure is passed to onException and rethrown as
     * RuntimeException unless handled.
     */
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 460, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnRestoreInstanceState(activity, bundle);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Persistable variant of state restoration with the same swallow-or-rethrow wrapper.
     */
    @TargetApi(21)
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle bundle, PersistableBundle persistableBundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle, persistableBundle}, this, changeQuickRedirect, false, 461, new Class[]{Activity.class, Bundle.class, PersistableBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnRestoreInstanceState(activity, bundle, persistableBundle);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Forwards post-create under the same onException wrapper.
     */
    public void callActivityOnPostCreate(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 462, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnPostCreate(activity, bundle);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Persistable variant of post-create with the same wrapper.
     */
    @TargetApi(21)
    public void callActivityOnPostCreate(Activity activity, Bundle bundle, PersistableBundle persistableBundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle, persistableBundle}, this, changeQuickRedirect, false, 463, new Class[]{Activity.class, Bundle.class, PersistableBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnPostCreate(activity, bundle, persistableBundle);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * When the activity's own original intent carries redirect_splash, the new intent is never
     * delivered. Instead, the main activity named by the two createIntent strings is started in a
     * new task. The check reads activity.getIntent(), not the intent argument.
     */
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 464, new Class[]{Activity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (activity.getIntent().hasExtra("redirect_splash")) {
                Intent mainIntent = PluginManager.getInstance().createIntent("com.cyrotec.app.mass.ymt_main", "com.cyrotec.app.mass.ymt_main.activity.MainActivity");
                // FLAG_ACTIVITY_NEW_TASK sets the new task for the main activity started from
                // here.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(mainIntent);
                return;
            }
            this.baseInstrumentation.callActivityOnNewIntent(activity, intent);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Forwards onStart. A throwable goes to onException and is rethrown wrapped unless handled.
     */
    public void callActivityOnStart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 465, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnStart(activity);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Forwards onRestart under the same wrapper.
     */
    public void callActivityOnRestart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 466, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnRestart(activity);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Forwards onResume under the same wrapper.
     */
    public void callActivityOnResume(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 467, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnResume(activity);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Forwards onStop under the same wrapper.
     */
    public void callActivityOnStop(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 468, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnStop(activity);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Unlike the neighbouring lifecycle calls, this one has no try block, so exceptions from the
     * base reach the caller unchanged.
     */
    public void callActivityOnSaveInstanceState(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 469, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.callActivityOnSaveInstanceState(activity, bundle);
    }

    /**
     * Persistable variant, also without the onException wrapper.
     */
    @TargetApi(21)
    public void callActivityOnSaveInstanceState(Activity activity, Bundle bundle, PersistableBundle persistableBundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle, persistableBundle}, this, changeQuickRedirect, false, 470, new Class[]{Activity.class, Bundle.class, PersistableBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.callActivityOnSaveInstanceState(activity, bundle, persistableBundle);
    }

    /**
     * Forwards onPause under the swallow-or-rethrow wrapper.
     */
    public void callActivityOnPause(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 471, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.baseInstrumentation.callActivityOnPause(activity);
        } catch (Throwable th) {
            LocalLog.log(th);
            if (onException(th)) {
                return;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * No wrapper here, so base failures propagate directly.
     */
    public void callActivityOnUserLeaving(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 472, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.callActivityOnUserLeaving(activity);
    }

    /**
     * Instrumentation-level callbacks from here on forward to the base without any plugin
     * handling.
     */
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 473, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.onCreate(bundle);
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.start();
    }

    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.onStart();
    }

    /**
     * The Instrumentation override. It forwards to the base and does not consult PluginHolder's
     * handler, which only the single-argument onException uses.
     */
    public boolean onException(Object obj, Throwable th) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj, th}, this, changeQuickRedirect, false, 476, new Class[]{Object.class, Throwable.class}, Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : this.baseInstrumentation.onException(obj, th);
    }

    public void sendStatus(int i, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), bundle}, this, changeQuickRedirect, false, 477, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.sendStatus(i, bundle);
    }

    public void finish(int i, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), bundle}, this, changeQuickRedirect, false, 478, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.finish(i, bundle);
    }

    public void setAutomaticPerformanceSnapshots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.setAutomaticPerformanceSnapshots();
    }

    public void startPerformanceSnapshot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 480, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.startPerformanceSnapshot();
    }

    public void endPerformanceSnapshot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.endPerformanceSnapshot();
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.onDestroy();
    }

    /**
     * Returns the base's context, not the PluginHolder context stored by hook().
     */
    public Context getContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 483, new Class[0], Context.class);
        return proxyResult.isSupported ? (Context) proxyResult.result : this.baseInstrumentation.getContext();
    }

    public ComponentName getComponentName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 484, new Class[0], ComponentName.class);
        return proxyResult.isSupported ? (ComponentName) proxyResult.result : this.baseInstrumentation.getComponentName();
    }

    /**
     * Also forwards to the base, so the target context is whatever the previous instrumentation
     * reports.
     */
    public Context getTargetContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 485, new Class[0], Context.class);
        return proxyResult.isSupported ? (Context) proxyResult.result : this.baseInstrumentation.getTargetContext();
    }

    public boolean isProfiling() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 486, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : this.baseInstrumentation.isProfiling();
    }

    public void startProfiling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.startProfiling();
    }

    public void stopProfiling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.stopProfiling();
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 in the PatchProxy argument array, while the type
     * array declares Boolean.TYPE.
     */
    public void setInTouchMode(boolean inTouchMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(inTouchMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 489, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.setInTouchMode(inTouchMode);
    }

    public void waitForIdle(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 490, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.waitForIdle(runnable);
    }

    public void waitForIdleSync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.waitForIdleSync();
    }

    public void runOnMainSync(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 492, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.runOnMainSync(runnable);
    }

    /**
     * Forwards synchronous starts to the base as a plain delegation.
     */
    public Activity startActivitySync(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 493, new Class[]{Intent.class}, Activity.class);
        return proxyResult.isSupported ? (Activity) proxyResult.result : this.baseInstrumentation.startActivitySync(intent);
    }

    public void addMonitor(Instrumentation.ActivityMonitor activityMonitor) {
        if (PatchProxy.proxy(new Object[]{activityMonitor}, this, changeQuickRedirect, false, 494, new Class[]{Instrumentation.ActivityMonitor.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.addMonitor(activityMonitor);
    }

    /**
     * The block flag is boxed as a Byte for PatchProxy, as in setInTouchMode, before the call is
     * forwarded.
     */
    public Instrumentation.ActivityMonitor addMonitor(IntentFilter intentFilter, Instrumentation.ActivityResult activityResult, boolean block) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intentFilter, activityResult, new Byte(block ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 495, new Class[]{IntentFilter.class, Instrumentation.ActivityResult.class, Boolean.TYPE}, Instrumentation.ActivityMonitor.class);
        return proxyResult.isSupported ? (Instrumentation.ActivityMonitor) proxyResult.result : this.baseInstrumentation.addMonitor(intentFilter, activityResult, block);
    }

    public Instrumentation.ActivityMonitor addMonitor(String cls, Instrumentation.ActivityResult activityResult, boolean block) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, activityResult, new Byte(block ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 496, new Class[]{String.class, Instrumentation.ActivityResult.class, Boolean.TYPE}, Instrumentation.ActivityMonitor.class);
        return proxyResult.isSupported ? (Instrumentation.ActivityMonitor) proxyResult.result : this.baseInstrumentation.addMonitor(cls, activityResult, block);
    }

    public boolean checkMonitorHit(Instrumentation.ActivityMonitor activityMonitor, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activityMonitor, new Integer(i)}, this, changeQuickRedirect, false, 497, new Class[]{Instrumentation.ActivityMonitor.class, Integer.TYPE}, Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : this.baseInstrumentation.checkMonitorHit(activityMonitor, i);
    }

    public Activity waitForMonitor(Instrumentation.ActivityMonitor activityMonitor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activityMonitor}, this, changeQuickRedirect, false, 498, new Class[]{Instrumentation.ActivityMonitor.class}, Activity.class);
        return proxyResult.isSupported ? (Activity) proxyResult.result : this.baseInstrumentation.waitForMonitor(activityMonitor);
    }

    /**
     * The timeout is forwarded unchanged, boxed as a Long for PatchProxy.
     */
    public Activity waitForMonitorWithTimeout(Instrumentation.ActivityMonitor activityMonitor, long j) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activityMonitor, new Long(j)}, this, changeQuickRedirect, false, 499, new Class[]{Instrumentation.ActivityMonitor.class, Long.TYPE}, Activity.class);
        return proxyResult.isSupported ? (Activity) proxyResult.result : this.baseInstrumentation.waitForMonitorWithTimeout(activityMonitor, j);
    }

    public void removeMonitor(Instrumentation.ActivityMonitor activityMonitor) {
        if (PatchProxy.proxy(new Object[]{activityMonitor}, this, changeQuickRedirect, false, 500, new Class[]{Instrumentation.ActivityMonitor.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.removeMonitor(activityMonitor);
    }

    public boolean invokeMenuActionSync(Activity activity, int id, int flag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Integer(id), new Integer(flag)}, this, changeQuickRedirect, false, 501, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : this.baseInstrumentation.invokeMenuActionSync(activity, id, flag);
    }

    public boolean invokeContextMenuAction(Activity activity, int id, int flag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Integer(id), new Integer(flag)}, this, changeQuickRedirect, false, 502, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : this.baseInstrumentation.invokeContextMenuAction(activity, id, flag);
    }

    public void sendStringSync(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 503, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.sendStringSync(str);
    }

    public void sendKeySync(KeyEvent keyEvent) {
        if (PatchProxy.proxy(new Object[]{keyEvent}, this, changeQuickRedirect, false, 504, new Class[]{KeyEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.sendKeySync(keyEvent);
    }

    public void sendKeyDownUpSync(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 505, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.sendKeyDownUpSync(i);
    }

    public void sendCharacterSync(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 506, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.sendCharacterSync(i);
    }

    public void sendPointerSync(MotionEvent motionEvent) {
        if (PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 507, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.sendPointerSync(motionEvent);
    }

    public void sendTrackballEventSync(MotionEvent motionEvent) {
        if (PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 508, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.sendTrackballEventSync(motionEvent);
    }

    /**
     * Does not delegate to the base. The class is loaded and initialised through the given loader,
     * then built with Instrumentation's static newApplication(Class, Context), so a base override
     * of newApplication is not consulted.
     */
    public Application newApplication(ClassLoader classLoader, String str, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classLoader, str, context}, this, changeQuickRedirect, false, 509, new Class[]{ClassLoader.class, String.class, Context.class}, Application.class);
        return proxyResult.isSupported ? (Application) proxyResult.result : newApplication(Class.forName(str, true, classLoader), context);
    }

    /**
     * Application creation callback forwarded without the onException wrapper.
     */
    public void callApplicationOnCreate(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 510, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.callApplicationOnCreate(application);
    }

    public void startAllocCounting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.startAllocCounting();
    }

    public void stopAllocCounting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.baseInstrumentation.stopAllocCounting();
    }

    public Bundle getAllocCounts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 513, new Class[0], Bundle.class);
        return proxyResult.isSupported ? (Bundle) proxyResult.result : this.baseInstrumentation.getAllocCounts();
    }

    public Bundle getBinderCounts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 514, new Class[0], Bundle.class);
        return proxyResult.isSupported ? (Bundle) proxyResult.result : this.baseInstrumentation.getBinderCounts();
    }

    /**
     * Requires API 18. Forwards to the base's UiAutomation.
     */
    @TargetApi(18)
    public UiAutomation getUiAutomation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 515, new Class[0], UiAutomation.class);
        return proxyResult.isSupported ? (UiAutomation) proxyResult.result : this.baseInstrumentation.getUiAutomation();
    }

    /**
     * Returns false for any non-null intent. For null, it logs the caller's class loader and class
     * name and returns true, telling the caller to drop the start. It returns true even if
     * building that log line fails.
     */
    private boolean handleNullIntent(Context context, Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 516, new Class[]{Context.class, Intent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (intent != null) {
            return false;
        }
        try {
            StringBuilder sb = new StringBuilder("");
            // A null context only shortens the log line, so the null intent is still reported.
            if (context != null) {
                if (context.getClassLoader() != null) {
                    sb.append(" whoClassLoader:").append(context.getClassLoader().toString());
                }
                if (context.getClass() != null) {
                    sb.append(" whoClassName:").append(context.getClass().getName());
                }
            }
            PluginManager.getInstance().getLogger().error("execStartActivity null intent", sb.toString());
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Logs a warning that compares the requested component, captured before resolution, with the
     * component of the resolved intent, plus the action. Everything runs inside a try that catches
     * Throwable, so a logging failure never escapes into the start path.
     */
    private void logStartActivityError(Context context, Intent intent, ComponentName componentName, Exception exc) {
        if (PatchProxy.proxy(new Object[]{context, intent, componentName, exc}, this, changeQuickRedirect, false, 517, new Class[]{Context.class, Intent.class, ComponentName.class, Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder("");
            if (context != null) {
                if (context.getClassLoader() != null) {
                    sb.append(" whoClassLoader:").append(context.getClassLoader().toString());
                }
                if (context.getClass() != null) {
                    sb.append(" whoClassName:").append(context.getClass().getName());
                }
            }
            if (componentName != null) {
                sb.append(" component name:").append(componentName.getClassName());
                sb.append(" component package:").append(componentName.getPackageName());
            }
            // Callers only reach this with an intent that has already passed the null check or has
            // been through resolveIntent.
            ComponentName component = intent.getComponent();
            if (component != null) {
                sb.append(" resolve name:").append(component.getClassName());
                sb.append(" resolve package:").append(component.getPackageName());
            }
            sb.append(" action").append(intent.getAction() == null ? "" : intent.getAction());
            PluginManager.getInstance().getLogger().warn("execStartActivity error", sb + ">>msg:" + exc.getMessage() + " stackTrace:" + exc.getStackTrace());
        } catch (Throwable th) {
            LocalLog.log(th);
        }
    }
}
