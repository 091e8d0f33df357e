package com.cyrotec.app.mass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.manager.ProcessInfoManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.entity.UserAccount;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.manager.JsScope;
import com.cyrotec.stub.server.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the program under Robolectric from the Application that the manifest names.
 * The app's requests go to the server stand-in (ApiServer, answering from the folder -Dserver.data names), and
 * -Dsession=<user id> starts from an account that signed in, -Dguest=<user id> from a device that holds a session
 * and where nobody signed in.
 * Opens the launcher (or -Dscreen=class name, with -Dextras=key=value;key:i=1;key:l=2;key:b=true;key:sa=a,b;
 * key:json:<class>={...};key=@<class>.<method>), clicks the views named by -Dclick=id,id (a touch on a view that takes
 * touches its own way) and types into those named id=text (sets a RatingBar or SeekBar to id=n; on a showing popup or dialog
 * first, then the screen; each step on the screen the one before it opened, or went back to with a result), taps the view or list
 * row showing a text for @text (a view by number for a numeric id; none without a size, disabled or not clickable), presses
 * the back key for back, follows the screens it starts (-Dfollow=N hops), prints
 * the visible texts of the screen it reaches and of a toast shown since it opened or since the last click, and writes
 * a PNG of it (-Dpng=file, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRunner {

    @Test
    public void run() throws Exception {
        startApp();
        if (!System.getProperty("media", "").isEmpty()) {
            DeviceGallery.put(System.getProperty("media"));
        }
        if (!System.getProperty("screen", "").isEmpty()) {
            agreed();
        }
        if (!System.getProperty("session", "").isEmpty()) {
            signedIn(true);
        } else if (!System.getProperty("guest", "").isEmpty()) {
            holdSession(System.getProperty("guest"));
        }
        if (!System.getProperty("screen", "").isEmpty()) {
            // The user opens the screen after the app's start has settled (its startup requests answered).
            settle();
        }
        toastsBefore = org.robolectric.shadows.ShadowToast.shownToastCount();
        Activity activity = open(System.getProperty("screen", ""), System.getProperty("extras", ""));
        settle();
        activity = steps(activity, System.getProperty("click", ""));
        if (!System.getProperty("call", "").isEmpty()) {
            System.out.println("== result " + call(activity, System.getProperty("call")));
            // The screens the handler started, as after a tap.
            activity = follow(activity, Integer.getInteger("follow", 3));
        }
        // Each view's size and place as the screen laid it out, before the picture draws it at the window's size.
        if (!System.getProperty("views", "").isEmpty()) {
            for (View window : windows(activity)) {
                views(window, "");
            }
            faults(activity).forEach(fault -> System.out.println("== fault " + fault));
        }
        report(activity, System.getProperty("png", "target/screen.png"));
    }

    /** Prints each shown view under root: id, class, place in its window and size in px, whether it is listened to, its text. */
    static void views(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        System.out.println(indent + name(view) + " " + view.getClass().getSimpleName() + " " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
                + (view.hasOnClickListeners() ? " [click]" : "") + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }

    /**
     * The controls of the screen and of the dialog or popup on top that a finger can't use: each shown view that the code
     * listens to (a click listener) or types into, that is 0 px wide or tall, lies off its window where nothing scrolls it
     * in, or whose centre a tap doesn't reach (another view that takes the touch lies over it).
     */
    static List<String> faults(Activity activity) throws Exception {
        List<String> faults = new ArrayList<>();
        View top = windows(activity).get(0);
        traverse(top);
        controls(top, top, faults, false);
        return faults;
    }

    private static void controls(View root, View view, List<String> faults, boolean scrolled) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof EditText) {
            String name = name(view) + " on " + root.getClass().getSimpleName();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
            } else if (!scrolled && (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight())) {
                faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
            } else if (!scrolled) {
                View hit = hit(root, x, y);
                View up = hit;
                while (up != null && up != view) {
                    up = up.getParent() instanceof View ? (View) up.getParent() : null;
                }
                if (hit != null && up == null) {
                    faults.add(name + " is covered by " + name(hit));
                }
            }
        }
        boolean scrolls = scrolled || view instanceof android.widget.ScrollView || view instanceof android.widget.HorizontalScrollView
                || view instanceof android.widget.AdapterView || view instanceof androidx.recyclerview.widget.RecyclerView
                || view instanceof androidx.core.widget.NestedScrollView || view instanceof androidx.viewpager.widget.ViewPager
                || view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(root, ((ViewGroup) view).getChildAt(i), faults, scrolls);
        }
    }

    /** The view's resource id name, or its class where the code gave it none of the app's. */
    private static String name(View view) {
        return view.getId() > 0 && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /** The view that takes a tap at this point of the window, as a ViewGroup hands a touch down: the topmost child first. */
    static View hit(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort(java.util.Comparator.comparing(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View taker = hit(children.get(i), x, y);
                if (taker != null) {
                    return taker;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Takes the -Dclick steps from this screen on, and returns the screen they reach. */
    static Activity steps(Activity activity, String clicks) throws Exception {
        for (String id : clicks.split(",")) {
            if (!id.isEmpty()) {
                apart();
                int eq = id.indexOf('=');
                if (id.startsWith("@")) {
                    clickText(activity, id.substring(1).trim());
                } else if (id.trim().equals("back")) {
                    back(activity);
                } else if (eq > 0) {
                    type(activity, id.substring(0, eq).trim(), id.substring(eq + 1));
                } else {
                    click(activity, id.trim());
                }
                settle(true);
                // The next click goes to the screen this one opened, if it opened one, or to the one it went back
                // to with a result.
                activity = follow(activity, Integer.getInteger("follow", 3));
            }
        }
        return follow(activity, Integer.getInteger("follow", 3));
    }

    /**
     * A user's taps are some time apart: more than a second of the device's clock and of the wall clock (which the
     * app's own code reads, e.g. XClickUtil's double-tap guard) since the last step.
     */
    static void apart() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        long wait = lastStep + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastStep = System.currentTimeMillis();
    }

    /** The wall time of the last step. */
    static long lastStep;

    /**
     * -Dcall: calls a handler that the started app registered, by name, as its engine calls it, and returns
     * what the handler answered. Forms: weex:<module or component tag>.<method>(<json args, comma-separated>),
     * weex:<component tag>.attr:<attribute>(<json value>) (sets the attribute, as the page's template does),
     * flutter:<channel>.<method>(<json arguments>) (a message channel named <channel>.<method> gets the
     * arguments as its message), capacitor:<plugin>.<method>(<json options>) (on the bridge of the screen,
     * or of the capacitor screen opened for it).
     */
    static String call(Activity activity, String spec) throws Exception {
        int colon = spec.indexOf(':');
        int open = spec.indexOf('(');
        String target = spec.substring(colon + 1, open < 0 ? spec.length() : open);
        String json = open < 0 ? "" : spec.substring(open + 1, spec.lastIndexOf(')')).trim();
        String name = target.substring(0, target.lastIndexOf('.'));
        String method = target.substring(target.lastIndexOf('.') + 1);
        int features = com.alibaba.fastjson.JSON.DEFAULT_PARSER_FEATURE & ~com.alibaba.fastjson.parser.Feature.UseBigDecimal.mask;
        final List<Object> answers = new ArrayList<>();
        Object returned = null;
        switch (spec.substring(0, colon)) {
            case "weex": {
                List<Object> args = new ArrayList<>((List<?>) com.alibaba.fastjson.JSON.parse("[" + json + "]", features));
                com.taobao.weex.bridge.JSCallback callback = new com.taobao.weex.bridge.JSCallback() {
                    @Override
                    public void invoke(Object data) {
                        answers.add(data);
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                        answers.add(data);
                    }
                };
                com.taobao.weex.WXSDKInstance instance = new com.taobao.weex.WXSDKInstance(activity);
                try {
                    if (com.taobao.weex.WXSDKEngine.getModuleClass(name) != null) {
                        returned = com.taobao.weex.WXSDKEngine.callModuleMethod(instance, name, method, args, callback);
                    } else {
                        // The element, as the page names its tag, in the page's root div.
                        com.taobao.weex.ui.component.WXDiv root = new com.taobao.weex.ui.component.WXDiv(instance, null,
                                new com.taobao.weex.ui.action.BasicComponentData("_root", "div", null));
                        root.createView();
                        com.taobao.weex.ui.component.WXComponent<?> component = com.taobao.weex.WXSDKEngine.createComponent(name, instance, root,
                                new com.taobao.weex.ui.action.BasicComponentData("1", name, "_root"));
                        component.createView();
                        root.addChild(component);
                        // The page's root shows in the page, as the engine's render view does.
                        activity.addContentView(root.getHostView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        if (method.startsWith("attr:")) {
                            component.updateAttrs(java.util.Collections.singletonMap(method.substring(5), args.isEmpty() ? null : args.get(0)));
                        } else {
                            returned = com.taobao.weex.WXSDKEngine.callComponentMethod(component, method, args, callback);
                        }
                        answers.add(component.getHostView() == null ? null : component.getHostView().getClass().getSimpleName());
                    }
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
                break;
            }
            case "flutter": {
                Object args = json.isEmpty() ? null : com.alibaba.fastjson.JSON.parse(json, features);
                io.flutter.embedding.engine.dart.DartExecutor dart = com.idlefish.flutterboost.FlutterBoost.instance().getEngine().getDartExecutor();
                if (!dart.hasMessageHandler(name) && dart.hasMessageHandler(target)) {
                    io.flutter.plugin.common.StandardMessageCodec codec = io.flutter.plugin.common.StandardMessageCodec.INSTANCE;
                    dart.handleMessageFromDart(target, codec.encodeMessage(args), reply -> answers.add(reply == null ? "no reply" : codec.decodeMessage(reply)));
                    break;
                }
                dart.invokeMethodFromDart(name, method, args, new io.flutter.plugin.common.MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answers.add(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answers.add("error " + errorCode + ": " + errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        answers.add("not implemented");
                    }
                });
                break;
            }
            case "capacitor": {
                if (!(activity instanceof com.getcapacitor.BridgeActivity)) {
                    activity = start(new Intent(activity, com.cyrotec.app.mass.tools.activity.CapacitorActivity.class));
                }
                java.lang.reflect.Field page = com.getcapacitor.BridgeActivity.class.getDeclaredField("webView");
                page.setAccessible(true);
                android.webkit.WebView webView = (android.webkit.WebView) page.get(activity);
                com.getcapacitor.manager.BridgeContainer bridge = ((com.getcapacitor.BridgeActivity) activity).bridge;
                String before = shadowOf(webView).getLastEvaluatedJavascript();
                bridge.postMessage(new org.json.JSONObject().put("pluginId", name).put("methodName", method).put("callbackId", "1")
                        .put("options", new org.json.JSONObject(json.isEmpty() ? "{}" : json)).toString());
                settle();
                // The bridge answers the page by evaluating its callback there.
                String after = shadowOf(webView).getLastEvaluatedJavascript();
                answers.add(after == before ? "no answer" : after);
                break;
            }
            default:
                throw new IllegalArgumentException("-Dcall=weex:|flutter:|capacitor:..., not " + spec);
        }
        settle();
        if (returned != null) {
            answers.add(0, returned);
        }
        return com.alibaba.fastjson.JSON.toJSONString(answers);
    }

    /**
     * Creates the manifest's Application as a device does: with ActivityThread's current thread set
     * (the app swaps its Instrumentation there; Robolectric leaves the static field empty) and
     * without the app instance that an earlier test in this JVM left in BaseYMTApp. Test classes
     * that use it run with @LazyApplication(LazyLoad.ON).
     */
    public static android.app.Application startApp() throws Exception {
        if (deviceInstrumentation != null) {
            return RuntimeEnvironment.getApplication();
        }
        // The device's data directory (Environment.getDataDirectory(), where the app keeps its private files): a new, empty
        // one in this test's temp directory (under the build's folder, the tests' java.io.tmpdir), not this machine's /data.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Environment.class, "DIR_ANDROID_DATA", RuntimeEnvironment.getTempDirectory().create("data").toFile());
        // A bind of one of the app's own services (the manifest's) creates it when first bound, as a phone does: its onCreate,
        // then onBind's binder to onServiceConnected (Robolectric's real bound services; others still get a null binder).
        System.setProperty("robolectric.bindRealServices", "true");
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        java.lang.reflect.Field current = activityThread.getDeclaredField("sCurrentActivityThread");
        current.setAccessible(true);
        current.set(null, RuntimeEnvironment.getActivityThread());
        java.lang.reflect.Field instrumentation = activityThread.getDeclaredField("mInstrumentation");
        instrumentation.setAccessible(true);
        deviceInstrumentation = instrumentation.get(RuntimeEnvironment.getActivityThread());
        java.lang.reflect.Field instance = com.cyrotec.app.application.BaseYMTApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The process is the app's own, as on a device: the app takes its name from /proc/self/cmdline,
        // which names java here.
        java.lang.reflect.Field mainProcess = ProcessInfoManager.class.getDeclaredField("mainProcessCache");
        mainProcess.setAccessible(true);
        mainProcess.set(ProcessInfoManager.getInstance(), Boolean.TRUE);
        // Its component registry takes the name the same way (components register for the package's process).
        java.lang.reflect.Field processName = com.cyrotec.app.component.ymtinternel.InternalProcessInfo.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(com.cyrotec.app.component.ymtinternel.InternalProcessInfo.getInstance(), "com.cyrotec.app.mass");
        if (server == null) {
            server = ApiServer.start();
        }
        // The app's timers (RxJava's computation scheduler: the splash ad's countdown, delays, debounces) wait on the
        // device's clock, which settling advances, as on a phone, then run on that scheduler's threads.
        if (rx.plugins.RxJavaHooks.getOnComputationScheduler() == null) {
            rx.Scheduler onDeviceClock = deviceClock(rx.schedulers.Schedulers.computation());
            rx.plugins.RxJavaHooks.setOnComputationScheduler(scheduler -> onDeviceClock);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The app's host setting (the debug settings' call) points its requests at the stand-in.
        JsScope.setAppHost(null, server.authority());
        allowPermissions();
        // A device with an SD card, whose player plays the files its recorder made.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, 0));
        return app;
    }

    /** A scheduler whose timed work waits on the device's clock (the main looper's), then runs on the given scheduler. */
    static rx.Scheduler deviceClock(rx.Scheduler threads) {
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        return new rx.Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = threads.createWorker();
                return new Worker() {
                    @Override
                    public rx.Subscription schedule(rx.functions.Action0 action) {
                        return worker.schedule(action);
                    }

                    @Override
                    public rx.Subscription schedule(rx.functions.Action0 action, long delay, java.util.concurrent.TimeUnit unit) {
                        Runnable due = () -> worker.schedule(action);
                        main.postDelayed(due, unit.toMillis(delay));
                        return rx.subscriptions.Subscriptions.create(() -> main.removeCallbacks(due));
                    }

                    // A periodic task (an interval) times its next run by this clock.
                    @Override
                    public long now() {
                        return android.os.SystemClock.uptimeMillis();
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        };
    }

    /**
     * The user allows what the app asks for (the manifest's permissions). Robolectric keeps the grants with the
     * Instrumentation that ActivityThread holds, and the app swaps in another Instrumentation of its own when some
     * screen opens: a run that opens many screens calls this again before each.
     */
    public static void allowPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    static Object deviceInstrumentation;
    public static ApiServer server;

    /** As a user who agreed on an earlier start: the agreement kept, the app initialized as its start then does. */
    public static void agreed() {
        BaseAppPreferences.getInstance().putString3(SplashActivity.KEY_AGREEMENT_POPUP, "1");
        // That start was the install's first, which the splash marks.
        com.cyrotec.app.mass.AppPreferences.getInstance().setFirstUseCompleted(true);
        YMTApp.getApp().initAppAfterPermission();
        // The splash then starts the app's push (SplashActivity.onPermissionGranted); the activity it is given is
        // only for Huawei's channel, which this device lacks.
        com.cyrotec.app.push.PushManager.getInstance().init(null);
        com.cyrotec.app.push.PushManager.getInstance().register();
    }

    /**
     * Puts a session in the account, as one that signed in earlier holds: the security request returns its
     * key encrypted with a key the app hides, which the stand-in can't make.
     */
    public static void holdSession(String userId) throws Exception {
        Object account = UserAccountManager.getInstance().getAccount();
        java.lang.reflect.Field id = account.getClass().getDeclaredField("userId");
        id.setAccessible(true);
        id.set(account, userId);
        java.lang.reflect.Field key = account.getClass().getDeclaredField("sessionKey");
        key.setAccessible(true);
        key.set(account, new java.security.SecureRandom().generateSeed(16));
    }

    /**
     * As a user who signed in by phone earlier (-Dsession's user id, else 1): the session, the sid the sign-in gave,
     * with which the phone number counts as bound, the customer id (the same id; the SMS login stores it in the account,
     * UserInfoManager.handleLoginResponse) and the verified phone; or, with false, as a user who never signed in.
     */
    public static void signedIn(boolean signedIn) throws Exception {
        UserAccount account = UserAccountManager.getInstance().getAccount();
        if (signedIn) {
            // Again for each screen: a screen may have signed the user out (a session the server refused).
            if (!isSignedIn) {
                signedOutChannel = account.getChannel();
                isSignedIn = true;
            }
            holdSession(System.getProperty("session", "1"));
            UserAccountManager.getInstance().saveToken("sid" + System.getProperty("session", "1"));
            account.setCustomer_id(System.getProperty("session", "1"));
            com.cyrotec.app.mass.manager.PhoneNumberManager.getInstance().setVerifiedPhone("13800138000");
        } else if (isSignedIn) {
            holdSession(null);
            java.lang.reflect.Field key = UserAccount.class.getDeclaredField("sessionKey");
            key.setAccessible(true);
            key.set(account, null);
            UserAccountManager.getInstance().saveToken(signedOutChannel);
            account.setCustomer_id("");
            com.cyrotec.app.mass.manager.PhoneNumberManager.getInstance().setVerifiedPhone("");
            isSignedIn = false;
        }
    }

    /** Whether signedIn(true) holds, and the account's channel before it. */
    static boolean isSignedIn;
    static String signedOutChannel;

    /**
     * Gives ActivityThread back the Instrumentation it had before the app wrapped it: Robolectric
     * finishes the test through it, and the app's wrapper holds no thread. Call it @After startApp.
     */
    @After
    public void stopApp() throws Exception {
        if (deviceInstrumentation != null) {
            java.lang.reflect.Field instrumentation = Class.forName("android.app.ActivityThread").getDeclaredField("mInstrumentation");
            instrumentation.setAccessible(true);
            instrumentation.set(RuntimeEnvironment.getActivityThread(), deviceInstrumentation);
            deviceInstrumentation = null;
        }
    }

    /** Opens a screen by class name, or the manifest's launcher when the name is empty. */
    static Activity open(String screen, String extras) throws Exception {
        startApp();
        return start(intent(screen, extras));
    }

    /** The intent for a screen by class name (the launcher's when empty) with -Dextras-form extras. */
    static Intent intent(String screen, String extras) throws Exception {
        Intent intent;
        if (screen.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        }
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // "@<class>.<method>": the file that recorder's method names, left there as a recording leaves it.
            java.util.regex.Matcher recorded = java.util.regex.Pattern.compile("@([\\w.]+)\\.(\\w+)").matcher(value);
            if (recorded.matches()) {
                File file = (File) Class.forName(recorded.group(1)).getMethod(recorded.group(2)).invoke(null);
                file.getParentFile().mkdirs();
                java.nio.file.Files.write(file.toPath(), new byte[64]);
                value = file.getPath();
            }
            if (key.endsWith(":i")) {
                intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
            } else if (key.endsWith(":l")) {
                intent.putExtra(key.substring(0, key.length() - 2), Long.parseLong(value));
            } else if (key.endsWith(":b")) {
                intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
            } else if (!putEntity(intent, key, value)) {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /**
     * The extras callers build as objects: {@code key:sa=a,b} a string array, {@code key:json:<class>={...}}
     * an entity (Serializable or Parcelable) read from JSON with the app's own Gson; false for other forms.
     */
    static boolean putEntity(Intent intent, String key, String value) throws Exception {
        if (key.endsWith(":sa")) {
            intent.putExtra(key.substring(0, key.length() - 3), value.split(","));
        } else if (key.contains(":json:")) {
            Object entity = com.cyrotec.app.util.JsonHelper.fromJson(value, Class.forName(key.substring(key.indexOf(":json:") + 6)));
            String name = key.substring(0, key.indexOf(":json:"));
            if (entity instanceof android.os.Parcelable) {
                intent.putExtra(name, (android.os.Parcelable) entity);
            } else {
                intent.putExtra(name, (java.io.Serializable) entity);
            }
        } else {
            return false;
        }
        return true;
    }

    static Activity start(Intent intent) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(intent.getComponent(), 0);
        Class<? extends Activity> cls = Class.forName(info.targetActivity != null ? info.targetActivity : info.name)
                .asSubclass(Activity.class);
        System.out.println("== open " + cls.getName());
        org.robolectric.android.controller.ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
        controllers.put(screen.get(), screen);
        firstFrame(screen.get());
        return screen.visible().topActivityResumed(true).get();
    }

    /** The controller of each screen the runner started and has not destroyed, which takes it through its lifecycle. */
    static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.HashMap<>();

    /**
     * As a phone takes a screen that another covers (or that closed itself) to the background: it pauses, the other shows
     * (what the call does), then it stops, and it is destroyed if it finished. Returns what the call returned.
     */
    static <T> T cover(Activity activity, java.util.concurrent.Callable<T> other) throws Exception {
        org.robolectric.android.controller.ActivityController<?> screen = controllers.get(activity);
        if (screen != null) {
            screen.pause();
        }
        T shown = other.call();
        if (screen != null) {
            screen.stop();
            if (activity.isFinishing()) {
                controllers.remove(activity).destroy();
            }
        }
        return shown;
    }

    /**
     * As on a phone, the resumed screen's window is attached and its first frame laid out before the main looper
     * runs what came meanwhile (the server's answers): Robolectric's visible() runs the looper first. Attaches the
     * window as visible() does and runs the traversal that the attach scheduled.
     */
    static void firstFrame(Activity activity) throws Exception {
        activity.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        java.lang.reflect.Field decor = Activity.class.getDeclaredField("mDecor");
        decor.setAccessible(true);
        decor.set(activity, activity.getWindow().getDecorView());
        java.lang.reflect.Method makeVisible = Activity.class.getDeclaredMethod("makeVisible");
        makeVisible.setAccessible(true);
        makeVisible.invoke(activity);
        traverse(activity.getWindow().getDecorView());
    }

    /** Runs the traversal (measure, layout) that the window of this root view has scheduled, as the phone's next frame does. */
    static void traverse(View window) throws Exception {
        // The window's ViewRootImpl (getViewRootImpl() answers only once the traversal attached the views).
        Object root = window.getParent();
        if (root != null) {
            java.lang.reflect.Method traversal = root.getClass().getDeclaredMethod("doTraversal");
            traversal.setAccessible(true);
            traversal.invoke(root);
        }
    }

    /**
     * Runs the main looper and lets background work post its results, a few seconds of app time, drawing the shown
     * windows' frames meanwhile as a phone does.
     */
    static void settle() throws Exception {
        settle(false);
    }

    /**
     * As settle(), but when opening says so it stops once the app has started a screen, which then opens as on a
     * phone, before the app's later work (a result polled a second later) runs.
     */
    static void settle(boolean opening) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            frame();
            Thread.sleep(20);
            if (opening && started(true) != null) {
                return;
            }
        }
    }

    /**
     * Draws a frame of each shown window (scaled down onto a small bitmap, the whole window in its clip): a view that
     * moves while it draws goes on, e.g. a ViewPager's scroll (computeScroll), which settles there (SCROLL_STATE_IDLE).
     */
    static void frame() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        canvas.scale(0.05f, 0.05f);
        List<View> shown = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(shown)) {
            if (root.isShown()) {
                root.draw(canvas);
            }
        }
    }

    /**
     * The next screen the app started. Starts go through the app's Instrumentation wrappers (its
     * plugin framework's and its proxy) to the one they wrap, which records them.
     */
    static Intent nextStarted() throws Exception {
        return started(false);
    }

    /** The next screen the app started, left to be taken when peek says so. */
    static Intent started(boolean peek) throws Exception {
        java.util.concurrent.Callable<Intent> next = () -> peek ? shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (deviceInstrumentation == null) {
            return next.call();
        }
        java.lang.reflect.Field field = Class.forName("android.app.ActivityThread").getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object appLayer = field.get(RuntimeEnvironment.getActivityThread());
        field.set(RuntimeEnvironment.getActivityThread(), deviceInstrumentation);
        try {
            return next.call();
        } finally {
            field.set(RuntimeEnvironment.getActivityThread(), appLayer);
        }
    }

    /**
     * Follows the screens that the current one starts, up to hops times (the phone's gallery and camera answer as
     * answerDevice says); from a screen that finished with a result for the one that started it, goes back to that
     * one and hands it the result; from one that closed itself otherwise, goes back to the one under it.
     */
    static Activity follow(Activity activity, int hops) throws Exception {
        for (int i = 0; i < hops; ) {
            Intent next = nextStarted();
            // An intent that names no class goes to the app's screen whose manifest filter takes it, as the phone resolves it.
            android.content.pm.ResolveInfo own = next == null || next.getComponent() != null ? null : RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(new Intent(next).setPackage(RuntimeEnvironment.getApplication().getPackageName()), PackageManager.MATCH_DEFAULT_ONLY);
            if (next != null && (next.getComponent() != null || own != null)) {
                Activity started = cover(activity, () -> start(own == null ? next
                        : new Intent(next).setComponent(new android.content.ComponentName(own.activityInfo.packageName, own.activityInfo.name))));
                openers.put(started, activity);
                starts.put(started, next);
                activity = started;
                i++;
            } else if (next != null && answerDevice(activity, next)) {
                i++;
            } else if (next != null) {
                // An intent for no screen of the app (a dial, the browser, a share), which the phone hands on.
                System.out.println("== start " + next.getAction() + " " + (next.getData() != null ? next.getData() : next.getExtras()));
            } else if (activity.isFinishing() && starts.containsKey(activity) && requestCode(starts.get(activity)) >= 0) {
                activity = giveResult(activity);
            } else if (activity.isFinishing() && controllers.containsKey(activity) && controllers.containsKey(openers.get(activity))
                    && !openers.get(activity).isFinishing()) {
                activity = backTo(activity);
                i++;
            } else if (activity.isFinishing() && controllers.containsKey(activity)) {
                cover(activity, () -> null);
            } else {
                break;
            }
            settle(true);
        }
        return activity;
    }

    /**
     * The phone's gallery and camera, where -Dmedia put pictures in it: a pick of an image (ACTION_PICK) gets the first
     * picture's content uri, as a user who picks it; a capture (ACTION_IMAGE_CAPTURE) gets that picture written to the
     * EXTRA_OUTPUT uri the app gave, opened as a camera opens it (the content resolver, for a file:// uri or a provider's),
     * and hands back no intent, as a camera given an output does. Both give RESULT_OK to the screen that asked (its
     * onActivityResult, or its fragment's, with the request code it used). Whether the intent was one of these.
     */
    static boolean answerDevice(Activity activity, Intent asked) throws Exception {
        if (DeviceGallery.files == null) {
            return false;
        }
        Intent data;
        if (Intent.ACTION_PICK.equals(asked.getAction()) && (String.valueOf(asked.getType()).startsWith("image/")
                || android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(asked.getData()))) {
            data = new Intent().setData(DeviceGallery.first());
        } else if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            android.content.ContentResolver resolver = activity.getContentResolver();
            try (java.io.InputStream in = resolver.openInputStream(DeviceGallery.first());
                 java.io.OutputStream out = resolver.openOutputStream(asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
                in.transferTo(out);
            }
            data = null;
        } else {
            return false;
        }
        System.out.println("== " + asked.getAction() + " answers " + activity.getClass().getName() + " with result -1"
                + (data == null ? ", the picture in " + asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT) : ", " + data.getData()));
        cover(activity, () -> null);
        dispatchResult(activity, asked, Activity.RESULT_OK, data);
        return true;
    }

    /** The screen that started each one followed, and the intent it started it with. */
    static final java.util.Map<Activity, Activity> openers = new java.util.HashMap<>();
    static final java.util.Map<Activity, Intent> starts = new java.util.HashMap<>();

    /** The request code a start was made with (-1 when not for a result), as the Instrumentation recorded it. */
    static int requestCode(Intent started) throws Exception {
        Object record = startRecord(started);
        java.lang.reflect.Field code = record.getClass().getDeclaredField("requestCode");
        code.setAccessible(true);
        return code.getInt(record);
    }

    /** Robolectric's record of a start: the fragment or activity that made it (target) and its request code. */
    static Object startRecord(Intent started) throws Exception {
        Object instrumentation = deviceInstrumentation != null ? deviceInstrumentation
                : ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        java.lang.reflect.Method record = org.robolectric.shadows.ShadowInstrumentation.class
                .getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
        record.setAccessible(true);
        return record.invoke(org.robolectric.shadow.api.Shadow.extract(instrumentation), started);
    }

    /**
     * Goes back from a finished screen to the one that started it for a result and hands it the result, as the
     * framework does (its dispatchActivityResult, which calls onActivityResult of the activity or fragment that asked).
     */
    static Activity giveResult(Activity finished) throws Exception {
        Activity opener = openers.get(finished);
        System.out.println("== back to " + opener.getClass().getName() + " with result " + shadowOf(finished).getResultCode());
        return cover(finished, () -> {
            dispatchResult(opener, starts.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            return opener;
        });
    }

    /**
     * Goes back from a screen that closed itself to the one under it, which started it not for a result, as a phone
     * brings that one back: onRestart and onStart, then onResume.
     */
    static Activity backTo(Activity finished) throws Exception {
        Activity opener = openers.get(finished);
        System.out.println("== back to " + opener.getClass().getName());
        return cover(finished, () -> {
            controllers.get(opener).restart().resume().topActivityResumed(true);
            return opener;
        });
    }

    /**
     * Hands a result to the activity or fragment of the opener that made this start, with its request code, as a phone
     * brings a stopped opener back: onRestart and onStart, then onActivityResult, then onResume.
     */
    static void dispatchResult(Activity opener, Intent started, int resultCode, Intent data) throws Exception {
        Object record = startRecord(started);
        java.lang.reflect.Field target = record.getClass().getDeclaredField("target");
        target.setAccessible(true);
        org.robolectric.android.controller.ActivityController<?> screen = controllers.get(opener);
        if (screen != null) {
            screen.restart();
        }
        shadowOf(opener).internalCallDispatchActivityResult((String) target.get(record), requestCode(started), resultCode, data);
        if (screen != null) {
            screen.resume().topActivityResumed(true);
        }
    }

    static void click(Activity activity, String idName) throws Exception {
        View view = view(activity, idName);
        System.out.println("== click " + idName);
        toastsBefore = org.robolectric.shadows.ShadowToast.shownToastCount();
        if (!sized(view, idName)) {
            return;
        }
        // A finger on a view that takes no tap (a picture in a grid's cell) taps the nearest parent that does.
        while (!view.isClickable() && !view.hasOnClickListeners() && !touches(view) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (reaches(view, idName)) {
            tap(view);
        }
    }

    /** Whether a finger can touch the view: it shows, with a width and a height on the screen; else says so. */
    static boolean sized(View view, String name) throws Exception {
        // A finger taps what the screen drew: the layout that the last step asked for comes first.
        traverse(view.getRootView());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("== " + name + " has no size: the tap does nothing");
            return false;
        }
        return true;
    }

    /**
     * Whether a finger's tap on the view acts: not on a disabled view, nor on one whose click listener the code made not
     * clickable (a finger's tap fires only a clickable view's); else says so.
     */
    static boolean reaches(View view, String name) throws Exception {
        if (!view.isEnabled() || view.hasOnClickListeners() && !view.isClickable() && !touches(view)) {
            System.out.println("== " + name + (view.isEnabled() ? " is not clickable" : " is disabled") + ": the tap does nothing");
            return false;
        }
        return true;
    }

    /**
     * Taps the view as a finger does, a touch down and up at its centre (a text's link: on the link), where the view takes
     * touches its own way (its own class handles them, or a touch listener does: order.view.MyCompoundButton ticks on the
     * touch down, not on a click), else clicks it; whether the view took the tap (a finger's up goes where the down was taken).
     */
    static boolean tap(View view) throws Exception {
        if (!touches(view)) {
            view.performClick();
            return true;
        }
        long now = android.os.SystemClock.uptimeMillis();
        float[] at = spot(view);
        boolean taken = false;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, at[0], at[1], 0);
            taken = view.dispatchTouchEvent(event) || taken;
            event.recycle();
            if (!taken) {
                break;
            }
        }
        return taken;
    }

    /**
     * Where a finger taps the view: at its centre, or on a text's link (the first), which opens only under the finger.
     */
    static float[] spot(View view) {
        if (view instanceof TextView && ((TextView) view).getMovementMethod() instanceof android.text.method.LinkMovementMethod
                && ((TextView) view).getLayout() != null && ((TextView) view).getText() instanceof android.text.Spanned) {
            TextView text = (TextView) view;
            android.text.Spanned spanned = (android.text.Spanned) text.getText();
            android.text.style.ClickableSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
            if (links.length > 0) {
                int middle = (spanned.getSpanStart(links[0]) + spanned.getSpanEnd(links[0])) / 2;
                int line = text.getLayout().getLineForOffset(middle);
                return new float[]{text.getTotalPaddingLeft() - text.getScrollX() + text.getLayout().getPrimaryHorizontal(middle) + 1,
                        text.getTotalPaddingTop() - text.getScrollY() + (text.getLayout().getLineTop(line) + text.getLayout().getLineBottom(line)) / 2f};
            }
        }
        return new float[]{view.getWidth() / 2f, view.getHeight() / 2f};
    }

    /**
     * Whether the view takes touches its own way: a class of the app's handles them, or a touch listener does, or it acts
     * on a finger's touch only (a switch that asks isPressed(), a text's links).
     */
    static boolean touches(View view) throws Exception {
        // A switch whose listener acts only while it is pressed, a text whose links (LinkMovementMethod) open on a touch.
        if (view instanceof android.widget.CompoundButton && view.isClickable()
                || view instanceof TextView && ((TextView) view).getMovementMethod() instanceof android.text.method.LinkMovementMethod) {
            return true;
        }
        for (Class<?> cls = view.getClass(); !cls.getName().startsWith("android") && !cls.getName().startsWith("com.android."); cls = cls.getSuperclass()) {
            if (java.util.Arrays.stream(cls.getDeclaredMethods()).anyMatch(m -> m.getName().equals("onTouchEvent"))) {
                return true;
            }
        }
        java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        if (listeners == null) {
            return false;
        }
        java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
        touch.setAccessible(true);
        return touch.get(listeners) != null;
    }

    /**
     * Taps the view that shows this text (on a showing popup or dialog first, then the screen), as a user taps a row of
     * a list: the list takes the tap of its row, else the nearest view with a click listener or that takes the touch.
     */
    static void clickText(Activity activity, String text) throws Exception {
        View view = null;
        for (View window : windows(activity)) {
            view = showing(window, text);
            if (view != null) {
                break;
            }
        }
        if (view == null) {
            throw new IllegalStateException("no text " + text + " on " + activity.getClass().getName());
        }
        System.out.println("== click @" + text);
        toastsBefore = org.robolectric.shadows.ShadowToast.shownToastCount();
        if (!sized(view, "@" + text)) {
            return;
        }
        for (; ; view = (View) view.getParent()) {
            // A row with a click listener of its own takes the tap itself, as on a phone; the list hears the others.
            if (view.getParent() instanceof android.widget.AdapterView && !view.hasOnClickListeners()) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            boolean root = !(view.getParent() instanceof View);
            if ((view.isClickable() || view.hasOnClickListeners() || touches(view) || root) && (!reaches(view, "@" + text) || tap(view) || root)) {
                return;
            }
        }
    }

    /**
     * The first shown TextView under root whose text is this text, not a field being typed into, and not under a
     * shown view drawn over it (a panel open over a list), as a user sees it; else the first one.
     */
    static View showing(View root, String text) {
        java.util.List<View> found = new java.util.ArrayList<>();
        showing(root, text, found);
        for (View view : found) {
            if (!covered(view)) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    static void showing(View root, String text, java.util.List<View> found) {
        if (!root.isShown()) {
            return;
        }
        if (root instanceof TextView && !typedInto.contains(root) && text.equals(String.valueOf(((TextView) root).getText()))) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                showing(((ViewGroup) root).getChildAt(i), text, found);
            }
        }
    }

    /** Whether a shown view that its parents draw after it covers the middle of this view. */
    static boolean covered(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View over = parent.getChildAt(i);
                over.getLocationInWindow(at);
                if (over.isShown() && x >= at[0] && x < at[0] + over.getWidth() && y >= at[1] && y < at[1] + over.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fields the run typed into. */
    static final java.util.Set<View> typedInto = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * Types the text into the field with this id (on a showing dialog first, then the screen); on a RatingBar or SeekBar,
     * sets it to that number (stars, or progress) as a user's touch does.
     */
    static void type(Activity activity, String idName, String text) throws Exception {
        View view = view(activity, idName);
        if (view instanceof android.inputmethodservice.KeyboardView) {
            System.out.println("== keys " + idName + "=" + text);
            press((android.inputmethodservice.KeyboardView) view, text);
            return;
        }
        if (view instanceof android.widget.AbsSeekBar) {
            System.out.println("== set " + idName + "=" + text);
            slide((android.widget.AbsSeekBar) view, Float.parseFloat(text));
            return;
        }
        EditText field = (EditText) view;
        typedInto.add(field);
        System.out.println("== type " + idName + "=" + text);
        field.requestFocus();
        // As a keyboard types it: in place of the field's text, the cursor after it (where text watchers read it).
        field.getText().replace(0, field.length(), text);
    }

    /**
     * Presses the keys of a keyboard (its keys are no views) as a finger does: for each character the key with that
     * label or code, whose press, codes and release the keyboard's listener hears.
     */
    static void press(android.inputmethodservice.KeyboardView keyboard, String keys) throws Exception {
        java.lang.reflect.Method getter = android.inputmethodservice.KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        getter.setAccessible(true);
        android.inputmethodservice.KeyboardView.OnKeyboardActionListener listener = (android.inputmethodservice.KeyboardView.OnKeyboardActionListener) getter.invoke(keyboard);
        for (char c : keys.toCharArray()) {
            android.inputmethodservice.Keyboard.Key key = keyboard.getKeyboard().getKeys().stream()
                    .filter(k -> String.valueOf(c).equals(String.valueOf(k.label)) || k.codes[0] == c).findFirst()
                    .orElseThrow(() -> new IllegalStateException("no key " + c));
            listener.onPress(key.codes[0]);
            listener.onKey(key.codes[0], key.codes);
            listener.onRelease(key.codes[0]);
        }
    }

    /**
     * As a touch moves a bar: it starts tracking, its progress changes from the user (a RatingBar's progress per star
     * is its max over its stars), and it stops tracking, where a RatingBar tells its listener.
     */
    static void slide(android.widget.AbsSeekBar bar, float value) throws Exception {
        int progress = Math.round(bar instanceof android.widget.RatingBar ? value * bar.getMax() / ((android.widget.RatingBar) bar).getNumStars() : value);
        java.lang.reflect.Method start = android.widget.AbsSeekBar.class.getDeclaredMethod("onStartTrackingTouch");
        java.lang.reflect.Method set = android.widget.ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        java.lang.reflect.Method stop = android.widget.AbsSeekBar.class.getDeclaredMethod("onStopTrackingTouch");
        start.setAccessible(true);
        set.setAccessible(true);
        stop.setAccessible(true);
        start.invoke(bar);
        set.invoke(bar, progress, true, false);
        stop.invoke(bar);
    }

    /** How many toasts had shown when the screen opened or the last click came. */
    static int toastsBefore;

    /** The view with this resource id (else the field with this hint) on a showing popup or dialog, else on the screen. */
    static View view(Activity activity, String idName) {
        // The app's ids, whatever package name a screen gives itself; or a number, the id of a view the code builds.
        int id = idName.matches("\\d+") ? Integer.parseInt(idName) : activity.getResources().getIdentifier(idName, "id", R.class.getPackage().getName());
        View view = null;
        for (View window : windows(activity)) {
            view = id != 0 ? window.findViewById(id) : hinted(window, idName);
            if (view != null) {
                break;
            }
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getName());
        }
        return view;
    }

    /** The shown field under root whose hint is this text: a field that the code builds with no id. */
    static View hinted(View root, String hint) {
        if (root instanceof EditText && root.isShown() && hint.equals(String.valueOf(((EditText) root).getHint()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View field = hinted(((ViewGroup) root).getChildAt(i), hint);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * The windows that steps look in: the screen's showing popups (PopupWindows) and its topmost dialog still showing, the
     * one on top first (the window manager's last added), then the screen.
     */
    static List<View> windows(Activity activity) {
        Dialog dialog = dialog(activity);
        View dialogRoot = dialog != null ? dialog.getWindow().getDecorView() : null;
        List<View> shown = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        List<View> windows = new ArrayList<>();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View root = shown.get(i);
            // A popup's root is its PopupDecorView, in a window over the screen's it was shown on.
            if (root == dialogRoot || root.getClass().getEnclosingClass() == android.widget.PopupWindow.class
                    && root.getApplicationWindowToken() == activity.getWindow().getDecorView().getApplicationWindowToken()) {
                windows.add(root);
            }
        }
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    /**
     * The topmost dialog still showing over this screen (of those whose window holds the screen's token, the one whose window
     * the window manager added last), or null: a screen opened over another covers the other's dialogs.
     */
    static Dialog dialog(Activity activity) {
        List<View> shown = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getAttributes().token == activity.getWindow().getAttributes().token
                    && (top == null || shown.indexOf(dialog.getWindow().getDecorView()) > shown.indexOf(top.getWindow().getDecorView()))) {
                top = dialog;
            }
        }
        return top;
    }

    /**
     * Presses the device's back key (down and up) on the window on top that takes keys (a dialog, a focusable popup), else
     * on the screen: its onKeyDown/onKeyUp and onBackPressed, as the back key does.
     */
    static void back(Activity activity) {
        System.out.println("== back");
        toastsBefore = org.robolectric.shadows.ShadowToast.shownToastCount();
        for (View window : windows(activity)) {
            if ((((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                return;
            }
        }
    }

    /** Prints the visible texts of the screen (and a showing dialog) and writes a PNG of it. */
    static List<String> report(Activity activity, String png) throws Exception {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        Dialog dialog = dialog(activity);
        View dialogRoot = dialog != null ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            collect(dialogRoot, texts);
        }
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String t : texts) {
            System.out.println(t);
        }
        // A toast shown since the screen opened or the last click; the app's toasts draw their text in views of their own.
        Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && org.robolectric.shadows.ShadowToast.shownToastCount() > toastsBefore) {
            List<String> toastTexts = new ArrayList<>();
            if (toast.getView() != null) {
                collect(toast.getView(), toastTexts);
            }
            System.out.println("toast: " + (toast.getView() != null ? String.join(" ", toastTexts) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        // At the window's own size, so the screen is drawn as it was laid out.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(root, canvas, w, h);
        if (dialogRoot != null) {
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate(w / 12f, h / 5f);
            draw(dialogRoot, canvas, w * 5 / 6, h * 3 / 5);
            canvas.restore();
        }
        File file = new File(png);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png " + file.getAbsolutePath());
        return texts;
    }

    private static void draw(View view, Canvas canvas, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        view.draw(canvas);
    }

    static void collect(View view, List<String> texts) {
        // A toast's view is in no window: its own visibility counts.
        if (view.isAttachedToWindow() ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
