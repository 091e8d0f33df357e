package com.cyrotec.stub.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.log.APILoger;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.tasks.DebugScopeTask;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.AppActivityManager;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** A request of the news list screen goes through the app's API to the stand-in and back to its callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiServerTest.App.class)
public class ApiServerTest {
    static File data;
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("server-data").toFile();
        server = ApiServer.start(data);
    }

    /** What the app's start does for the API (YMTSupportApp), then its host setting pointed at the stand-in. */
    @Before
    public void pointAppAtServer() {
        AppActivityManager.getInstance().registerActivityCallbacks();
        API.init2(new APILoger());
        BaseAppPreferences.getInstance().putStringCommit("setAppHost", server.authority());
        new DebugScopeTask().run();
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

    /** A provider of the app's interfaces: the named answers, else false, 0, "" or null. */
    @SuppressWarnings("unchecked")
    static <T> T provider(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (answers.containsKey(method.getName())) return answers.get(method.getName());
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class || r == long.class || r == short.class || r == byte.class) return r == long.class ? (Object) 0L : (Object) 0;
            if (r == String.class) return "";
            return r.isArray() ? java.lang.reflect.Array.newInstance(r.getComponentType(), 0) : null;
        });
    }

    /** The host application as far as the API reads it: a logged-in user with a session, the main process. */
    public static class App extends BaseYMTApp {
        /** Leaves out BaseYMTApp's instrumentation hook: Robolectric has no ActivityThread.sCurrentActivityThread. */
        @Override
        public void onCreate() {}
        public void showToast(int id, String msg) {}
        public com.cyrotec.app.interfaces.IUserInfoProvider getUserInfoProvider() {
            return provider(com.cyrotec.app.interfaces.IUserInfoProvider.class, Map.of("isLoggedIn", true, "getSessionKey", "session".getBytes()));
        }
        public com.cyrotec.app.interfaces.ICommonUIProvider getCommonUIProvider() { return provider(com.cyrotec.app.interfaces.ICommonUIProvider.class, Map.of()); }
        public com.cyrotec.app.interfaces.IPhoneNumberProvider getPhoneNumberProvider() { return provider(com.cyrotec.app.interfaces.IPhoneNumberProvider.class, Map.of()); }
        public com.cyrotec.app.interfaces.IAppInfoProvider getAppInfo() { return provider(com.cyrotec.app.interfaces.IAppInfoProvider.class, Map.of()); }
        public com.cyrotec.app.interfaces.IDeviceInfoProvider getDeviceInfoProvider() { return provider(com.cyrotec.app.interfaces.IDeviceInfoProvider.class, Map.of()); }
        public com.cyrotec.app.interfaces.IConfigProvider getConfig() {
            return provider(com.cyrotec.app.interfaces.IConfigProvider.class, Map.of("getClientConfig", R.raw.client_config));
        }
        public com.cyrotec.app.interfaces.IProcessInfoProvider getProcessInfoProvider() {
            return provider(com.cyrotec.app.interfaces.IProcessInfoProvider.class, Map.of("isMainProcess", true));
        }
        public void reportEvent(String eventId, String label) {}
        public String getAppUserId() { return ""; }
        public void setCurrentActivity(Activity activity) {}
        public boolean isRelease() { return false; }
        public boolean isDebug() { return false; }
        public int getReleaseType() { return 0; }
        public Class<? extends Activity> getLaunchActivity() { return null; }
        public void setDebugMode(boolean mode) {}
        public String getAppKey() { return ""; }
        public String getServerUrl() { return ""; }
        public String getMarketChannel() { return ""; }
        public String getAppDeviceId() { return ""; }
        public Activity getCurrentActivity() { return null; }
        public boolean isInBackground() { return false; }
        public boolean isNightMode() { return false; }
        public IStagPage getCurrentPage() { return null; }
        public IStagPage getStagPage(String pageName) { return null; }
        public String getSessionId() { return ""; }
        public String getToken() { return ""; }
        public String getPageName() { return ""; }
        public String getPageId() { return ""; }
        public Map<String, String> getExtraData() { return Collections.emptyMap(); }
        public int getAppId() { return 1; }
        public String getAppVersionName() { return ""; }
        public boolean isAppInitialized() { return true; }
        public void initAppAfterPermission() {}
    }
}
