/*
 * Runnable that slides the dynamic tip text to the left over 500 ms, sets it to GONE, and stores 1
 * through saveIsShowDynamicTip.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;

public class UserDynamicChannelActivity$13 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;

    UserDynamicChannelActivity$13(UserDynamicChannelActivity userDynamicChannelActivity) {
        this.activity = userDynamicChannelActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.activity.slideAnimation == null) {
            // The animation is built once and then reused. Its end X is the negative of the tip's
            // width on the first run; for example, a 300 px wide tip moves from 0 to -300.
            this.activity.slideAnimation = new TranslateAnimation(0.0f, (float) (0 - this.activity.dynamicTipText.getWidth()), 0.0f, 0.0f);
        }
        this.activity.slideAnimation.setDuration(500);
        this.activity.dynamicTipText.setAnimation(this.activity.slideAnimation);
        this.activity.slideAnimation.startNow();
        // GONE is set in the same call that starts the animation, not after the 500 ms run has
        // finished.
        this.activity.dynamicTipText.setVisibility(View.GONE);
        UserAuthPrefrences.getInstance().saveIsShowDynamicTip(1);
    }
}
