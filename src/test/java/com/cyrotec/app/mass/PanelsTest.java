package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.stub.server.ApiServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Each panel (fragment) of the jobs list (panels.txt) shows in a screen of the started app. A line names the
 * panel, then optionally the screen that hosts it in the code ("-" for a plain fragment activity; a panel's
 * class for a panel that its host panel makes, the host shown in a plain fragment activity), the
 * arguments its callers give it ("-" for none), the extras the host is opened with (both in AppRunner's
 * -Dextras form; the arguments also in ScreensTest's entity forms) and what the host's page then asks for that makes the panel (AppRunner's -Dcall form).
 * One app start serves them all, as an account that signed in earlier; the server stand-in answers from
 * src/test/resources/server-data (the pages that hosts make from their lists). Each panel is its own check.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PanelsTest {

    @Rule
    public ErrorCollector panels = new ErrorCollector();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void eachPanelShowsInAScreen() throws Exception {
        // The hosts that fill their pages from the server get the answers of the test's data folder.
        System.setProperty(ApiServer.DATA_PROPERTY, new File(PanelsTest.class.getResource("/server-data").toURI()).getPath());
        AppRunner.startApp();
        AppRunner.agreed();
        AppRunner.holdSession("1");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PanelsTest.class.getResourceAsStream("/panels.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    panels.checkThat(line, shown(line.split("\\s+")), equalTo("shown"));
                }
            }
        }
    }

    /** The praise list that a Flutter page asks for (its showDialog event, through the ymt_main router) shows over it. */
    @Test
    public void praiseListShowsOnAFlutterPagesRequest() throws Exception {
        AppRunner.startApp();
        AppRunner.agreed();
        androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity)
                AppRunner.start(AppRunner.intent("com.cyrotec.app.mass.flutter.FlutterPageActivity", "url=praise"));
        AppRunner.settle();
        java.util.Map<Object, Object> arguments = new java.util.HashMap<>();
        arguments.put("data", "[{\"user_name\":\"a\",\"user_id\":2}]");
        com.idlefish.flutterboost.FlutterBoost.instance().getPlugin().sendEventToNative("showDialog", arguments);
        AppRunner.settle();
        androidx.fragment.app.Fragment dialog = held(page.getSupportFragmentManager(), "com.cyrotec.app.mass.ymt_main.fragment.PraiseListDialogFragment");
        org.junit.Assert.assertTrue(dialog != null && dialog.isAdded());
    }

    /**
     * The buyer home page makes its recommend tab from the tab list that its last answer left in the app's
     * preferences (the request it asks with names no path in this build): as an account that ran before.
     */
    @Test
    public void buyerHomeMakesItsRecommendTab() throws Exception {
        AppRunner.startApp();
        AppRunner.agreed();
        AppRunner.holdSession("1");
        YMTApp.getApp().getAppPrefs().setMainTabFragments("{\"status\":0}");
        org.junit.Assert.assertEquals("shown", shown(new String[]{"com.cyrotec.app.mass.fragment.BuyerRecommendListFragment",
                "com.cyrotec.app.mass.fragment.BuyerMainPageFragment"}));
    }

    /** The panel of that class that the host itself shows (in its pages or in one of its panels), if any. */
    private static androidx.fragment.app.Fragment held(androidx.fragment.app.FragmentManager manager, String panel) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            androidx.fragment.app.Fragment found = fragment.getClass().getName().equals(panel) ? fragment
                    : fragment.getHost() != null ? held(fragment.getChildFragmentManager(), panel) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Shown the way its host shows it: the one the host shows itself when it opens, else one made here,
     * added to the host's content (a dialog panel shown over it) with the
     * host's fragment manager, support or platform as the panel's kind, and resumed with it.
     */
    private static String shown(String[] line) {
        try {
            // A host panel (one that makes the panel itself) is shown in a plain fragment activity.
            boolean inPanel = line.length > 1 && !line[1].equals("-") && !Activity.class.isAssignableFrom(Class.forName(line[1]));
            Activity host = line.length > 1 && !line[1].equals("-") && !inPanel
                    ? AppRunner.start(AppRunner.intent(line[1], line.length > 3 ? line[3] : ""))
                    : Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            if (inPanel) {
                ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, (androidx.fragment.app.Fragment) Class.forName(line[1]).getDeclaredConstructor().newInstance()).commitNow();
            }
            // The host's requests answer and it adds the pages they name.
            AppRunner.settle();
            if (line.length > 4) {
                // What the host's page asks for that makes the panel (AppRunner's -Dcall form).
                AppRunner.call(host, line[4]);
                AppRunner.settle();
            }
            Intent given = AppRunner.intent(host.getClass().getName(), line.length > 2 ? line[2] : "");
            ScreensTest.putEntities(given, line.length > 2 ? line[2] : "");
            Bundle arguments = given.getExtras();
            androidx.fragment.app.Fragment held = host instanceof androidx.fragment.app.FragmentActivity
                    ? held(((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager(), line[0]) : null;
            if (held != null) {
                return held.isAdded() ? "shown" : "not added";
            }
            if (inPanel || line.length > 4) {
                return "not made by its host";
            }
            Object panel = Class.forName(line[0]).getDeclaredConstructor().newInstance();
            boolean added;
            if (panel instanceof androidx.fragment.app.Fragment) {
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) panel;
                fragment.setArguments(arguments);
                androidx.fragment.app.FragmentManager manager = ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager();
                if (fragment instanceof androidx.fragment.app.DialogFragment) {
                    ((androidx.fragment.app.DialogFragment) fragment).showNow(manager, "panel");
                } else {
                    manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
                }
                AppRunner.settle();
                added = fragment.isAdded();
            } else {
                android.app.Fragment fragment = (android.app.Fragment) panel;
                fragment.setArguments(arguments);
                if (fragment instanceof android.app.DialogFragment) {
                    ((android.app.DialogFragment) fragment).show(host.getFragmentManager(), "panel");
                } else {
                    host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
                }
                host.getFragmentManager().executePendingTransactions();
                AppRunner.settle();
                added = fragment.isAdded();
            }
            return added ? "shown" : "not added";
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            StackTraceElement at = null;
            for (StackTraceElement e : root.getStackTrace()) {
                if (e.getClassName().startsWith("com.cyrotec") || e.getClassName().startsWith("com.quabevik")) {
                    at = e;
                    break;
                }
            }
            return root + " @ " + at;
        }
    }
}
