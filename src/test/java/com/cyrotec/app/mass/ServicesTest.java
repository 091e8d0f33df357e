package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Each service of the jobs list (services.txt) is started or bound in the started app as its callers do (the app's
 * own code, or a push SDK handing it what it delivers), and does its work then. One app start serves them all; each
 * service is its own check, in the order of the list.
 * Line: service | how | extras | effect. How, steps joined by " ; ": start[:action] (started with the extras; an
 * intent service handles the intent), bind[:method(json args)] (bound, and that method of its binder called, as its
 * caller calls it), call:class.method(json args) (the app's caller, a static method, which starts or binds it; the
 * system answers its bind with the service's own binder), job (the scheduler runs its job), key (the system hands it
 * a key event). Extras in the -Dextras form, and key:n=title for a notification. Effect: notification:pattern (of a
 * posted notification's title, text and ticker), broadcast:action, screen:class or data (started), alarm:action (an
 * alarm set to start it so), bind:class (that service bound), log:text (a line the app writes to its log),
 * view:text (in a window it adds), consumed (it took the key event).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServicesTest {

    @Rule
    public ErrorCollector services = new ErrorCollector();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void eachServiceDoesItsWork() throws Exception {
        Application app = AppRunner.startApp();
        AppRunner.agreed();
        // The system binds the in-process notify services to their own binders, and a bind of a push service (whose
        // connection would reach the push server) with its name only.
        for (Class<? extends Service> service : List.of(com.cyrotec.app.push.service.NotifyService.class, com.cyrotec.app.mass.service.NotifyService.class)) {
            Intent bind = new Intent(app, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.buildService(service, bind).create().get().onBind(bind));
        }
        for (Class<?> service : List.of(com.cyrotec.app.mass.push.YmtPushService.class, com.cyrotec.app.push.ymtpush.YmtPushService.class)) {
            Intent bind = new Intent(app, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), null);
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ServicesTest.class.getResourceAsStream("/services.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] f = line.split("\\|");
                    System.out.println("== service " + f[0].trim());
                    String result;
                    try {
                        result = works(app, f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim());
                    } catch (Throwable t) {
                        Throwable root = t;
                        while (root.getCause() != null && root.getCause() != root) {
                            root = root.getCause();
                        }
                        result = root.toString();
                    }
                    services.checkThat(f[0].trim() + " " + f[1].trim(), result, equalTo("done"));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static String works(Application app, String name, String how, String extras, String effect) throws Exception {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null) {
                alarms.cancel(alarm.operation);
            }
        }
        while (AppRunner.nextStarted() != null) {
        }
        while (shadowOf(app).getNextStartedService() != null) {
        }
        int sent = shadowOf(app).getBroadcastIntents().size();
        int bound = shadowOf(app).getBoundServiceConnections().size();
        long[] logged = ReceiversTest.logMark();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        int views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size();
        Intent intent = AppRunner.intent(name, extras.replaceAll("[^;]*:n=[^;]*", ""));
        for (String pair : extras.split(";")) {
            if (pair.contains(":n=")) {
                // A notification, as the app's notification code builds one.
                intent.putExtra(pair.substring(0, pair.indexOf(':')), new Notification.Builder(app, "ymt_default")
                        .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(pair.substring(pair.indexOf('=') + 1)).build());
            }
        }
        Object answer = null;
        for (String step : how.split(" ; ")) {
            if (step.startsWith("start")) {
                intent.setAction(step.contains(":") ? step.substring(6) : null);
                run(cls, intent);
            } else if (step.startsWith("bind")) {
                IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                if (step.startsWith("bind:")) {
                    answer = invoke(binder, step.substring(5));
                }
            } else if (step.startsWith("call:")) {
                Intent bind = new Intent(app, cls);
                ServiceController<? extends Service> service = Robolectric.buildService(cls, bind).create();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
                String target = step.substring(5, step.indexOf('('));
                answer = invoke(Class.forName(target.substring(0, target.lastIndexOf('.'))), step.substring(target.lastIndexOf('.') + 6));
                AppRunner.settle();
                // The system runs the start commands the caller sent it, and the intent services the app started.
                for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                    Class<?> runs = Class.forName(started.getComponent().getClassName());
                    if (runs == cls || IntentService.class.isAssignableFrom(runs)) {
                        run(runs.asSubclass(Service.class), started);
                    }
                }
            } else if (step.equals("job")) {
                // The scheduler hands its job over; its parameters object is the system's own.
                answer = ((JobService) Robolectric.buildService(cls, intent).create().get()).onStartJob(null);
            } else if (step.equals("key")) {
                // As the system hands a key event to the accessibility service it bound.
                answer = cls.getMethod("onKeyEvent", KeyEvent.class).invoke(Robolectric.buildService(cls, intent).create().get(),
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            }
        }
        String result = null;
        for (int round = 0; round < 10 && !"done".equals(result); round++) {
            AppRunner.settle();
            result = effect(app, effect, answer, notifications, alarms, windows, views, sent, bound, logged);
        }
        return result;
    }

    private static String effect(Application app, String effect, Object answer, NotificationManager notifications, AlarmManager alarms,
                                 WindowManager windows, int views, int sent, int bound, long[] logged) throws Exception {
        String what = effect.substring(effect.indexOf(':') + 1);
        if (effect.startsWith("notification:")) {
            // The system runs the intent services the app started; the app posts some notifications there.
            for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                Class<?> service = Class.forName(started.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(service)) {
                    run(service.asSubclass(Service.class), started);
                }
            }
            List<String> posted = new ArrayList<>();
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                posted.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "|" + n.tickerText);
            }
            return posted.stream().anyMatch(p -> java.util.regex.Pattern.compile(what).matcher(p).find()) ? "done" : "posted " + posted;
        } else if (effect.startsWith("broadcast:")) {
            List<Intent> all = shadowOf(app).getBroadcastIntents();
            return all.subList(sent, all.size()).stream().anyMatch(i -> what.equals(i.getAction())) ? "done" : "no broadcast " + what;
        } else if (effect.startsWith("screen:")) {
            Intent started = AppRunner.nextStarted();
            String opened = started == null ? null : started.getComponent() != null ? started.getComponent().getClassName() : String.valueOf(started.getData());
            return what.equals(opened) ? "done" : "started screen " + opened;
        } else if (effect.startsWith("alarm:")) {
            List<String> set = new ArrayList<>();
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                Intent wakes = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
                set.add(wakes == null ? null : wakes.getComponent().getClassName() + " " + wakes.getAction());
            }
            return set.stream().anyMatch(what::equals) ? "done" : "alarms " + set;
        } else if (effect.startsWith("bind:")) {
            List<String> names = ReceiversTest.boundSince(app, bound);
            return names.contains(what) ? "done" : "bound " + names;
        } else if (effect.startsWith("log:")) {
            return ReceiversTest.loggedSince(logged).contains(what) ? "done" : "no log line " + what;
        } else if (effect.startsWith("view:")) {
            StringBuilder texts = new StringBuilder();
            List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
            for (View view : added.subList(views, added.size())) {
                // Laid out as the window shows it, so that its list binds its rows.
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                texts.append(texts(view));
            }
            return texts.toString().contains("|" + what) ? "done" : "window texts " + texts;
        } else if (effect.equals("consumed")) {
            return Boolean.TRUE.equals(answer) ? "done" : "not consumed: " + answer;
        }
        return "no check for the effect " + effect;
    }

    /** Runs a start command as the system does: an intent service handles the intent, another service gets it. */
    private static void run(Class<? extends Service> cls, Intent intent) {
        if (IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent();
        } else {
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** Calls method(json args) of an object (or a static one of a class) by name, its arguments read with fastjson. */
    private static Object invoke(Object target, String call) throws Exception {
        String method = call.substring(0, call.indexOf('('));
        List<Object> args = JSON.parseArray("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]");
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = JSON.parseObject(JSON.toJSONString(args.get(i)), m.getGenericParameterTypes()[i]);
                }
                return m.invoke(target instanceof Class ? null : target, values);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + call);
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? "|" + ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
