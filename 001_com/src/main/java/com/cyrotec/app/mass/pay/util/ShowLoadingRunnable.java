/*
 * Shows DialogHelper's progress dialog from a Runnable. It pairs with HideLoadingRunnable, though
 * hiding goes through the util while showing calls DialogHelper directly against the current
 * activity.
 */
package com.cyrotec.app.mass.pay.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;

/**
 * Shows the progress dialog. It does nothing when BaseYMTApp.getInstance().getCurrentActivity() is null.
 */
public class ShowLoadingRunnable implements Runnable {
    final YMTPayUtil util;

    ShowLoadingRunnable(YMTPayUtil util) {
        this.util = util;
    }

    @Override
    public void run() {
        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        }
    }
}
