/*
 * Chooses an IRxAPI adapter for the caller: an IStagPage or a View is wrapped directly, and
 * anything else, including null, falls back to the current activity when it is an IStagPage.
 */
package com.cyrotec.app.internet.api;

import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;

/**
 * rx api工厂
 */
public class RxAPIFactory {
    public static IRxAPI getRxAPI(Object object) {
        IRxAPI rxAPI = null;

        if (object instanceof IStagPage) {
            rxAPI = new RxStagPageAPI((IStagPage) object);
        } else if (object instanceof View) {
            rxAPI = new RxViewAPI((View) object);
        } else {
            if (BaseYMTApp.getInstance().getCurrentActivity() != null && BaseYMTApp.getInstance().getCurrentActivity() instanceof IStagPage) {
                rxAPI = new RxStagPageAPI((IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
            } else {
                // There is no usable page, but an adapter is still returned, so callers never get
                // null.
                rxAPI = new RxStagPageAPI(null);
            }
        }

        return rxAPI;
    }
}
