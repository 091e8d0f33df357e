package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each handler of the jobs list (handlers.txt: the class | its calls in AppRunner's -Dcall form, run in
 * turn | what the last one must do) is reached through the app's own registration (the weex modules and
 * components by name, the Flutter plugins on the engine the app set up, the capacitor plugins on the
 * capacitor screen's bridge) and called by name as its engine calls it: the weex and capacitor ones from a
 * weex page, the Flutter ones from a Flutter page of the started app, as a user who agreed on an earlier
 * start and holds a session. One app start serves them all; each handler is its own check.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HandlersTest {

    @Rule
    public ErrorCollector handlers = new ErrorCollector();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void eachHandlerAnswersByName() throws Exception {
        AppRunner.startApp();
        AppRunner.agreed();
        AppRunner.holdSession("1");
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
    }

    /** Registered where the app registers it, called by name, and did what it is for. */
    private static String answers(Activity page, String handler, String calls, String expected) {
        try {
            Class<?> cls = Class.forName(handler);
            String registered = registered(cls, calls);
            if (registered != null) {
                return registered;
            }
            Dialog dialogBefore = ShadowDialog.getLatestDialog();
            int toastsBefore = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
            String answer = "";
            for (String call : calls.split(" ; ")) {
                answer = call.startsWith("view:") ? view(page, call.substring(5)) : AppRunner.call(page, call);
            }
            if (expected.startsWith("toast:")) {
                // The toasts the call showed; the app's toasts show their text in a view of their own.
                List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
                String shown = "";
                for (Toast toast : toasts.subList(toastsBefore, toasts.size())) {
                    shown += "|" + text(toast.getView());
                }
                boolean none = expected.equals("toast:");
                answer = none ? (shown.isEmpty() ? expected : "toasts" + shown) : shown.contains("|" + expected.substring(6)) ? expected : "toasts" + shown;
            } else if (expected.endsWith("dialog")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                answer = dialog != null && dialog != dialogBefore && dialog.isShowing() ? "dialog" : "no dialog";
            } else if (expected.startsWith("started:")) {
                Intent next = AppRunner.nextStarted();
                answer = "started:" + (next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
            }
            return answer.equals(expected) || Pattern.compile(expected).matcher(answer).find() ? "answers" : "answered " + answer;
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            return root.toString();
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

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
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
}
