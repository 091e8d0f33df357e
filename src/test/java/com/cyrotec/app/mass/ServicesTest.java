package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;

import android.app.Service;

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
 * Each service of the jobs list (services.txt) is created in the started app, as the system creates it when
 * the app starts or binds it. One app start serves them all; each service is its own check.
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
    public void eachServiceIsCreated() throws Exception {
        AppRunner.startApp();
        AppRunner.agreed();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ServicesTest.class.getResourceAsStream("/services.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    services.checkThat(line, created(line), equalTo("created"));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static String created(String service) {
        try {
            Robolectric.buildService((Class<Service>) Class.forName(service)).create().get();
            return "created";
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            return root.toString();
        }
    }
}
