/*
 * Sets the progress bar's starting state for an unscrolled container and hides the bar when the
 * whole container already fits on screen.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.util.DisplayUtil;

public class MainPageDiamondAreaView$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final MainPageDiamondAreaView owner;

    MainPageDiamondAreaView$2(MainPageDiamondAreaView mainPageDiamondAreaView) {
        this.owner = mainPageDiamondAreaView;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.owner.progressBar.setProgress(0);
        // At offset zero the right edge is the screen width. For example, screen 720 and container
        // 1440 give 50.
        this.owner.progressBar.setSecondaryProgress((int) (((float) (DisplayUtil.getScreenWidth() * 1)) / ((float) this.owner.functionContainer.getWidth()) * 100.0f));
        // 8 and 0 are View.GONE and View.VISIBLE, so the bar shows only when the container is
        // wider than the screen.
        if (DisplayUtil.getScreenWidth() >= this.owner.functionContainer.getWidth()) {
            this.owner.progressBar.setVisibility(8);
        } else {
            this.owner.progressBar.setVisibility(0);
        }
    }
}
