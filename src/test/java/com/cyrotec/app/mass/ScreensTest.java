package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.stub.server.ApiServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each screen of the jobs list (screens.txt: the class, then the extras its callers give, in
 * AppRunner's -Dextras form, plus the object extras of putEntities; "* " first for a signed-in user) opens in the
 * started app: created, started, resumed and shown. A line that starts with "! " is a screen that closes itself
 * there (an entry or callback screen, or one that needs what the run can't give: a recorded video file, the startup
 * config that waits for a session refresh): it must close. One app start serves
 * them all; each screen is its own check, named in its failure.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreensTest {

    @Rule
    public ErrorCollector screens = new ErrorCollector();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void eachScreenOpens() throws Exception {
        // Screens that fill themselves from the server get the answers of the test's data folder.
        System.setProperty(ApiServer.DATA_PROPERTY, new java.io.File(ScreensTest.class.getResource("/server-data").toURI()).getPath());
        AppRunner.startApp();
        AppRunner.agreed();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ScreensTest.class.getResourceAsStream("/screens.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    boolean closes = line.startsWith("! ");
                    line = line.replaceFirst("^! ", "");
                    // "* " first: opened by a user who signed in by phone earlier (a session and a bound phone).
                    AppRunner.signedIn(line.startsWith("* "));
                    AppRunner.allowPermissions();
                    String[] parts = line.replaceFirst("^\\* ", "").split(" ", 2);
                    System.out.println("== screen " + parts[0]);
                    screens.checkThat(parts[0], opens(parts[0], parts.length > 1 ? parts[1] : ""), equalTo(closes ? "closes" : "opens"));
                }
            }
        }
    }

    /**
     * The extras callers build as objects: {@code key:sa=a,b} a string array, {@code key:json:<class>={...}}
     * an entity (Serializable or Parcelable) read from JSON with the app's own Gson.
     */
    static void putEntities(Intent intent, String extras) throws Exception {
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            String key = eq > 0 ? pair.substring(0, eq) : "";
            if (key.endsWith(":sa")) {
                intent.putExtra(key.substring(0, key.length() - 3), pair.substring(eq + 1).split(","));
            } else if (key.contains(":json:")) {
                Object entity = JsonHelper.fromJson(pair.substring(eq + 1), Class.forName(key.substring(key.indexOf(":json:") + 6)));
                String name = key.substring(0, key.indexOf(":json:"));
                if (entity instanceof Parcelable) {
                    intent.putExtra(name, (Parcelable) entity);
                } else {
                    intent.putExtra(name, (Serializable) entity);
                }
            }
        }
    }

    private static String opens(String screen, String extras) {
        try {
            Intent intent = AppRunner.intent(screen, extras.replaceAll("[^;=]*:(sa|json:[^;=]*)=[^;]*", ""));
            putEntities(intent, extras);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> screenController = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).create();
            Activity activity = screenController.get();
            // As on a device, a screen that finishes in onCreate goes no further (no start or resume).
            if (!activity.isFinishing()) {
                screenController.start().postCreate(null).resume().visible();
            }
            shadowOf(Looper.getMainLooper()).idle();
            return activity.isFinishing() ? "closes" : activity.getWindow().getDecorView().isShown() ? "opens" : "hidden";
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            return root.toString();
        }
    }
}
