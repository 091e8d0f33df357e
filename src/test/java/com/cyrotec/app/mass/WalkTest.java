package com.cyrotec.app.mass;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.user.activity.OneKeyLoginActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.UserIdeSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A new user on a phone of 360 by 740 dp goes from the start by touch: the privacy dialog, the identity
 * choice, the main tabs, the sign-in form and, back on the tabs, the seller's tabs; on each, every control the code listens to or types into has a size, lies
 * on the screen and takes a tap at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalkTest {

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void aNewUserWalksFromTheStartByTouch() throws Exception {
        AppRunner.startApp();
        Activity screen = AppRunner.open("", "");
        AppRunner.settle();
        screen = step(screen, SplashActivity.class, "btn_agree");
        screen = step(screen, UserIdeSelectActivity.class, "rl_user_ide_select_buyer");
        screen = step(screen, MainActivity.class, "message_tab");
        screen = step(screen, MainActivity.class, "@去登录");
        screen = step(screen, OneKeyLoginActivity.class, "back");
        screen = step(screen, MainActivity.class, "buyer_tab_container");
        screen = step(screen, MainActivity.class, "bubble_view");
        step(screen, SellerMainActivity.class, "");
    }

    /** Checks the screen that the walk reached and its controls, then takes the step, and returns the screen it reaches. */
    private static Activity step(Activity screen, Class<?> expected, String click) throws Exception {
        assertEquals(expected, screen.getClass());
        assertEquals("controls a finger can't use on " + expected.getSimpleName(), "[]", AppRunner.faults(screen).toString());
        return AppRunner.steps(screen, click);
    }
}
