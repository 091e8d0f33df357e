package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each receiver of the jobs list (receivers.txt) gets its broadcast in the started app the way the system hands it
 * over, while the user is on the main tabs (reached from the launcher as a new buyer): through the manifest's intent
 * filters, or the registration the app's own code makes once what registers it is up, and does its work. The
 * broadcast reaches the named receiver only (a sibling declared or registered for the same action doesn't get it),
 * so the effect is its own.
 * Line: receiver | host | action | extras | effect. Host: manifest; app (registered at start); screen:class?extras,
 * panel:class or service:class (registers it); local (on LocalBroadcastManager); explicit (sent to that receiver
 * only); buyer (the user said they buy); screen-off (the screen has turned off). Extras key:full.Class={json}: a push
 * SDK's message object. Effect: notification, screen:class or data, broadcast:action, pref:key, bind:class (that
 * service is bound), service:class (started), toast, flutter:event (sent to the Flutter page), log:text (a line
 * the app writes to its log).
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReceiversTest {

    @Rule
    public ErrorCollector receivers = new ErrorCollector();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void receiversDoTheirWork() throws Exception {
        Application app = start();
        mainTabs();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ReceiversTest.class.getResourceAsStream("/receivers.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] f = line.split("\\|");
                    String name = f[0].trim();
                    String result;
                    try {
                        result = receive(app, name, f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim());
                    } catch (Throwable t) {
                        Throwable root = t;
                        while (root.getCause() != null && root.getCause() != root) {
                            root = root.getCause();
                        }
                        result = root.toString() + java.util.Arrays.stream(root.getStackTrace())
                                .filter(e -> e.getClassName().startsWith("com.cyrotec")).findFirst().map(e -> " @ " + e).orElse("");
                    }
                    receivers.checkThat(name, result, equalTo("done"));
                }
            }
        }
    }

    /**
     * Runs first (names in order; the app keeps its managers in static fields): as a user who agreed on an
     * earlier start, with no page in front. The agreement is taken back at the end, so the next test starts as a new user.
     */
    @Test
    public void pushRules() throws Exception {
        Application app = start();
        AppRunner.agreed();
        // A push clicked while no page of the app is in front opens its destination in this app.
        receivers.checkThat(receive(app, "com.cyrotec.app.mass.receiver.JpushReceiver", "manifest",
                "cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA={\"destination\":\"ymtpage://com.cyrotec.app.mass/settings\"}",
                "screen:ymtpage://com.cyrotec.app.mass/settings"), equalTo("done"));
        // The same push arriving again (on another channel, or resent) is shown once.
        String push = "command={\"Msg_id\":21,\"Msg_type\":4,\"content\":\"A new offer\"}";
        receivers.checkThat(receive(app, "com.cyrotec.app.push.receiver.YmtPushReceiver", "manifest explicit",
                "com.cyrotec.app.mass.RECEIVE_YMT_PUSH", push, "notification"), equalTo("done"));
        receivers.checkThat(receive(app, "com.cyrotec.app.push.receiver.YmtPushReceiver", "manifest explicit",
                "com.cyrotec.app.mass.RECEIVE_YMT_PUSH", push, "notification"), equalTo("no notification posted"));
        // A notification goes on a channel the app created (from Android 8 the system drops it otherwise).
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification posted : shadowOf(notifications).getAllNotifications()) {
            receivers.checkThat(posted.getChannelId(), notifications.getNotificationChannel(posted.getChannelId()) != null, equalTo(true));
        }
        com.cyrotec.app.persistence.BaseAppPreferences.getInstance().putString3(com.cyrotec.app.mass.activity.SplashActivity.KEY_AGREEMENT_POPUP, "");
    }

    /**
     * Starts the app; the system binds the app's in-process notify services to their own binders, and answers a
     * bind of the push services (whose connection would reach the push server) with their name only.
     */
    private static Application start() throws Exception {
        Application app = AppRunner.startApp();
        for (Class<? extends Service> service : List.of(com.cyrotec.app.push.service.NotifyService.class,
                com.cyrotec.app.mass.service.NotifyService.class)) {
            Intent bind = new Intent(app, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.buildService(service, bind).create().get().onBind(bind));
        }
        for (Class<? extends Service> service : List.of(com.cyrotec.app.mass.push.YmtPushService.class,
                com.cyrotec.app.push.ymtpush.YmtPushService.class)) {
            Intent bind = new Intent(app, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), null);
        }
        return app;
    }

    private static String receive(Application app, String name, String host, String action, String extras,
                                  String effect) throws Exception {
        Class<?> receiver = Class.forName(name);
        if (host.contains("screen:")) {
            String[] target = host.substring(host.indexOf("screen:") + 7).split(" ")[0].split("\\?", 2);
            AppRunner.start(AppRunner.intent(target[0], target.length > 1 ? target[1] : ""));
        } else if (host.contains("panel:")) {
            // Shown as a screen shows it: added to a fragment activity's content.
            androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (androidx.fragment.app.Fragment)
                    Class.forName(host.substring(host.indexOf("panel:") + 6).split(" ")[0]).getDeclaredConstructor().newInstance()).commitNow();
        } else if (host.contains("service:")) {
            create(app, host.substring(host.indexOf("service:") + 8).split(" ")[0]);
        }
        // The screen is on, unless the line's broadcast comes as it turned off.
        shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(!host.contains("screen-off"));
        if (host.contains("buyer")) {
            // A user who has told the app they buy.
            com.cyrotec.app.mass.manager.UserInfoManager.getInstance().setUserBehavior(2);
            // and, for the older code, whose user type says buyer.
            com.cyrotec.app.mass.manager.UserInfoManager.getInstance().setUserType(2);
        }
        AppRunner.settle();
        Intent intent = new Intent(action).putExtras(AppRunner.intent(name, extras));
        putSerializables(intent, extras);
        intent.setPackage(app.getPackageName());
        if (host.contains("explicit")) {
            intent.setComponent(new android.content.ComponentName(app, receiver));
        }
        boolean local = host.contains("local");
        List<Object> found = new ArrayList<>();
        if (local) {
            found.addAll(localReceivers(app, action));
        } else if (host.startsWith("manifest")) {
            // As the system hands a broadcast to a receiver the manifest declares for it: a new instance.
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                found.add(Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance());
            }
        } else {
            found.addAll(shadowOf(app).getReceiversForIntent(intent));
        }
        found.removeIf(each -> !receiver.isInstance(each));
        if (found.isEmpty()) {
            return "no " + (local ? "local " : "") + "receiver found for " + action;
        }
        while (AppRunner.nextStarted() != null) {
        }
        while (shadowOf(app).getNextStartedService() != null) {
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int posted = shadowOf(notifications).getAllNotifications().size();
        int sent = shadowOf(app).getBroadcastIntents().size();
        int bound = shadowOf(app).getBoundServiceConnections().size();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        long[] logged = logMark();
        if (effect.startsWith("pref:")) {
            for (SharedPreferences prefs : prefs()) {
                prefs.edit().remove(effect.substring(5)).commit();
            }
        }
        for (Object each : found) {
            // The local manager hands it over with the application, the system with the app's context.
            ((BroadcastReceiver) each).onReceive(local ? app : app.getBaseContext(), intent);
        }
        // Some work goes through background threads (a database, a binder): the app gets a few seconds.
        String result = null;
        for (int round = 0; round < 10 && !"done".equals(result); round++) {
            AppRunner.settle();
            result = effect(app, effect, notifications, posted, sent, bound, toasts, logged);
        }
        return result;
    }

    private static String effect(Application app, String effect, NotificationManager notifications, int posted, int sent,
                                 int bound, int toasts, long[] logged) throws Exception {
        if (effect.equals("notification")) {
            // The system runs the intent services the app started; the app posts some notifications there.
            for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                Class<?> service = Class.forName(started.getComponent().getClassName());
                if (android.app.IntentService.class.isAssignableFrom(service)) {
                    Robolectric.buildIntentService(service.asSubclass(android.app.IntentService.class), started).create().handleIntent();
                }
            }
            return shadowOf(notifications).getAllNotifications().size() > posted ? "done" : "no notification posted";
        } else if (effect.startsWith("screen:")) {
            Intent started = AppRunner.nextStarted();
            String opened = started == null ? null : started.getComponent() != null
                    ? started.getComponent().getClassName() : String.valueOf(started.getData());
            return effect.substring(7).equals(opened) ? "done" : "started screen " + opened;
        } else if (effect.startsWith("broadcast:")) {
            List<Intent> all = shadowOf(app).getBroadcastIntents();
            return all.subList(sent, all.size()).stream().anyMatch(i -> effect.substring(10).equals(i.getAction()))
                    ? "done" : "no broadcast " + effect.substring(10);
        } else if (effect.startsWith("pref:")) {
            return prefs()[0].contains(effect.substring(5)) || prefs()[1].contains(effect.substring(5))
                    ? "done" : "no preference " + effect.substring(5);
        } else if (effect.equals("toast")) {
            return org.robolectric.shadows.ShadowToast.shownToastCount() > toasts ? "done" : "no toast shown";
        } else if (effect.startsWith("flutter:")) {
            return com.idlefish.flutterboost.FlutterBoost.instance().getPlugin().getEventsSentToFlutter().stream()
                    .anyMatch(e -> effect.substring(8).equals(e[0])) ? "done" : "no event " + effect.substring(8) + " sent to the page";
        } else if (effect.startsWith("service:")) {
            Intent started = shadowOf(app).getNextStartedService();
            return started != null && effect.substring(8).equals(started.getComponent().getClassName()) ? "done" : "no service " + effect.substring(8) + " started";
        } else if (effect.startsWith("bind:")) {
            List<String> services = boundSince(app, bound);
            return services.contains(effect.substring(5)) ? "done" : "bound " + services;
        } else if (effect.startsWith("log:")) {
            return loggedSince(logged).contains(effect.substring(4)) ? "done" : "no log line " + effect.substring(4);
        }
        return "no check for the effect " + effect;
    }

    /** The services that the binds since the first {@code from} ones were answered with (Robolectric keeps them by connection). */
    static List<String> boundSince(Application app, int from) throws Exception {
        Object instrumentation = Shadow.extract(RuntimeEnvironment.getActivityThread().getClass()
                .getMethod("getInstrumentation").invoke(RuntimeEnvironment.getActivityThread()));
        java.lang.reflect.Field answered = ShadowInstrumentation.class.getDeclaredField("serviceConnectionDataForServiceConnection");
        answered.setAccessible(true);
        Map<?, ?> services = (Map<?, ?>) answered.get(instrumentation);
        List<ServiceConnection> all = shadowOf(app).getBoundServiceConnections();
        List<String> names = new ArrayList<>();
        for (ServiceConnection connection : all.subList(from, all.size())) {
            Object service = services.get(connection);
            java.lang.reflect.Field component = service == null ? null : service.getClass().getField("componentNameForBindService");
            if (component != null) {
                component.setAccessible(true);
            }
            Object name = component == null ? null : component.get(service);
            names.add(name == null ? null : ((android.content.ComponentName) name).getClassName());
        }
        // Binds of the app's own services, which Robolectric creates and binds for real, are kept apart, by connection.
        java.lang.reflect.Field real = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
        real.setAccessible(true);
        java.lang.reflect.Field records = real.getType().getDeclaredField("recordsByConnection");
        records.setAccessible(true);
        for (Object record : ((Map<?, ?>) records.get(real.get(instrumentation))).values()) {
            java.lang.reflect.Field component = record.getClass().getDeclaredField("component");
            component.setAccessible(true);
            names.add(((android.content.ComponentName) component.get(record)).getClassName());
        }
        return names;
    }

    /** Where the app's log stands: the length of its xlog file, and the device log's lines. */
    static long[] logMark() {
        com.tencent.mars.xlog.Log.appenderFlushSync(true);
        java.io.File file = com.tencent.mars.xlog.Xlog.getLogFile();
        return new long[]{file == null ? 0 : file.length(), ShadowLog.getLogs().size()};
    }

    /** The lines the app logged since a mark: in its xlog file, or the device log (where it logs while it keeps no file). */
    static String loggedSince(long[] mark) throws Exception {
        com.tencent.mars.xlog.Log.appenderFlushSync(true);
        StringBuilder lines = new StringBuilder();
        java.io.File file = com.tencent.mars.xlog.Xlog.getLogFile();
        if (file != null && file.length() > mark[0]) {
            try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
                byte[] added = new byte[(int) (file.length() - mark[0])];
                in.seek(mark[0]);
                in.readFully(added);
                lines.append(new String(added, StandardCharsets.UTF_8));
            }
        }
        List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        all.subList((int) mark[1], all.size()).forEach(l -> lines.append(l.tag).append(": ").append(l.msg).append('\n'));
        return lines.toString();
    }

    /** The main tabs, reached as the program reaches them: a new user agrees on the splash and chooses to buy. */
    private static void mainTabs() throws Exception {
        android.app.Activity splash = AppRunner.open("", "");
        AppRunner.settle();
        AppRunner.click(splash, "btn_agree");
        AppRunner.settle();
        android.app.Activity choice = AppRunner.follow(splash, 1);
        AppRunner.click(choice, "rl_user_ide_select_buyer");
        AppRunner.settle();
        AppRunner.follow(choice, 1);
    }

    /** The app's two preference files, where its preference classes keep their values. */
    private static SharedPreferences[] prefs() {
        return new SharedPreferences[]{YMTApp.getApp().getAppPrefs().getSharedPreferences(),
                com.cyrotec.app.persistence.BaseAppPreferences.getInstance().preferences};
    }

    /** Creates a service as the system does when the app starts it. */
    @SuppressWarnings("unchecked")
    private static void create(Application app, String service) throws Exception {
        Class<Service> cls = (Class<Service>) Class.forName(service);
        Robolectric.buildService(cls, new Intent(app, cls)).create().startCommand(0, 1);
    }

    /** Receivers registered on LocalBroadcastManager for the action. */
    private static List<Object> localReceivers(Application app, String action) throws Exception {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(app);
        java.lang.reflect.Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<Object> found = new ArrayList<>();
        List<?> records = ((Map<String, List<?>>) actions.get(manager)).get(action);
        if (records != null) {
            for (Object record : records) {
                java.lang.reflect.Field field = record.getClass().getDeclaredField("receiver");
                field.setAccessible(true);
                found.add(field.get(record));
            }
        }
        return found;
    }

    /** Extras key:full.Class={json}: a push SDK's message object, as the SDK hands it to the receiver. */
    private static void putSerializables(Intent intent, String extras) throws Exception {
        for (String pair : extras.split(";")) {
            int colon = pair.indexOf(':');
            int eq = pair.indexOf('=');
            if (colon > 0 && eq > colon && pair.substring(colon + 1, eq).contains(".")) {
                String key = pair.substring(0, colon);
                intent.removeExtra(key + pair.substring(colon, eq));
                Object value = new Gson().fromJson(pair.substring(eq + 1), Class.forName(pair.substring(colon + 1, eq)));
                intent.putExtra(key, (Serializable) value);
            }
        }
    }
}
