/*
 * Interpolates a view's height between two LayoutParams for an animator. While the view still
 * exists, the result is written into the view's own params.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.animation.TypeEvaluator;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class HeightEvaluator implements TypeEvaluator<ViewGroup.LayoutParams> {

    private WeakReference<View> viewRef;

    public HeightEvaluator(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public ViewGroup.LayoutParams evaluate(float fraction, ViewGroup.LayoutParams startValue, ViewGroup.LayoutParams endValue) {
        if (viewRef != null && viewRef.get() != null) {
            ViewGroup.LayoutParams layoutParams = viewRef.get().getLayoutParams();
            // The interpolation is linear and truncated: start 100, end 300 and fraction 0.5 give
            // 200. Width and other fields keep the view's values.
            layoutParams.height = (int) (startValue.height + fraction * (endValue.height - startValue.height));
            return layoutParams;
        }
        // Once the view has been collected, a new params object with MATCH_PARENT width carries
        // the height instead.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (startValue.height + fraction * (endValue.height - startValue.height)));
    }
}
