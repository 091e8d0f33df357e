/*
 * Animator listener that ties the target's visibility to a show or hide animation. When showing,
 * the view becomes VISIBLE at the start so the animation can be seen. When hiding, it becomes GONE
 * only at the end, so it stays on screen while animating out.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SquareAreaView$3 extends AnimatorListenerAdapter
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True for a show animation, false for a hide; it is fixed at construction.
     */
    final boolean show;
    final View target;

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (PatchProxy.isSupport(new Object[] { animator }, this, changeQuickRedirect, false, 16631, new Class[] { Animator.class }, void.class))
        {
            PatchProxy.accessDispatchVoid(new Object[] { animator }, this, changeQuickRedirect, false, 16631, new Class[] { Animator.class }, void.class);
            return;
        }
        super.onAnimationEnd(animator);
        // GONE (8) takes the view out of layout once the hide has finished; a show animation
        // leaves visibility unchanged here.
        if (!show)
            target.setVisibility(8);
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        if (PatchProxy.isSupport(new Object[] { animator }, this, changeQuickRedirect, false, 16630, new Class[] { Animator.class }, void.class))
        {
            PatchProxy.accessDispatchVoid(new Object[] { animator }, this, changeQuickRedirect, false, 16630, new Class[] { Animator.class }, void.class);
            return;
        }
        // VISIBLE (0) is set before the animation's first frame, so a view that was GONE is
        // present while it animates in.
        if (show)
            target.setVisibility(0);
        super.onAnimationStart(animator);
    }

    SquareAreaView$3(boolean flag, View view)
    {
        show = flag;
        target = view;
    }
}
