package com.cyrotec.stub.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.AppRunner;
import com.cyrotec.app.mass.news.api.NewsApi;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** A request of the news list screen goes through the started app's API to the stand-in and back to its callback. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApiServerTest {
    static File data;

    @BeforeClass
    public static void dataFolder() throws Exception {
        data = Files.createTempDirectory("server-data").toFile();
        System.setProperty(ApiServer.DATA_PROPERTY, data.getPath());
    }

    /** The program started as the start command starts it (its requests go to the stand-in), signed in earlier. */
    @Before
    public void startApp() throws Exception {
        AppRunner.startApp();
        AppRunner.agreed();
        AppRunner.holdSession("1");
    }

    @After
    public void stopApp() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void listScreenGetsTheItemsOfItsFile() throws Exception {
        write("pub/v10/news/column.json", "{\"status\":0,\"result\":[{\"news_id\":\"7\",\"title\":\"Apple prices today\"}]}");
        assertEquals("items: Apple prices today", send());
    }

    @Test
    public void failureStatusReachesTheFailureBranch() throws Exception {
        write("pub/v10/news/column.json", "{\"status\":1003,\"msg\":\"column closed\"}");
        assertEquals("failed: column closed", send());
    }

    /**
     * Sends the news list screen's request the way the news screens send theirs, with a callback
     * that branches as NewsColumnListFragment's does, and waits for it on the main looper.
     */
    private String send() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        API.fetch(new NewsApi.NewsColumnRequest(3, 0, 20), new APICallback<NewsApi.NewsColumnResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NewsApi.NewsColumnResponse response) {
                if (response != null && !response.isStatusError()) {
                    outcome.set("items: " + response.getResult().get(0).getTitle());
                } else {
                    outcome.set("failed: " + response.getMsg());
                }
            }

            @Override
            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                outcome.set("failed: http " + httpStatusCode);
            }
        });
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }

    private static void write(String path, String json) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }
}
