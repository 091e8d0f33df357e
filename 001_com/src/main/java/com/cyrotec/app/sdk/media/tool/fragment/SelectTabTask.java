/*
 * Selects a template tab by index. The list position is the tab index shifted by
 * childViewHalfCount, and that position is stored as both the selected and the current position
 * before it is scrolled to the centre.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectTabTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;
    final int tab;

    SelectTabTask(ShootVideoFragment shootVideoFragment, int i) {
        this.shootFragment = shootVideoFragment;
        this.tab = i;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: with childViewHalfCount 2, tab 0 maps to list position 2. Both fields are set
        // before scrollToCenter so the scroll listener's re-centring sees the new target.
        this.shootFragment.selectPosition = this.shootFragment.childViewHalfCount + this.tab;
        this.shootFragment.curSelectPosition = this.shootFragment.childViewHalfCount + this.tab;
        this.shootFragment.scrollToCenter(this.shootFragment.childViewHalfCount + this.tab, false);
    }
}
