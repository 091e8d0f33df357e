/*
 * Restores the tab bar once the publish panel's closing animation ends. The panel and its mask
 * become GONE (8), the tab group gets back its saved background, and the publish tab button
 * becomes VISIBLE (0) again. The start and repeat callbacks do nothing.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainActivity$9 implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainActivity activity;

    MainActivity$9(MainActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12817, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            this.activity.publishPanel.setVisibility(8);
            this.activity.publishPanelMask.setVisibility(8);
            // When no background was saved, the tab group falls back to a fixed resource instead.
            if (this.activity.tabBackground != null) {
                this.activity.tabGroup.setBackground(this.activity.tabBackground);
            } else {
                this.activity.tabGroup.setBackgroundResource(2131099899);
            }
            this.activity.publishTabButton.setVisibility(0);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
