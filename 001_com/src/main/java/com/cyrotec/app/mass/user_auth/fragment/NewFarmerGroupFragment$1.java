/*
 * Scroll listener that implements load-more paging for the comment list. onScroll records the
 * index just past the last visible row, and onScrollStateChanged asks the fragment to load the
 * next page when that index has reached the adapter's count and the fragment's hasMoreComments
 * flag is set.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewFarmerGroupFragment$1 implements AbsListView.OnScrollListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment fragment;

    NewFarmerGroupFragment$1(NewFarmerGroupFragment newFarmerGroupFragment) {
        this.fragment = newFarmerGroupFragment;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (PatchProxy.proxy(new Object[]{absListView, new Integer(i)}, this, changeQuickRedirect, false, 10287, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: first visible 10 with 5 rows visible gives lastVisibleIndex 15, and with 15
        // adapter items loadComments(true) runs. An empty adapter never triggers loading.
        if (this.fragment.commentAdapter.getCount() > 0 && this.fragment.lastVisibleIndex >= this.fragment.commentAdapter.getCount() && this.fragment.hasMoreComments) {
            this.fragment.loadComments(true);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (PatchProxy.proxy(new Object[]{absListView, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 10288, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This is the first visible position plus the number of visible rows, which is one past
        // the last visible position.
        this.fragment.lastVisibleIndex = i + i2;
    }
}
