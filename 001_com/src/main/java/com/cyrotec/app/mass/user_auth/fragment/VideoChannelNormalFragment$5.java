/*
 * Runnable that hides the fragment's tipView while attaching a 500 ms upward slide animation.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelNormalFragment$5 implements Runnable {

    VideoChannelNormalFragment$5(VideoChannelNormalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10446, new Class[0], void.class).isSupported) {
            return;
        }
        // The Y offset goes from 0 to -1.0 of the view's own height, so the tip slides up by
        // exactly its height while X stays fixed.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(500);
        // The animation is attached before the view is set to GONE, so it is already in place when
        // the visibility changes.
        fragment.tipView.setAnimation(animation);
        fragment.tipView.setVisibility(View.GONE);
    }


    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChannelNormalFragment fragment;
}
