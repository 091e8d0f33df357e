/*
 * Scroll listener that asks for more contact pages as the list nears the end of what has been
 * requested. On each qualifying scroll it raises the fragment's shared pageIndex first and then
 * asks the controller singleton for that page, with a callback that rolls the index back if the
 * load fails.
 */
package com.cyrotec.app.mass.user.fragment;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;

public class MyPhoneBookContactsListFragment$1 implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment fragment;

    MyPhoneBookContactsListFragment$1(MyPhoneBookContactsListFragment myPhoneBookContactsListFragment) {
        this.fragment = myPhoneBookContactsListFragment;
    }

    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (PatchProxy.proxy(new Object[]{absListView, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 7960, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The threshold is (pageIndex - 1) * 20 + 15. With pageIndex 1 it is 15, so a last visible
        // position of 16 moves to page 2 and the threshold becomes 35. The index is raised before
        // the request returns, so later scroll events do not fire again until the position passes
        // the new threshold.
        if (this.fragment.listView.getLastVisiblePosition() > ((this.fragment.pageIndex - 1) * 20) + 15) {
            this.fragment.pageIndex += 1;
            MyPhoneBookController.getInstance().loadPage(this.fragment.pageIndex, new MyPhoneBookContactsListFragment$1$1(this));
        }
    }
}
