/*
 * When an animation on the tab icon ends, clears the icon's rotation and switches the icon and
 * label to the first tab's selected image and title. It then tells buyerFragment to refresh tab 2.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.manager.MainDataHelpManager;

public class MainActivity$10 implements android.animation.Animator.AnimatorListener {

    final MainActivity activity;

    MainActivity$10(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12807, new Class[]{android.animation.Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // On this early return, removeListener has not run yet, so the listener stays attached and
        // fires again at the animator's next end.
        if (activity.tabIcon.getTag() == null || activity.buyerFragment == null) {
            return;
        }
        // Detaching before the updates makes the remaining steps run once per registration of this
        // listener.
        animation.removeListener(this);
        // Resets whatever rotation the animation left on the icon before the new drawable is set.
        activity.tabIcon.setRotation(0);

        activity.buyerFragment.refreshTab(2);
        activity.tabIcon.setImageDrawable(MainDataHelpManager.getInstance().getTabSelectedIcon1(BaseYMTApp.getContext()));
        // After this line the tag is non-null, so the tag guard above passes on any later call.
        activity.tabIcon.setTag(R.drawable.main_tab_icon_purchase_selected_on);
        activity.tabLabel.setText(MainDataHelpManager.getInstance().getTab1Title());
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
