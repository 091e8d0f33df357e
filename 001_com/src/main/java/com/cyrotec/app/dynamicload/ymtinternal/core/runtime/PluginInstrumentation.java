/*
 * Replaces the Instrumentation held by the current ActivityThread with a wrapper that forwards
 * most calls to the instrumentation it displaced, and intercepts activity starts, activity
 * creation and the lifecycle callbacks. On a start request the intent first goes through
 * IntentResolver.resolveIntent, and then the delegate's hidden execStartActivity overload is
 * called by reflection. If that fails with ActivityNotFoundException, the holder's redirector may
 * supply one replacement intent. When the framework later instantiates the activity, newActivity
 * recognises intents that carry the plugin extra, recovers the real component with
 * IntentResolver.parseIntent and loads its class through the owning plugin's class loader.
 * Lifecycle failures go to the holder's exception handler before any rethrow, and each method
 * except the constructor and getInstance first lets a Robust patch take over through PatchProxy.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core.runtime;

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
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.core.AndroidProxied;
import com.cyrotec.app.dynamicload.ymtinternal.core.IntentResolver;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginLoader;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * Only hook creates the shared instance, and its delegate is the instrumentation it took the place
 * of. Any state the methods share lives in PluginHolder and in redirectDepth.
 */
public class PluginInstrumentation extends Instrumentation {
    /**
     * Patch entry point that every PatchProxy.proxy call in this class consults; when a patch
     * claims a method, the patch's result replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String methodName = "execStartActivity";
    /**
     * Assigned only inside hook, so it stays null until the first successful install.
     */
    private static volatile PluginInstrumentation instance;
    /**
     * The instrumentation that was in ActivityThread before hook ran. If unwrapNestedHook finds an
     * earlier PluginInstrumentation inside it, this becomes that wrapper's own delegate instead.
     * Every forwarded call and each reflective execStartActivity goes here.
     */
    private Instrumentation delegate;
    /**
     * Limits the ActivityNotFoundException redirect to one retry per start. It is set to 1 just
     * before the recursive start, the recursive call's check sees 1 and skips a second redirect,
     * and each finally block puts it back to 0.
     */
    private int redirectDepth;

    public PluginInstrumentation() {
        this.redirectDepth = 0;
    }

    /**
     * Returns null if hook has not yet installed an instance.
     */
    public static PluginInstrumentation getInstance() {
        return instance;
    }

