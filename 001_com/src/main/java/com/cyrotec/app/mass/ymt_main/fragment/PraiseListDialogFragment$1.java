/*
 * Runnable that stops the bottom sheet holding the given view from being hidden and sets its peek
 * height to the view's measured height. It needs measurement to have happened first, since a view
 * that has not been measured reports a height of 0.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PraiseListDialogFragment$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PraiseListDialogFragment fragment;
    final View view;

    PraiseListDialogFragment$1(PraiseListDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14662, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The parent's layout params must be CoordinatorLayout params, or the cast throws.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) this.view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // With no behavior attached, nothing changes. Any behavior that is attached is cast to
        // BottomSheetBehavior.
        if (null != behavior) {
            BottomSheetBehavior bse = (BottomSheetBehavior) behavior;
            bse.setHideable(false);
            bse.setPeekHeight(view.getMeasuredHeight());
        }
    }
}
