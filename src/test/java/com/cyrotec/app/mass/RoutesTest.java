package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * The feature parts' screens are reached from the started app the way its code reaches them (routes.txt: the
 * route as its caller passes it to PluginWorkHelper.jump, the screen it must start, and the extras the screen
 * must receive, in AppRunner's -Dextras form). Each route is its own check: the started screen, its extras,
 * and that it opens with them. One app start serves them all.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoutesTest {

    @Rule
    public ErrorCollector routes = new ErrorCollector();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void eachRouteReachesItsScreen() throws Exception {
        AppRunner.startApp();
        AppRunner.agreed();
        // The routes open from the screen in front: the main tabs.
        AppRunner.open("com.cyrotec.app.mass.ymt_main.activity.MainActivity", "");
        AppRunner.settle();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RoutesTest.class.getResourceAsStream("/routes.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] parts = line.split(" ", 3);
                    System.out.println("== route " + parts[0]);
                    routes.checkThat(parts[0], reach(parts[0], parts[1], parts.length > 2 ? parts[2] : ""), equalTo(parts[1]));
                }
            }
        }
        // A widget's link (Buyer/SellerAppWidgetProvider.handleClickBtn: an intent of its ymtpage link, no action),
        // started from the home screen: the system resolves it through the manifest to the router screen.
        android.content.pm.ResolveInfo link = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(new Intent()
                .setData(android.net.Uri.parse("ymtpage://com.cyrotec.app.mass/supply_hall?pageSource=widget")), android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        routes.checkThat("widget link", link == null ? "not resolved" : link.activityInfo.name, equalTo("com.cyrotec.app.push.activity.RouterActivity"));
    }

    /** Jumps to the route; returns the screen it started, or what is wrong with the start. */
    private static String reach(String route, String screen, String extras) {
        try {
            while (AppRunner.nextStarted() != null) {
                // Starts left by the screens before.
            }
            PluginWorkHelper.jump(route);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = AppRunner.nextStarted();
            if (started == null || started.getComponent() == null) {
                return "nothing started";
            }
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(started.getComponent(), 0);
            String cls = info.targetActivity != null ? info.targetActivity : info.name;
            if (!cls.equals(screen)) {
                return cls;
            }
            Bundle expected = AppRunner.intent(screen, extras).getExtras();
            for (String key : expected == null ? java.util.Collections.<String>emptySet() : expected.keySet()) {
                if (!Objects.equals(expected.get(key), started.getExtras().get(key))) {
                    return "extra " + key + "=" + started.getExtras().get(key);
                }
            }
            Activity activity = AppRunner.start(started);
            shadowOf(Looper.getMainLooper()).idle();
            return activity.isFinishing() || activity.getWindow().getDecorView().isShown() ? cls : "hidden";
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            return root.toString();
        }
    }
}
