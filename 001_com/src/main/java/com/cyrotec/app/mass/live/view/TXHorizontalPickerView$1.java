/*
 * Listens for adapter data changes on a TXHorizontalPickerView: a change makes the picker rebuild
 * through refresh(), while invalidation empties its first child ViewGroup so no stale item views
 * stay on screen.
 */
package com.cyrotec.app.mass.live.view;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TXHorizontalPickerView$1 extends DataSetObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TXHorizontalPickerView pickerView;

    TXHorizontalPickerView$1(TXHorizontalPickerView view) {
        this.pickerView = view;
    }

    @Override
    public void onChanged() {
        // A hot patch held in changeQuickRedirect can take over this call; when it reports
        // isSupported, the original body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onChanged();
        this.pickerView.refresh();
    }

    @Override
    public void onInvalidated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first child must exist and be a ViewGroup, or the cast and clear below throw.
        super.onInvalidated();
        ((ViewGroup) this.pickerView.getChildAt(0)).removeAllViews();
    }
}
