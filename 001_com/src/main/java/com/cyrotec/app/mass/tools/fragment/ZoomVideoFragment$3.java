/*
 * On the first draw pass after layout, gives a ZoomVideoFragment's play button the cover image's
 * measured width and pins the cover's height to its measured value.
 */
package com.cyrotec.app.mass.tools.fragment;

import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ZoomVideoFragment$3 implements ViewTreeObserver.OnPreDrawListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ZoomVideoFragment fragment;

    ZoomVideoFragment$3(final ZoomVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // The patch proxy is asked first, and a supported result's Boolean becomes the return
        // value.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6848, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // Runs once: size the play button and cover from the cover's first measurement.
        this.fragment.coverImage.getViewTreeObserver().removeOnPreDrawListener(this);
        final int measuredWidth = this.fragment.coverImage.getMeasuredWidth();
        final int measuredHeight = this.fragment.coverImage.getMeasuredHeight();
        // For example, a cover measured at 1080 by 608 gives the button width 1080 and the cover a
        // fixed height of 608.
        this.fragment.playButton.getLayoutParams().width = measuredWidth;
        this.fragment.coverImage.getLayoutParams().height = measuredHeight;
        // Returning true lets this draw pass go ahead.
        return true;
    }
}
