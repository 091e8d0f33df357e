package com.cyrotec.app.mass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.activity.UserIdeSelectActivity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.stub.server.ApiServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The program starts from the manifest's Application and launcher; the launcher reaches its next screen, the
 * identity choice of a new user, and choosing to buy opens the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    /** The server answers the splash's ad request with one ad and serves its picture. */
    @BeforeClass
    public static void data() throws Exception {
        System.setProperty(ApiServer.DATA_PROPERTY, new java.io.File(StartTest.class.getResource("/start-data").toURI()).getPath());
    }

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void aNewUserAgreesChoosesBuyerAndReachesTheMainTabs() throws Exception {
        assertTrue(AppRunner.startApp() instanceof HotfixWapperApp);
        Activity splash = AppRunner.open("", "");
        assertEquals(SplashActivity.class, splash.getClass());
        AppRunner.settle();
        AppRunner.click(splash, "btn_agree");
        AppRunner.settle();
        Intent next = AppRunner.nextStarted();
        assertNotNull("the splash screen started no screen", next);
        assertEquals(UserIdeSelectActivity.class.getName(), next.getComponent().getClassName());
        Activity choice = AppRunner.start(next);
        AppRunner.click(choice, "rl_user_ide_select_buyer");
        AppRunner.settle();
        Activity main = AppRunner.follow(choice, 1);
        assertEquals(MainActivity.class, main.getClass());
    }

    /**
     * The same user (agreed and chose to buy before, signed in by phone) starts the app again; the
     * launcher opens the main tabs once, not twice. Runs after the new user's start (the app's state stays).
     */
    @Test
    public void bReturningUserStartsTheNextScreenOnce() throws Exception {
        AppRunner.signedIn(true);
        // A config with no splash wait: the splash leaves in its onCreate, before its onStart.
        ClientConfigManager.setSplashCheckWait(0);
        AppRunner.open("", "");
        AppRunner.settle();
        Intent next = AppRunner.nextStarted();
        assertNotNull("the splash screen started no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the splash screen started a second screen", AppRunner.nextStarted());
    }

    /**
     * A later start asks for the splash ad and shows it, its skip text counting down from the config's 3 s,
     * and opens the main tabs once when the count ends.
     */
    @Test
    public void cReturningUserSeesTheSplashAdCountDown() throws Exception {
        AppPreferences.getInstance().setSplashDuration(3);
        ClientConfigManager.setSplashCheckWait(30000);
        Activity splash = AppRunner.open("", "");
        TextView skip = splash.findViewById(R.id.tv_ad_splash);
        // The ad's answer and picture come on the network's threads; the device's clock stands meanwhile.
        for (int i = 0; i < 200 && !skip.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("跳过 3", skip.getText().toString());
        assertNull("the splash screen left while its ad showed", AppRunner.nextStarted());
        AppRunner.settle();
        Intent next = AppRunner.nextStarted();
        assertNotNull("the splash screen started no screen when the ad's count ended", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the splash screen started a second screen", AppRunner.nextStarted());
    }
}
