/*
 * Wraps the pay util's hideLoadingDialog call in a Runnable, so hiding the loading dialog can be
 * posted or scheduled like any other task.
 */
package com.cyrotec.app.mass.pay.util;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * Hides the loading dialog only when BaseYMTApp.getInstance().getCurrentActivity() is non-null.
 */
public class HideLoadingRunnable implements Runnable {
    final YMTPayUtil util;

    HideLoadingRunnable(YMTPayUtil util) {
        this.util = util;
    }

    @Override
    public void run() {
        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
            util.hideLoadingDialog();
        }
    }
}
