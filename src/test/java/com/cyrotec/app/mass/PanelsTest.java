package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Each service of the jobs list (panels.txt) is created in the started app, as the system creates it when
 * the app starts or binds it. One app start serves them all; each service is its own check.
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
        AppRunner.startApp();
        AppRunner.agreed();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PanelsTest.class.getResourceAsStream("/panels.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    panels.checkThat(line, shown(line), equalTo("shown"));
                }
            }
        }
    }

    /** Shown the way a screen shows it: added to a fragment activity's content and resumed with it. */
    private static String shown(String panel) {
        try {
            androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) Class.forName(panel).getDeclaredConstructor().newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            return fragment.isAdded() ? "shown" : "not added";
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            return root.toString();
        }
    }
}
