/*
 * Holds one PopupCoverWindow in a lazily created singleton and forwards show, showNextCover and
 * dismiss to it, doing nothing when none is set. removePopupCoverWindow dismisses the held window
 * and drops it. setPopupCoverWindow replaces the held window without dismissing the old one and
 * returns the singleton for chaining.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.widget.PopupWindow;

public class PopupCoverWindowManager {
    private PopupCoverWindow popupWindow;
    private static PopupCoverWindowManager instance;

    public static PopupCoverWindowManager getInstance() {
        if (instance == null) {
            synchronized (PopupCoverWindowManager.class) {
                if (instance == null)
                    instance = new PopupCoverWindowManager();
            }
        }
        return instance;
    }

    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public boolean isShowing() {
        // The field is read once, so the null check and the isShowing call use the same window.
        PopupWindow window = this.popupWindow;
        return window != null && window.isShowing();
    }

    public void removePopupCoverWindow() {
        dismiss();
        this.popupWindow = null;
    }

    public PopupCoverWindowManager setPopupCoverWindow(PopupCoverWindow popupWindow) {
        this.popupWindow = popupWindow;
        return getInstance();
    }

    public void show() {
        if (popupWindow != null)
            popupWindow.show();
    }

    public void showNextCover() {
        if (popupWindow != null)
            popupWindow.showNextCover();
    }
}
