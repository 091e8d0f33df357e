/*
 * Chooses whether requests are bound to a page or to a view.
 */
package com.cyrotec.app.internet.api;

import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;

public class APIFactory {

    /**
     * The page check runs first, so an object that is both goes the page route. Otherwise the
     * current activity is used if it is a page, and a null page is the last resort.
     */
    public static APIFetch getApiInstance(Object target) {
        if (target instanceof IStagPage) {
            return new APIStagPageFetch((IStagPage) target);
        } else if (target instanceof View) {
            return new APIViewFetch((View) target);
        } else if (BaseYMTApp.getInstance().getCurrentActivity() != null && BaseYMTApp.getInstance().getCurrentActivity() instanceof IStagPage) {
            return new APIStagPageFetch((IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
        } else {
            return new APIStagPageFetch(null);
        }
    }
}
