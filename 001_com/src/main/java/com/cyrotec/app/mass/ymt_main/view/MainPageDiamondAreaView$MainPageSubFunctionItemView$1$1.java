/*
 * Clears the unread count on a tapped item's unread view. The item's click listener posts this
 * with a one-second delay.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainPageDiamondAreaView$MainPageSubFunctionItemView$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageDiamondAreaView$MainPageSubFunctionItemView$1 parentClick;

    MainPageDiamondAreaView$MainPageSubFunctionItemView$1$1(MainPageDiamondAreaView$MainPageSubFunctionItemView$1 mainPageDiamondAreaView$MainPageSubFunctionItemView$1) {
        this.parentClick = mainPageDiamondAreaView$MainPageSubFunctionItemView$1;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The item view is reached through the click listener that created this runnable.
        this.parentClick.itemView.unreadView.clearUnreadIntNum();
    }
}
