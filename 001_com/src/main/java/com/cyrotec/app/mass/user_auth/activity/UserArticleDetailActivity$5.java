/*
 * Scroll listener that drives paging of the comment list. onScroll records where the visible
 * window ends in the activity. onScrollStateChanged uses that value to request the next page once
 * scrolling stops at the bottom and more comments remain.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserArticleDetailActivity$5 implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    UserArticleDetailActivity$5(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (PatchProxy.proxy(new Object[]{absListView, Integer.valueOf(i)}, this, changeQuickRedirect, false, 8981, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // State 0 is the idle state. Example: with 10 comments the next page loads only when
        // lastVisibleItem is at least 11 and hasMore is true.
        if (i == 0 && activity.commentAdapter.getCount() > 0 && activity.lastVisibleItem >= activity.commentAdapter.getCount() + 1 && activity.hasMore) {
            activity.loadComments(true);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (PatchProxy.proxy(new Object[]{absListView, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, changeQuickRedirect, false, 8982, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // First visible position plus visible count gives the position just past the last visible
        // row. For example, first 5 and 7 rows visible give 12.
        activity.lastVisibleItem = i + i2;
        activity.loadedCount = i;
    }
}