    /**
     * Installs the wrapper by reading mInstrumentation from the current ActivityThread through
     * reflection and writing the new instance back into the same field. The context is stored in
     * PluginHolder because newActivity hands it to every activity it builds and replaceResources
     * compares class names with its package name.
     */
    public static void hook(Context context) {
        // Every method opens with this check. PatchProxy.proxy receives the arguments, their
        // declared types and a constant that differs for each method. When isSupported is true, a
        // patch has handled the call and the method returns at once, giving back the patch's
        // result where there is one.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 211, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        long startTime = System.currentTimeMillis();
        Object activityThread = AndroidProxied.getCurrentActivityThread();
        Instrumentation original = ((Instrumentation) ReflectUtil.getFieldValue(activityThread, "mInstrumentation"));
        // A repeated call ends here, so wrappers never stack. Because this return comes before the
        // PluginHolder assignment, the context passed on such a call is not stored.
        if((original instanceof PluginInstrumentation)) {
            return;
        }

        // The instance and its delegate must both be set before unwrapNestedHook runs, because
        // that method reads instance.delegate.
        PluginInstrumentation.instance = new PluginInstrumentation();
        PluginInstrumentation.instance.delegate = original;
        PluginHolder.getInstance().context = context;
        // If unwrapping fails, the failure is logged and install continues, with the unmodified
        // original as the delegate.
        try {
            PluginInstrumentation.unwrapNestedHook();
        }
        catch(Throwable t) {
            LocalLog.log(t, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            t.printStackTrace();
        }

        // The framework routes calls through the wrapper only from this write onward, so every
        // field above is ready before the first intercepted call.
        ReflectUtil.setFieldValue(activityThread, "mInstrumentation", PluginInstrumentation.instance);
        // Logs the install time in milliseconds, measured from startTime.
        PluginManager.getInstance().getLogger().trace("Instrumentation install use time", System.currentTimeMillis() - startTime + "");
    }

    // If the current instrumentation wraps an earlier PluginInstrumentation, delegate to that one's original instead.
    private static void unwrapNestedHook() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 212, new Class[0], void.class).isSupported) {
            return;
        }
        // The delegate is what hook just stored: the instrumentation found in ActivityThread.
        Instrumentation current = PluginInstrumentation.instance.delegate;
        // A plain Instrumentation has no wrapper fields to search, so nothing needs unwrapping.
        if(current.getClass() == Instrumentation.class) {
            return;
        }

        // Only fields declared directly on the delegate's own class are scanned, not fields
        // inherited from its superclasses. For example, if ActivityThread held a wrapper W whose
        // field points to an older PluginInstrumentation P with delegate B, the new instance's
        // delegate becomes B, skipping W and P.
        Field[] fields = current.getClass().getDeclaredFields();
        int count = fields.length;
        int index;
        for(index = 0; index < count; ++index) {
            Field field = fields[index];
            // Each field that cannot be made accessible or read is logged, and the loop moves on
            // to the next field.
            try {
                field.setAccessible(true);
                Object value = field.get(current);
                if(!(value instanceof PluginInstrumentation)) {
                    continue;
                }

                // The first field holding a PluginInstrumentation wins, and the scan stops at
                // once.
                PluginInstrumentation.instance.delegate = ((PluginInstrumentation) value).delegate;
                return;
            }
            catch(Exception e) {
                LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
                e.printStackTrace();
            }
        }
    }

    /**
     * Not an override: the framework's onException takes an Object and a Throwable, and that form
     * is forwarded separately further down. This version asks the holder's exception handler. It
     * returns true only when a handler is set and reports the throwable as handled, and false
     * otherwise; callers then rethrow or log.
     */
    public boolean onException(Throwable e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 213, new Class[]{Throwable.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        e.printStackTrace();
        boolean handled = PluginHolder.getInstance().getExceptionHandler() == null || !(PluginHolder.getInstance().getExceptionHandler().handleException(e)) ? false : true;

        return handled;
    }

    /**
     * Hidden overload for starts from an Activity without options. A null intent returns null.
     * Otherwise the intent is resolved and the delegate's matching overload is called by
     * reflection, since it is not public API. On failure it may redirect once, or else it asks the
     * handler, and in both failure cases it returns null to the caller.
     */
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 214,
                new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class}, Instrumentation.ActivityResult.class);
        if (result.isSupported) {
            return (Instrumentation.ActivityResult) result.result;
        }
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long startTime = System.currentTimeMillis();
        // A null intent starts nothing and returns null, after rejectNullIntent has logged the
        // caller.
        if(this.rejectNullIntent(who, intent)) {
            return null;
        }

        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        // Keeps the caller's component before resolution, so the failure log can show both it and
        // the resolved component.
        ComponentName cn = intent.getComponent();
        // Starts as the caller's intent, so the catch path still has an intent if resolveIntent
        // itself throws.
        Intent resolved = intent;
        try {
            Exception error;
            try {
                try {
                    // Kept in its own try so that an error while building this log message cannot
                    // stop the start.
                    PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:" + (intent.getComponent() == null ? "" : intent.getComponent()) + "action" + (intent.getAction() == null ? "" : intent.getAction()));

                } catch (Exception logError) {
                    LocalLog.log(logError, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
                    logError.printStackTrace();
                }
                resolved = IntentResolver.resolveIntent(intent);
                // Method.invoke wraps any exception thrown inside the framework in
                // InvocationTargetException. That is why the redirect test below checks getCause()
                // and not the error itself.
                return (Instrumentation.ActivityResult) Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE).invoke(this.delegate, who, contextThread, token, target, resolved, Integer.valueOf(requestCode));
            } catch (Exception startError) {
                // Storing the exception lets the failure handling run outside the inner try but
                // still inside the outer try whose finally resets redirectDepth.
                error = startError;
            }
            LocalLog.log(error, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            error.printStackTrace();
            this.logStartFailure(who, resolved, cn, error);
            // Example: the first attempt throws InvocationTargetException caused by
            // ActivityNotFoundException, redirectDepth is 0, a redirector is set, and the resolved
            // intent names a component. Depth becomes 1 and the start is retried with the
            // redirector's intent. If that retry also fails, depth is still 1 at its check, so it
            // falls through to onException.
            if (this.redirectDepth == 0 && error.getCause() instanceof ActivityNotFoundException
                    && PluginHolder.getInstance().getIntentRedirector() != null && resolved.getComponent() != null) {
                Intent redirected = PluginHolder.getInstance().getIntentRedirector().onActivityNotFound(resolved);
                this.redirectDepth = 1;
                // The recursive call's result is returned unchanged. Its own finally resets depth
                // to 0, and then this call's finally runs as well.
                return this.execStartActivity(who, contextThread, token, target, redirected, requestCode);
            }
            // A false result only adds a warning. The method still returns null and does not
            // throw, so the code that called startActivity sees no exception.
            if (!this.onException(error)) {
                PluginManager.getInstance().getLogger().warn("execStartActivity onException", "msg" + error.getMessage());
            }
        } finally {
            // Runs on every exit, including the successful return inside the try and the
            // redirected return, so a later unrelated start can redirect again.
            this.redirectDepth = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - startTime) + "");
        }
        // Reached only by a failure that was not redirected, because success and redirect both
        // return from inside the try.
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 215,
                new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class}, Instrumentation.ActivityResult.class);
        if (result.isSupported) {
            return (Instrumentation.ActivityResult) result.result;
        }
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long startTime = System.currentTimeMillis();
        if(this.rejectNullIntent(who, intent)) {
            return null;
        }

        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        ComponentName cn = intent.getComponent();
        Intent resolved = intent;
        try {
            Exception error;
            try {
                try {
                    PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:" + (intent.getComponent() == null ? "" : intent.getComponent()) + "action" + (intent.getAction() == null ? "" : intent.getAction()));

                } catch (Exception logError) {
                    LocalLog.log(logError, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
                    logError.printStackTrace();
                }
                resolved = IntentResolver.resolveIntent(intent);
                // The seven-argument overload is looked up by its exact parameter types, Bundle
                // included, so options reach the delegate unchanged.
                return (Instrumentation.ActivityResult)Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class).invoke(this.delegate, who, contextThread, token, target, resolved, Integer.valueOf(requestCode), options);
            } catch (Exception startError) {
                error = startError;
            }
            LocalLog.log(error, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            error.printStackTrace();
            this.logStartFailure(who, resolved, cn, error);
            // Same single-redirect rule as above: cause is ActivityNotFoundException, depth is 0,
            // a redirector is present and the resolved intent names a component.
            if (this.redirectDepth == 0 && (error.getCause() instanceof ActivityNotFoundException)
                    && PluginHolder.getInstance().intentRedirector != null && resolved.getComponent() != null) {
                Intent redirected = PluginHolder.getInstance().intentRedirector.onActivityNotFound(resolved);
                this.redirectDepth = 1;
                return this.execStartActivity(who, contextThread, token, target, redirected, requestCode, options);
            }
            if (!this.onException(error)) {
                PluginManager.getInstance().getLogger().warn("execStartActivity onException", "msg" + error.getMessage());
            }
        }
        finally {
            // Resetting here covers success, redirect and handled failure alike.
            this.redirectDepth = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - startTime) + "");
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 216,
                new Class[]{Context.class, IBinder.class, IBinder.class, String.class, Intent.class, int.class, Bundle.class}, Instrumentation.ActivityResult.class);
        if (result.isSupported) {
            return (Instrumentation.ActivityResult) result.result;
        }
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long startTime = System.currentTimeMillis();
        // This start trace is logged before the null check, so a rejected null intent still leaves
        // a start entry, unlike the Activity overloads.
        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        if(this.rejectNullIntent(who, intent)) {
            return null;
        }
        ComponentName cn = intent.getComponent();
        Intent resolved = intent;
        try {
            Exception error;
            try {
                try {
                    PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:" + (intent.getComponent() == null ? "" : intent.getComponent()) + "action" + (intent.getAction() == null ? "" : intent.getAction()));

                } catch (Exception logError) {
                    LocalLog.log(logError, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
                    logError.printStackTrace();
                }
                resolved = IntentResolver.resolveIntent(intent);
                // The String target goes to the delegate as given; only the intent is replaced by
                // its resolved form.
                return (Instrumentation.ActivityResult) Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, String.class, Intent.class, Integer.TYPE, Bundle.class).invoke(this.delegate, who, contextThread, token, target, resolved, Integer.valueOf(requestCode), options);
            } catch (Exception startError) {
                error = startError;
            }
            LocalLog.log(error, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            error.printStackTrace();
            this.logStartFailure(who, resolved, cn, error);
            // A redirected retry keeps the same String target and options.
            if (this.redirectDepth == 0 && (error.getCause() instanceof ActivityNotFoundException)
                    && PluginHolder.getInstance().intentRedirector != null && resolved.getComponent() != null) {
                Intent redirected = PluginHolder.getInstance().intentRedirector.onActivityNotFound(resolved);
                this.redirectDepth = 1;
                return this.execStartActivity(who, contextThread, token, target, redirected, requestCode, options);
            }
            if (!this.onException(error)) {
                PluginManager.getInstance().getLogger().warn("execStartActivity onException", "msg" + error.getMessage());
            }
        }
        finally {
            // Depth goes back to 0 on every path out of this call.
            this.redirectDepth = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - startTime) + "");
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;

    }

    /**
     * Overload for starts from a platform Fragment, without options. It follows the same flow, and
     * the redirected retry goes back into this same Fragment overload.
     */
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 217,
                new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class}, Instrumentation.ActivityResult.class);
        if (result.isSupported) {
            return (Instrumentation.ActivityResult) result.result;
        }
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long startTime = System.currentTimeMillis();
        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        if(this.rejectNullIntent(who, intent)) {
            return null;
        }

        ComponentName cn = intent.getComponent();
        Intent resolved = intent;
        try {
            Exception error;
            try {
                try {
                    PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:" + (intent.getComponent() == null ? "" : intent.getComponent()) + "action" + (intent.getAction() == null ? "" : intent.getAction()));

                } catch (Exception logError) {
                    LocalLog.log(logError, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
                    logError.printStackTrace();
                }
                resolved = IntentResolver.resolveIntent(intent);
                // Reflection is needed here too, because this overload of the delegate is not
                // public API.
                return (Instrumentation.ActivityResult)Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE).invoke(this.delegate, who, contextThread, token, target, resolved, Integer.valueOf(requestCode));
            } catch (Exception startError) {
                error = startError;
            }
            LocalLog.log(error, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            error.printStackTrace();
            this.logStartFailure(who, resolved, cn, error);
            // Same single-redirect rule as the other overloads.
            if (this.redirectDepth == 0 && (error.getCause() instanceof ActivityNotFoundException)
                    && PluginHolder.getInstance().intentRedirector != null && resolved.getComponent() != null) {
                Intent redirected = PluginHolder.getInstance().intentRedirector.onActivityNotFound(resolved);
                this.redirectDepth = 1;
                return this.execStartActivity(who, contextThread, token, target, redirected, requestCode);
            }
            if (!this.onException(error)) {
                PluginManager.getInstance().getLogger().warn("execStartActivity onException", "msg" + error.getMessage());
            }
        }
        finally {
            this.redirectDepth = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - startTime) + "");
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    /**
     * Fragment overload with options. Its failure handling differs from the other overloads: no
     * failure details are logged before the redirect check.
     */
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 218,
                new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class, Bundle.class}, Instrumentation.ActivityResult.class);
        if (result.isSupported) {
            return (Instrumentation.ActivityResult) result.result;
        }
        PluginManager.getInstance().getLogger().info("hotfix", "execStartActivity");
        long startTime = System.currentTimeMillis();
        if(this.rejectNullIntent(who, intent)) {
            return null;
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity start", System.currentTimeMillis() + "");
        ComponentName cn = intent.getComponent();
        Intent resolved = intent;
        try {
            Exception error;
            try {
                try {
                    PluginManager.getInstance().getLogger().info("execStartActivity api16", "component:" + (intent.getComponent() == null ? "" : intent.getComponent()) + "action" + (intent.getAction() == null ? "" : intent.getAction()));

                } catch (Exception logError) {
                    LocalLog.log(logError, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
                    logError.printStackTrace();
                }
                resolved = IntentResolver.resolveIntent(intent);

                // Options are forwarded as received.
                return (Instrumentation.ActivityResult)Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, Integer.TYPE, Bundle.class).invoke(this.delegate, who, contextThread, token, target, resolved, Integer.valueOf(requestCode), options);
            } catch (Exception startError) {
                error = startError;
            }
            LocalLog.log(error, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            error.printStackTrace();
            // A redirect here happens without logStartFailure having run, so the first failed
            // attempt leaves only the LocalLog entry and the stack trace.
            if (this.redirectDepth == 0 && (error.getCause() instanceof ActivityNotFoundException)
                    && PluginHolder.getInstance().intentRedirector != null && resolved.getComponent() != null) {
                Intent redirected = PluginHolder.getInstance().intentRedirector.onActivityNotFound(resolved);
                this.redirectDepth = 1;
                return this.execStartActivity(who, contextThread, token, target, redirected, requestCode, options);
            }
            // Unlike the other overloads, failure details are logged only when the handler
            // declines the error, and no warning line is written. A handled failure adds nothing
            // to the plugin logger.
            if (!this.onException(error)) {
                this.logStartFailure(who, resolved, cn, error);
            }
        }
        finally {
            this.redirectDepth = 0;
            PluginManager.getInstance().getLogger().trace("execStartActivity use time: ", (System.currentTimeMillis() - startTime) + "");
        }
        PluginManager.getInstance().getLogger().trace("execStartActivity end", System.currentTimeMillis() + "");
        return null;
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, false, 219,
                new Class[]{Class.class, Context.class, IBinder.class, Application.class, Intent.class, ActivityInfo.class, CharSequence.class, Activity.class, String.class, Object.class}, Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Collects the incoming component and extras before anything can fail, so error logs show
        // the intent as the framework delivered it.
        StringBuilder details = new StringBuilder("");
        try {
            if(intent.getComponent() != null) {
                details.append(" component:").append(intent.getComponent().toString());
            }

            if(intent.getExtras() != null) {
                details.append(" extras:").append(intent.getExtras().toString());
            }

            PluginManager.getInstance().getLogger().info("newActivity", clazz.getName());
            Class<?> activityClass = clazz;
            // Only intents carrying the plugin extra are remapped; any other intent creates the
            // class passed in.
            if(intent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null) {
                // The parsed intent takes the place of the incoming one, and it is this intent
                // that the delegate receives below.
                intent = IntentResolver.parseIntent(intent);
                ComponentName component = intent.getComponent();
                if(component != null) {
                    ClassLoader loader = null;
                    try {
                        // The plugin is looked up by the parsed component's package name, and the
                        // class is loaded by its class name through that plugin's loader.
                        loader = PluginManager.getInstance().getPlugin(component.getPackageName()).getClassLoader();
                        activityClass = loader.loadClass(component.getClassName());
                    }
                    catch(ClassNotFoundException e) {
                        LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
                        details.append(" classLoader:").append(loader == null ? "" : loader.toString()).append(" component:").append(component.toString()).append(" loadedPlugin:").append(PluginHolder.getInstance().loadedPlugins.toString());

                        PluginManager.getInstance().getLogger().error("load plugin activity class error", details + ">>msg:" + e.getMessage() + " stackTrace:" + e.getStackTrace());
                        e.printStackTrace();
                    }
                }
            }

            // Passes PluginHolder's context rather than the context parameter, and passes the
            // possibly parsed intent.
            Activity activity = this.delegate.newActivity(activityClass, PluginHolder.getInstance().context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
            // Resources are replaced only after the delegate has created the activity, because
            // replaceResources writes into the activity's own field.
            this.replaceResources(activity);
            return activity;
        }
        catch(Throwable e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            e.printStackTrace();
            PluginManager.getInstance().getLogger().error("newActivity error", e.getMessage() + " stackTrace:" + e.getStackTrace());
            if (!this.onException(e)) {
                throw new RuntimeException(e);
            }
            return null;
        }
    }

    /**
     * Only activities whose class name starts with the host context's package name get the
     * holder's resources written into their mResources field by reflection. Other activities keep
     * the resources the framework gave them. With host package a.b, a.b.ui.Home is changed and
     * c.d.Page is not.
     */
    private void replaceResources(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 220, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        if(activity.getClass().getName().startsWith(PluginHolder.getInstance().context.getPackageName())) {
            ReflectUtil.setFieldValue(activity, "mResources", PluginHolder.getInstance().resources);
        }
    }

    @Override
    public Activity newActivity(ClassLoader loader, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loader, className, intent}, this, changeQuickRedirect, false, 221,
                new Class[]{ClassLoader.class, String.class, Intent.class}, Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Filled with the incoming component and extras first; the catch block adds the parsed
        // values, the class name, the loader and the loaded plugins.
        StringBuilder details = new StringBuilder("");
        try {
            PluginManager.getInstance().getLogger().info("newActivity 2 ", className);
            if (intent.getComponent() != null) {
                details.append(" component:").append(intent.getComponent().toString());
            }
            if (intent.getExtras() != null) {
                details.append(" extras:").append(intent.getExtras().toString());
            }
            intent = IntentResolver.parseIntent(intent);
            // For a redirect_splash intent, the plugin extra is removed and the class name comes
            // from the parsed component. After that, the test below can pass only through the stub
            // prefix. Example: a stub class name whose parsed component lacks the prefix keeps the
            // caller's loader with the real class name.
            if (intent.hasExtra("redirect_splash")) {
                if (intent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null) {
                    intent.removeExtra("com.cyrotec.app.ymtplugin");
                }
                if (intent != null && intent.getComponent() != null) {
                    className = intent.getComponent().getClassName();
                }
            }
            // Either the stub package prefix on the class name or the presence of the plugin extra
            // selects plugin loading.
            if ((className.startsWith("com.cyrotec.app.dynamicload.stub.")
                    || intent.getParcelableExtra("com.cyrotec.app.ymtplugin") != null) && intent != null) {
                ComponentName component = intent.getComponent();
                if (component != null) {
                    className = component.getClassName();
                    // The loader parameter is overwritten, so the catch block logs the plugin's
                    // loader when this lookup succeeded.
                    loader = PluginManager.getInstance().getPlugin(component.getPackageName()).getClassLoader();
                }
            }
            // The delegate receives the possibly replaced loader, class name and parsed intent.
            Activity activity = this.delegate.newActivity(loader, className, intent);
            this.replaceResources(activity);
            return activity;
        } catch (Throwable e) {
            Throwable error = e;
            LocalLog.log(error, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            error.printStackTrace();
            // ClassNotFoundException is wrapped again with the intent's component added to its
            // message and the original kept as the cause, so the logged or rethrown error names
            // the target.
            if (error instanceof ClassNotFoundException) {
                error = new ClassNotFoundException(error.getMessage() + " on package: " + intent.getComponent(), error);

            }
            // Kept in its own try so that an error while building the details cannot stop the
            // handler call below.
            try {
                details.append(" classname:").append(className);
                if (intent != null) {
                    if (intent.getComponent() != null) {
                        details.append(" parse component:").append(intent.getComponent().toString());

                    }
                    if (intent.getExtras() != null) {
                        details.append(" parse extras:").append(intent.getExtras().toString());

                    }
                }
                if (loader != null) {
                    details.append(" classLoader:").append(loader.toString());
                }
                details.append(" loadedPlugin:").append(PluginHolder.getInstance().loadedPlugins.toString());

                PluginManager.getInstance().getLogger().error("newActivity error", details + ">>msg:" + error.getMessage() + " stackTrace:" + error.getStackTrace());
            } catch (Throwable logError) {
                LocalLog.log(logError, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            }
            // An unhandled error is rethrown wrapped in RuntimeException. A handled one returns
            // null to the framework.
            if (!this.onException(error)) {
                throw new RuntimeException(error);
            }
            return null;
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        if (PatchProxy.proxy(new Object[]{activity, icicle}, this, changeQuickRedirect, false, 222,
                new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        try {
            // Saved state is discarded for launches redirected to the splash screen.
            if (activity.getIntent().hasExtra("redirect_splash")) {

                icicle = null;
            }
            // This order is required: the delegate call below is what runs the activity's
            // onCreate.
            this.loadPluginForActivity(activity);
            this.delegate.callActivityOnCreate(activity, icicle);
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            // A handled failure is swallowed, and the framework carries on as if onCreate had
            // returned.
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    /**
     * A separate method only so that a patch can replace this step on its own.
     */
    private void loadPluginForActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 223, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        PluginLoader.prepareActivity(activity);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        if (PatchProxy.proxy(new Object[]{activity, icicle, persistentState}, this, changeQuickRedirect, false, 224,
                new Class[]{Activity.class, Bundle.class, PersistableBundle.class}, void.class).isSupported) {
            return;
        }
        try {

            if (activity.getIntent().hasExtra("redirect_splash")) {
                icicle = null;
            }

            // As in the two-argument form, the activity is prepared before the delegate runs its
            // onCreate.
            this.loadPluginForActivity(activity);
            this.delegate.callActivityOnCreate(activity, icicle, persistentState);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 225, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        try {
            IntentResolver.onActivityDestroy(activity);
            this.delegate.callActivityOnDestroy(activity);
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 226,
                new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState, persistentState}, this, changeQuickRedirect, false, 227,
                new Class[]{Activity.class, Bundle.class, PersistableBundle.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);

        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        if (PatchProxy.proxy(new Object[]{activity, icicle}, this, changeQuickRedirect, false, 228,
                new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnPostCreate(activity, icicle);
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        if (PatchProxy.proxy(new Object[]{activity, icicle, persistentState}, this, changeQuickRedirect, false, 229,
                new Class[]{Activity.class, Bundle.class, PersistableBundle.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnPostCreate(activity, icicle, persistentState);
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 230,
                new Class[]{Activity.class, Intent.class}, void.class).isSupported) {
            return;
        }
        try {
            if (activity.getIntent().hasExtra("redirect_splash")) {
                Intent mainIntent = PluginManager.getInstance().createIntent("com.cyrotec.app.mass.ymt_main", "com.cyrotec.app.mass.ymt_main.activity.MainActivity");
                // NEW_TASK is added to the intent for the main activity before it is started from
                // this activity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(mainIntent);
            } else {
                this.delegate.callActivityOnNewIntent(activity, intent);
            }
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 231, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnStart(activity);
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 232, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnRestart(activity);
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 233, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnResume(activity);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 234, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnStop(activity);

        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        if (PatchProxy.proxy(new Object[]{activity, outState}, this, changeQuickRedirect, false, 235,
                new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        this.delegate.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        if (PatchProxy.proxy(new Object[]{activity, outState, outPersistentState}, this, changeQuickRedirect, false, 236,
                new Class[]{Activity.class, Bundle.class, PersistableBundle.class}, void.class).isSupported) {
            return;
        }
        this.delegate.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 237, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        try {
            this.delegate.callActivityOnPause(activity);
        } catch (Throwable e) {

            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
            if (!this.onException(e)) {
                throw new RuntimeException(e);

            }
        }
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 238, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        this.delegate.callActivityOnUserLeaving(activity);
    }

    @Override
    public void onCreate(Bundle arguments) {
        if (PatchProxy.proxy(new Object[]{arguments}, this, changeQuickRedirect, false, 239, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        this.delegate.onCreate(arguments);
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.start();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.onStart();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj, e}, this, changeQuickRedirect, false, 242,
                new Class[]{Object.class, Throwable.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return this.delegate.onException(obj, e);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), results}, this, changeQuickRedirect, false, 243,
                new Class[]{int.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        this.delegate.sendStatus(resultCode, results);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), results}, this, changeQuickRedirect, false, 244,
                new Class[]{int.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        this.delegate.finish(resultCode, results);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void startPerformanceSnapshot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.startPerformanceSnapshot();
    }

    @Override
    public void endPerformanceSnapshot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.endPerformanceSnapshot();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.onDestroy();
    }

    @Override
    public Context getContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 249, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return this.delegate.getContext();
    }

    @Override
    public ComponentName getComponentName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 250, new Class[0],
                ComponentName.class);
        if (result.isSupported) {
            return (ComponentName) result.result;
        }
        return this.delegate.getComponentName();
    }

    @Override
    public Context getTargetContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return this.delegate.getTargetContext();
    }

    @Override
    public boolean isProfiling() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return this.delegate.isProfiling();
    }

    @Override
    public void startProfiling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 253, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.startProfiling();
    }

    @Override
    public void stopProfiling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.stopProfiling();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        if (PatchProxy.proxy(new Object[]{new Byte(inTouch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 255,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        this.delegate.setInTouchMode(inTouch);
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        if (PatchProxy.proxy(new Object[]{recipient}, this, changeQuickRedirect, false, 256, new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        this.delegate.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 257, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.waitForIdleSync();
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        if (PatchProxy.proxy(new Object[]{runner}, this, changeQuickRedirect, false, 258, new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        this.delegate.runOnMainSync(runner);
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 259, new Class[]{Intent.class},
                Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        return this.delegate.startActivitySync(intent);
    }

    @Override
    public void addMonitor(Instrumentation.ActivityMonitor monitor) {
        if (PatchProxy.proxy(new Object[]{monitor}, this, changeQuickRedirect, false, 260,
                new Class[]{Instrumentation.ActivityMonitor.class}, void.class).isSupported) {
            return;
        }
        this.delegate.addMonitor(monitor);
    }

    @Override
    public Instrumentation.ActivityMonitor addMonitor(IntentFilter filter, Instrumentation.ActivityResult result, boolean block) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filter, result, new Byte(block ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 261,
                new Class[]{IntentFilter.class, Instrumentation.ActivityResult.class, boolean.class},
                Instrumentation.ActivityMonitor.class);
        if (proxyResult.isSupported) {
            return (Instrumentation.ActivityMonitor) proxyResult.result;
        }
        return this.delegate.addMonitor(filter, result, block);
    }

    @Override
    public Instrumentation.ActivityMonitor addMonitor(String cls, Instrumentation.ActivityResult result, boolean block) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, result, new Byte(block ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 262, new Class[]{String.class, Instrumentation.ActivityResult.class, boolean.class},
                Instrumentation.ActivityMonitor.class);
        if (proxyResult.isSupported) {
            return (Instrumentation.ActivityMonitor) proxyResult.result;
        }
        return this.delegate.addMonitor(cls, result, block);
    }

    @Override
    public boolean checkMonitorHit(Instrumentation.ActivityMonitor monitor, int minHits) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{monitor, new Integer(minHits)}, this, changeQuickRedirect, false, 263,
                new Class[]{Instrumentation.ActivityMonitor.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return this.delegate.checkMonitorHit(monitor, minHits);
    }

    @Override
    public Activity waitForMonitor(Instrumentation.ActivityMonitor monitor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{monitor}, this, changeQuickRedirect, false, 264,
                new Class[]{Instrumentation.ActivityMonitor.class}, Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        return this.delegate.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(Instrumentation.ActivityMonitor monitor, long timeOut) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{monitor, new Long(timeOut)}, this, changeQuickRedirect, false, 265,
                new Class[]{Instrumentation.ActivityMonitor.class, long.class}, Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        return this.delegate.waitForMonitorWithTimeout(monitor, timeOut);
    }

    @Override
    public void removeMonitor(Instrumentation.ActivityMonitor monitor) {
        if (PatchProxy.proxy(new Object[]{monitor}, this, changeQuickRedirect, false, 266,
                new Class[]{Instrumentation.ActivityMonitor.class}, void.class).isSupported) {
            return;
        }
        this.delegate.removeMonitor(monitor);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetActivity, new Integer(id), new Integer(flag)}, this, changeQuickRedirect,
                false, 267, new Class[]{Activity.class, int.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return this.delegate.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetActivity, new Integer(id), new Integer(flag)}, this, changeQuickRedirect,
                false, 268, new Class[]{Activity.class, int.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return this.delegate.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public void sendStringSync(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 269, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        this.delegate.sendStringSync(text);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 270, new Class[]{KeyEvent.class}, void.class).isSupported) {
            return;
        }
        this.delegate.sendKeySync(event);
    }

    @Override
    public void sendKeyDownUpSync(int keyCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 271, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        this.delegate.sendKeyDownUpSync(keyCode);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 272, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        this.delegate.sendCharacterSync(keyCode);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 273, new Class[]{MotionEvent.class}, void.class).isSupported) {
            return;
        }
        this.delegate.sendPointerSync(event);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 274, new Class[]{MotionEvent.class}, void.class).isSupported) {
            return;
        }
        this.delegate.sendTrackballEventSync(event);
    }

    @Override
    public Application newApplication(ClassLoader loader, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loader, className, context}, this, changeQuickRedirect, false, 275,
                new Class[]{ClassLoader.class, String.class, Context.class}, Application.class);
        if (result.isSupported) {
            return (Application) result.result;
        }
        return newApplication(Class.forName(className, true, loader), context);
    }

    @Override
    public void callApplicationOnCreate(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 276, new Class[]{Application.class}, void.class).isSupported) {
            return;
        }
        this.delegate.callApplicationOnCreate(application);
    }

    @Override
    public void startAllocCounting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.startAllocCounting();
    }

    @Override
    public void stopAllocCounting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 278, new Class[0], void.class).isSupported) {
            return;
        }
        this.delegate.stopAllocCounting();
    }

    @Override
    public Bundle getAllocCounts() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 279, new Class[0], Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        return this.delegate.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 280, new Class[0], Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        return this.delegate.getBinderCounts();
    }

    @Override
    public UiAutomation getUiAutomation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], UiAutomation.class);
        if (result.isSupported) {
            return (UiAutomation) result.result;
        }
        return this.delegate.getUiAutomation();
    }

    /**
     * Returns true only for a null intent, after logging the caller's class loader and class name
     * when a caller is given. For any non-null intent it returns false without logging.
     */
    private boolean rejectNullIntent(Context who, Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{who, intent}, this, changeQuickRedirect, false, 282,
                new Class[]{Context.class, Intent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(intent == null) {
            // A failure while logging is caught, so a null intent still yields true.
            try {
                StringBuilder details = new StringBuilder("");
                if(who != null) {
                    if(who.getClassLoader() != null) {
                        details.append(" whoClassLoader:").append(who.getClassLoader().toString());
                    }

                    if(who.getClass() != null) {
                        details.append(" whoClassName:").append(who.getClass().getName());
                    }
                }

                PluginManager.getInstance().getLogger().error("execStartActivity null intent", details.toString());
            }
            catch(Exception e) {
                LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Builds one warning from the caller's class loader and class, the component before
     * resolution, the component and action of the intent passed in, and the error message. In the
     * start methods that intent is the resolved one, or the caller's own intent if resolution
     * threw.
     */
    private void logStartFailure(Context who, Intent intent, ComponentName original, Exception error) {
        if (PatchProxy.proxy(new Object[]{who, intent, original, error}, this, changeQuickRedirect, false, 283,
                new Class[]{Context.class, Intent.class, ComponentName.class, Exception.class}, void.class).isSupported) {
            return;
        }
        try {
            StringBuilder details = new StringBuilder("");
            if (who != null) {
                if (who.getClassLoader() != null) {
                    details.append(" whoClassLoader:").append(who.getClassLoader().toString());
                }
                if (who.getClass() != null) {
                    details.append(" whoClassName:").append(who.getClass().getName());

                }
            }
            // The original component is null when the caller started by action alone; those fields
            // are then left out.
            if (original != null) {
                details.append(" component name:").append(original.getClassName());

                details.append(" component package:").append(original.getPackageName());
            }
            ComponentName resolved = intent.getComponent();
            if (resolved != null) {
                details.append(" resolve name:").append(resolved.getClassName());

                details.append(" resolve package:").append(resolved.getPackageName());
            }
            // The action is always appended, and an empty string stands in for a null action.
            details.append(" action").append(intent.getAction() == null ? "" : intent.getAction());
            PluginManager.getInstance().getLogger().warn("execStartActivity error", details + ">>msg:" + error.getMessage() + " stackTrace:" + error.getStackTrace());
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginInstrumentation");
        }
    }
}
