/*
 * Watches data changes of a StaggeredGridLayoutAdapter. onChanged passes each change notification
 * to the base RecyclerView.AdapterDataObserver behaviour unless the patch proxy takes the call.
 */
package com.cyrotec.app.mass.user.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StaggeredGridLayoutAdapter$1 extends RecyclerView.AdapterDataObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final StaggeredGridLayoutAdapter adapter;

    StaggeredGridLayoutAdapter$1(StaggeredGridLayoutAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // When the proxy reports the call as supported, it has already been handled there, so the
        // base onChanged is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onChanged();
    }
}
