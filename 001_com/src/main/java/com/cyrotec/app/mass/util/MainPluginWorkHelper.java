package com.cyrotec.app.mass.util;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.mass.router.MainRouter;

/**
 * Page jumps of the host's own screens, by the page urls the router knows.
 */
public class MainPluginWorkHelper {

    public static Intent buildIntent(String url) {
        return BaseRouter.buildIntent(url);
    }

    public static void openPage(String url) {
        BaseRouter.openPage(url);
    }

    /**
     * Opens the main page, which then opens the encoded page given (empty for none).
     */
    public static void openMainPage(String ymtPageEncodedUrl) {
        MainRouter.openMainPage(ymtPageEncodedUrl);
    }

    public static Intent getMainPageIntent() {
        return BaseRouter.buildIntent("main_page");
    }

    /**
     * The intent a text push opens: the page its argument names, else the main page.
     */
    public static Intent createTextIntent(String text, String arg1) {
        Intent intent = TextUtils.isEmpty(arg1) ? null : BaseRouter.buildIntent(arg1);
        return intent != null ? intent : getMainPageIntent();
    }

    /**
     * Carries out the action a push names, at once when asked to.
     */
    public static void handleIntentAction(String action, boolean immediately) {
        if (immediately && !TextUtils.isEmpty(action)) {
            BaseRouter.navigate(action);
        }
    }

    public static void jumpForResult(String url, int requestCode) {
        BaseRouter.openPageForResult(url, requestCode);
    }
}
