/*
 * One-shot layout listener that moves the query view's scrollView to a horizontal offset after the
 * next global layout. The offset is the current tab value of the view's option entity.
 */
package com.cyrotec.app.mass.supply.view;

import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SupplyFragmentQueryWithTagView$1 implements ViewTreeObserver.OnGlobalLayoutListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final SupplyFragmentQueryWithTagView queryView;

    SupplyFragmentQueryWithTagView$1(SupplyFragmentQueryWithTagView supplyFragmentQueryWithTagView) {
        this.queryView = supplyFragmentQueryWithTagView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If there is no option entity, no scroll happens, but the listener is still removed.
        if (this.queryView.optionEntity != null) {
            this.queryView.scrollView.scrollTo(this.queryView.optionEntity.getCurrentTab(), 0);
        }
        // Removing itself makes the scroll run once. Left registered, it would reset the scroll on
        // every later layout pass.
        this.queryView.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
