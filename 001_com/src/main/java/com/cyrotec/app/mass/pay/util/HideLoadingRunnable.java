package com.cyrotec.app.mass.pay.util;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * Hides the loading dialog only when BaseYMTApp.b().d() is non-null.
 */
public class HideLoadingRunnable implements Runnable {
    final YMTPayUtil util;

    HideLoadingRunnable(YMTPayUtil util) {
        this.util = util;
    }

    @Override
    public void run() {
        if (BaseYMTApp.b().d() != null) {
            util.hideLoadingDialog();
        }
    }
}
