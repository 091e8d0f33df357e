/*
 * Keeps a horizontal progress bar in step with the container's scroll offset. Primary progress
 * marks the left edge of the visible window and secondary progress marks its right edge. Both are
 * percentages of the function container's width.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.view.ObservableScrollView;
import com.cyrotec.app.util.DisplayUtil;

public class MainPageDiamondAreaView$1 implements ObservableScrollView.ScrollViewListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final MainPageDiamondAreaView owner;

    MainPageDiamondAreaView$1(MainPageDiamondAreaView mainPageDiamondAreaView) {
        this.owner = mainPageDiamondAreaView;
    }

    @Override
    public void onScrollChanged(ObservableScrollView observableScrollView, int i, int i2, int i3, int i4) {
        if (PatchProxy.proxy(new Object[]{observableScrollView, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, 15902, new Class[]{ObservableScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The offset is divided by the container width and truncated. For example, offset 180 with
        // a container 1440 wide gives 12.5, which becomes 12.
        this.owner.progressBar.setProgress((int) ((((float) i) * 1.0f) / ((float) this.owner.functionContainer.getWidth()) * 100.0f));
        // Adding the screen width to the offset gives the right edge. For example, screen 720,
        // offset 180 and width 1440 give 900/1440*100 = 62.5, which is truncated to 62.
        this.owner.progressBar.setSecondaryProgress((int) (((DisplayUtil.getScreenWidth() + i) * 1.0f) / ((float) this.owner.functionContainer.getWidth()) * 100.0f));
    }
}
