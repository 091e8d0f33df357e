/*
 * Static helpers that pass an action or page URL straight to YmtRouter. They run the action, build
 * its Intent, or open a page, either plainly, with one string argument, or with a request code so
 * a result can come back.
 */
package com.cyrotec.app.mass.router;

import android.content.Intent;

import com.cyrotec.app.component.YmtRouter;

public class BaseRouter {
    public static void navigate(String actionUrl) {
        YmtRouter.executeAction(actionUrl);
    }

    public static Intent buildIntent(String actionUrl) {
        return YmtRouter.getIntent(actionUrl);
    }

    public static void openPage(String pageUrl) {
        YmtRouter.open(pageUrl);
    }

    public static void openPageForResult(String pageUrl, int requestCode) {
        YmtRouter.openRoute(pageUrl, requestCode);
    }

    public static void openPageWithArg(String pageUrl, String object) {
        YmtRouter.open(pageUrl, object);
    }

    /**
     * Only delegates to openPageForResult, so both names open the same route in the same way.
     */
    public static void routeForResult(String pageUrl, int requestCode) {
        openPageForResult(pageUrl, requestCode);
    }
}
