/*
 * Copies the preview image's measured size onto layout params just before the first draw, once
 * measurement has run.
 */
package com.cyrotec.app.mass.fragment;

import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ZoomVideoFragment$3 implements ViewTreeObserver.OnPreDrawListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ZoomVideoFragment fragment;

    ZoomVideoFragment$3(ZoomVideoFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onPreDraw() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1806, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Removed first, so the copy runs only once instead of before every draw.
        this.fragment.previewImage.getViewTreeObserver().removeOnPreDrawListener(this);
        // At this point measurement has run, so these hold real sizes; read in initViews, they
        // would still be 0.
        int width = this.fragment.previewImage.getMeasuredWidth();
        int height = this.fragment.previewImage.getMeasuredHeight();
        this.fragment.playButton.getLayoutParams().width = width;
        this.fragment.previewImage.getLayoutParams().height = height;
        // Returning true lets the pending frame draw.
        return true;
    }
}
