/*
 * Hides refreshTipView with a slide-up animation. The view is attached to a 500 ms
 * TranslateAnimation and then set to GONE in the same step.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicDBCacheFragment$13 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;

    DynamicDBCacheFragment$13(DynamicDBCacheFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9799, new Class[0], void.class).isSupported) {
          return;
      }
      // The y delta runs from 0 to -1 relative to the view itself, so the tip moves up by exactly
      // its own height.
      TranslateAnimation up = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
              TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
      up.setDuration(500);
      fragment.refreshTipView.setAnimation(up);
      fragment.refreshTipView.setVisibility(View.GONE);

    }
}
