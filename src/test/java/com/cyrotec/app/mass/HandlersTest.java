package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.stub.server.ApiServer;
import com.idlefish.flutterboost.FlutterBoost;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.ui.IFComponentHolder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Each handler of the jobs list (handlers.txt: the class | its calls in AppRunner's -Dcall form, run in
 * turn | what the last one must do) is reached through the app's own registration (the weex modules and
 * components by name, the Flutter plugins on the engine the app set up, the capacitor plugins on the
 * capacitor screen's bridge) and called by name as its engine calls it: the weex and capacitor ones from a
 * weex page, the Flutter ones from a Flutter page of the started app, as a user who agreed on an earlier
 * start and signed in by phone; requests get the answers of server-data. One app start serves them all;
 * each handler is its own check, on what its code does with the call's arguments.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HandlersTest {

    @Rule
    public ErrorCollector handlers = new ErrorCollector();

    /** What the app printed during the calls: the server stand-in prints each request it answers. */
    private static final StringBuffer printed = new StringBuffer();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void eachHandlerAnswersByName() throws Exception {
        System.setProperty(ApiServer.DATA_PROPERTY, new File(HandlersTest.class.getResource("/server-data").toURI()).getPath());
        PrintStream out = System.out;
        System.setOut(new PrintStream(new FilterOutputStream(out) {
            @Override
            public void write(int b) throws IOException {
                printed.append((char) b);
                out.write(b);
            }
        }, true));
        try {
            AppRunner.startApp();
            AppRunner.agreed();
            AppRunner.signedIn(true);
            Activity weexPage = AppRunner.open("com.cyrotec.app.mass.weex.activity.WXPageActivity", "page_name=supply_detail");
            AppRunner.settle();
            Activity flutterPage = null;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    HandlersTest.class.getResourceAsStream("/handlers.txt"), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        String[] parts = line.split(" \\| ");
                        System.out.println("== handler " + parts[0]);
                        boolean flutter = parts[1].startsWith("flutter:") || parts[1].startsWith("view:");
                        if (flutter && flutterPage == null) {
                            // The Flutter ones come from a Flutter page, opened after the others.
                            flutterPage = AppRunner.start(AppRunner.intent("com.cyrotec.app.mass.flutter.FlutterPageActivity", "url=handlers"));
                            AppRunner.settle();
                        }
                        handlers.checkThat(parts[0] + " " + parts[1], answers(flutter ? flutterPage : weexPage, parts[0], parts[1], parts[2]), equalTo("answers"));
                    }
                }
            }
        } finally {
            System.setOut(out);
        }
    }

    /** Registered where the app registers it, called by name, and did what it is for. */
    private static String answers(Activity page, String handler, String calls, String expected) {
        Dialog dialogBefore = ShadowDialog.getLatestDialog();
        PopupWindow popupBefore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> overlaysBefore = overlays();
        try {
            while (AppRunner.nextStarted() != null) {
                // What earlier calls started is not this one's.
            }
            Class<?> cls = Class.forName(handler);
            String registered = registered(cls, calls);
            if (registered != null) {
                return registered;
            }
            int toastsBefore = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
            List<Object[]> events = FlutterBoost.instance().getPlugin().getEventsSentToFlutter();
            List<String> logsBefore = expected.startsWith("log:") ? logs(expected.split(":")[1]) : null;
            int logcatBefore = ShadowLog.getLogs().size();
            String answer = "";
            for (String call : calls.split(" ; ")) {
                printed.setLength(0);
                answer = call.startsWith("view:") ? view(page, call.substring(5))
                        : call.startsWith("static:") ? stored(call.substring(7)) : AppRunner.call(page, call);
            }
            System.out.println("== answer " + answer);
            String form = expected.substring(expected.indexOf(':') + 1);
            if (expected.startsWith("toast:")) {
                // The toasts the call showed; the app's toasts show their text in a view of their own.
                List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
                String shown = "";
                for (Toast toast : toasts.subList(toastsBefore, toasts.size())) {
                    shown += text(toast.getView());
                }
                boolean none = expected.equals("toast:");
                answer = none ? (shown.isEmpty() ? expected : "toasts" + shown) : (shown + "|").contains("|" + form + "|") ? expected : "toasts" + shown;
            } else if (expected.startsWith("dialog:") || expected.equals("no dialog")) {
                // A dialog, popup or overlay on the screen in front that the call showed, with what it shows.
                Dialog dialog = ShadowDialog.getLatestDialog();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                List<View> overlays = overlays();
                overlays.removeAll(overlaysBefore);
                Object shown = dialog != null && dialog != dialogBefore && dialog.isShowing() ? dialog
                        : popup != null && popup != popupBefore && popup.isShowing() ? popup : overlays.isEmpty() ? null : overlays.get(0);
                answer = shown == null ? "no dialog" : "dialog " + shown.getClass().getSimpleName() + (shown == dialog
                        ? text(dialog.getWindow().getDecorView()) + flutterPages(dialog) : text(shown == popup ? popup.getContentView() : (View) shown));
                answer = shown != null && !form.isEmpty() && Pattern.compile(form).matcher(answer).find() ? expected : answer;
            } else if (expected.startsWith("started:")) {
                Intent next = AppRunner.nextStarted();
                answer = "started:" + (next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData() : next.getComponent().getClassName());
            } else if (expected.startsWith("request:")) {
                // The server stand-in printed the request the last call sent.
                answer = printed.indexOf(" " + form + " -> ") >= 0 ? expected : "no request " + form;
            } else if (expected.startsWith("log:")) {
                // A record the call handed to the app's log reporter of that name.
                List<String> records = logs(expected.split(":")[1]);
                logsBefore.forEach(records::remove);
                answer = records.stream().anyMatch(r -> Pattern.compile(form.substring(form.indexOf(':') + 1)).matcher(r).find()) ? expected : "logged " + records;
            } else if (expected.startsWith("logcat:")) {
                // A line the call wrote to the device log.
                List<String> lines = new ArrayList<>();
                ShadowLog.getLogs().subList(logcatBefore, ShadowLog.getLogs().size()).forEach(l -> lines.add(l.tag + ": " + l.msg));
                answer = lines.stream().anyMatch(l -> Pattern.compile(form).matcher(l).find()) ? expected : "logcat " + lines;
            } else if (expected.startsWith("event:")) {
                // An event the call sent to the Flutter page.
                List<Object[]> sent = FlutterBoost.instance().getPlugin().getEventsSentToFlutter();
                answer = sent.subList(events.size(), sent.size()).stream().anyMatch(e -> form.equals(e[0])) ? expected : "no event " + form;
            }
            return answer.equals(expected) || Pattern.compile(expected, Pattern.DOTALL).matcher(answer).matches() ? "answers" : "answered " + answer;
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            return root.toString();
        } finally {
            // What the call showed goes away before the next one (the app's own dialog views stay until it closes them).
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != dialogBefore && dialog.isShowing()) {
                dialog.dismiss();
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup != popupBefore && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /** Null when the app registered the handler under the name its first call uses. */
    private static String registered(Class<?> cls, String calls) {
        String call = calls.split(" ; ")[0];
        String name = call.substring(call.indexOf(':') + 1, call.indexOf('(') < 0 ? call.length() : call.indexOf('('));
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (call.startsWith("weex:")) {
            name = name.substring(0, name.lastIndexOf('.'));
            IFComponentHolder holder = WXSDKEngine.getComponentHolder(name);
            return cls == WXSDKEngine.getModuleClass(name) || holder != null && holder.getComponentClass() == cls ? null : "not registered as " + name;
        }
        if (FlutterPlugin.class.isAssignableFrom(cls)) {
            return engine != null && engine.getPlugins().has(cls.asSubclass(FlutterPlugin.class)) ? null : "not on the engine";
        }
        return null;
    }

    /** The views over the content of the screen in front (where the app's own dialog views open). */
    private static List<View> overlays() {
        List<View> views = new ArrayList<>();
        Activity front = com.cyrotec.app.application.BaseYMTApp.getInstance().getCurrentActivity();
        ViewGroup content = front == null ? null : front.findViewById(android.R.id.content);
        for (int i = 1; content != null && i < content.getChildCount(); i++) {
            views.add(content.getChildAt(i));
        }
        return views;
    }

    /** The Flutter pages a dialog shows (a dialog fragment's page), with their parameters. */
    private static String flutterPages(Dialog dialog) {
        String pages = "";
        Activity front = com.cyrotec.app.application.BaseYMTApp.getInstance().getCurrentActivity();
        if (front instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment fragment : ((androidx.fragment.app.FragmentActivity) front).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) fragment).getDialog() == dialog) {
                    for (androidx.fragment.app.Fragment page : fragment.getChildFragmentManager().getFragments()) {
                        if (page instanceof com.idlefish.flutterboost.containers.FlutterBoostFragment) {
                            com.idlefish.flutterboost.containers.FlutterBoostFragment flutter = (com.idlefish.flutterboost.containers.FlutterBoostFragment) page;
                            pages += "|flutter " + flutter.getUrl() + " " + com.alibaba.fastjson.JSON.toJSONString(flutter.getUrlParams());
                        }
                    }
                }
            }
        }
        return pages;
    }

    /** What a view shows: its texts, and the kind of each other view with nothing inside, each after a "|". */
    private static String text(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText();
        }
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            return "|" + view.getClass().getSimpleName();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** A platform view of a type, as a page asking for one gets it (with the page's creation parameters). */
    private static String view(Activity page, String type) {
        PlatformView view = FlutterBoost.instance().getEngine().getPlatformViewRegistry().createView(page, type, 1, new HashMap<String, Object>());
        return view == null ? "no view " + type : view.getView().getClass().getSimpleName();
    }

    /** static:<class>.<field>: what a handler keeps in a static field of its own, as JSON. */
    private static String stored(String member) throws Exception {
        Field field = Class.forName(member.substring(0, member.lastIndexOf('.'))).getDeclaredField(member.substring(member.lastIndexOf('.') + 1));
        field.setAccessible(true);
        return com.alibaba.fastjson.JSON.toJSONString(field.get(null));
    }

    /** The records the app handed its log reporter of a name (LogReporterFactory's), queued for upload. */
    private static List<String> logs(String name) throws Exception {
        Field reporters = Class.forName("com.cyrotec.app.log.LogReporterFactory").getDeclaredField("reporters");
        reporters.setAccessible(true);
        Object reporter = ((Map<?, ?>) reporters.get(null)).get(name);
        List<String> records = new ArrayList<>();
        if (reporter == null) {
            return records;
        }
        Field data = reporter.getClass().getDeclaredField("dataReporter");
        data.setAccessible(true);
        Object queue = data.get(reporter);
        Field queued = queue.getClass().getDeclaredField("queue");
        Field inFlight = queue.getClass().getDeclaredField("inFlight");
        queued.setAccessible(true);
        inFlight.setAccessible(true);
        synchronized (queue) {
            for (Object record : (Collection<?>) queued.get(queue)) {
                records.add(new String((byte[]) record, StandardCharsets.UTF_8));
            }
            for (List<?> batch : ((Map<?, List<?>>) inFlight.get(queue)).values()) {
                batch.forEach(record -> records.add(new String((byte[]) record, StandardCharsets.UTF_8)));
            }
        }
        return records;
    }
}
