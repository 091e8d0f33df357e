/*
 * A TimerTask that raises the soft keyboard for a given view of the activity when the timer fires,
 * unless a Robust patch handles the call.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimerTask;

class SquareSearchShowKeyboardTask extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SquareSearchActivity activity;
    final View view;

    SquareSearchShowKeyboardTask(SquareSearchActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13288, new Class[0], void.class).isSupported) {
            return;
        }
        // Both calls use the activity's InputMethodManager. showSoftInput asks to show the
        // keyboard for view, and toggleSoftInput follows with SHOW_FORCED as its show flag and
        // HIDE_IMPLICIT_ONLY as its hide flag.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
