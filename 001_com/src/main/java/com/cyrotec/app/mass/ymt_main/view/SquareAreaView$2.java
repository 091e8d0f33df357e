/*
 * Animator update listener that drives a view's height frame by frame. Each animated Integer value
 * becomes the layout height and the view is laid out again, so an animator running between two
 * heights expands or collapses the target.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SquareAreaView$2 implements ValueAnimator.AnimatorUpdateListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewGroup.LayoutParams params;
    final View target;

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        if (PatchProxy.isSupport(new Object[] { valueanimator }, this, changeQuickRedirect, false, 16629, new Class[] { ValueAnimator.class }, void.class))
        {
            PatchProxy.accessDispatchVoid(new Object[] { valueanimator }, this, changeQuickRedirect, false, 16629, new Class[] { ValueAnimator.class }, void.class);
            return;
        } else
        {
            // The animator must produce Integer values, as ofInt does; a float animator would make
            // this cast throw. Example: a frame value of 120 sets params.height to 120 pixels.
            int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
            params.height = i;
            // The params are set again so the view takes the new height, and requestLayout
            // schedules the measure pass that applies it.
            target.setLayoutParams(params);
            target.requestLayout();
            return;
        }
    }

    SquareAreaView$2(ViewGroup.LayoutParams layoutparams, View view)
    {
        params = layoutparams;
        target = view;
    }
}
