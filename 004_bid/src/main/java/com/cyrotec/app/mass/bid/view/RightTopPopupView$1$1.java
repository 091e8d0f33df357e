/*
 * Runnable that calls PluginWorkHelper.goMain to open the main page; hidePopup posts it 10 ms
 * after hiding the popup.
 */
package com.cyrotec.app.mass.bid.view;

import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

class RightTopPopupView$1$1 implements Runnable {
    final RightTopPopupView$1 popup;

    RightTopPopupView$1$1(final RightTopPopupView$1 popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        PluginWorkHelper.goMain("");//跳转到主页
    }
}
