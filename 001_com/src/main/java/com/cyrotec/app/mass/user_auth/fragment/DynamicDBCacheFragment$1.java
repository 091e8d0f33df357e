/*
 * Tracks the list's visible window and drives paging from the local cache. onScroll writes
 * firstVisibleIndex, lastVisibleIndex and previousFirstVisible into the fragment. When hosted in
 * UserDynamicChannelActivity it also updates the new-message bar and hides the keyboard. When
 * scrolling goes idle, onScrollStateChanged reads those same fields to decide whether to load the
 * next database page after lastDbId, and to rebind the item views that are on screen.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicChannelActivity;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListDynamicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleTopicView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class DynamicDBCacheFragment$1 implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;

    DynamicDBCacheFragment$1(DynamicDBCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 9794, new Class[]{AbsListView.class, int.class}, void.class).isSupported) {
            return;
        }
        // While a load is running, scroll-state changes are ignored, so no second database page is
        // requested and no views are rebound.
        if (fragment.loading) {
            return;
        }
        // The flag is set true on every unguarded state change and turned back to false only when
        // a database load is about to start.
        fragment.setAdapterInit(true);
        // The load check compares list positions, including headers, with the adapter count. With
        // 20 items, firstVisibleItem 15 and 6 visible give lastVisibleIndex 21, which is at least
        // 20 + 1, so loading starts if hasMore is set and the adapter is non-empty.
        if (scrollState == SCROLL_STATE_IDLE) {
            //加载缓存数据
            if (fragment.listAdapter != null && fragment.listAdapter.getCount() > 0 && fragment.lastVisibleIndex >= fragment.listAdapter.getCount() + 1 && fragment.hasMore) {
                fragment.setAdapterInit(false);
                // lastDbId is the cursor left by the previous cached page; it is passed as a
                // string.
                fragment.loadMoreFromDb(String.valueOf(fragment.lastDbId));
            }
            // firstVisibleIndex is firstVisibleItem - 1, so it is -1 while the header is the top
            // row; clamping to 0 keeps entities.get(i) from being called with -1.
            if (fragment.firstVisibleIndex < 0) {
                fragment.firstVisibleIndex = 0;
            }
            // i is used both in the view tags and as an index into entities; only a view found by
            // its tag and currently VISIBLE is set up again with the entity at i.
            for (int i = fragment.firstVisibleIndex; i < fragment.lastVisibleIndex; i++) {
                BusinessCircleListDynamicView currentDynamicView = (BusinessCircleListDynamicView) fragment.listView.findViewWithTag("dynamic_view" + i);
                if (currentDynamicView != null && currentDynamicView.getVisibility() == View.VISIBLE) {
                    currentDynamicView.setUpView(fragment.entities.get(i), true, true, fragment.entities.get(i).getStag());
                }
                BusinessCircleTopicView currentTopicView = (BusinessCircleTopicView) fragment.listView.findViewWithTag("topic_view" + i);
                if (currentTopicView != null && currentTopicView.getVisibility() == View.VISIBLE) {
                    currentTopicView.setUpView(fragment.entities.get(i), true);
                }
                //如果Item中还包含其他含有图片的View，可以写在这
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 9795, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // lastVisibleIndex is an exclusive end position that counts header rows, unlike
        // firstVisibleIndex below.
        fragment.lastVisibleIndex = firstVisibleItem + visibleItemCount;
        //不把headerView考虑在内
        fragment.firstVisibleIndex = firstVisibleItem - 1;
        // Work happens only when the top row changed since the last callback and the host is
        // UserDynamicChannelActivity.
        if (firstVisibleItem != fragment.previousFirstVisible && fragment.getAttachActivity() instanceof UserDynamicChannelActivity) {
            if (fragment.getAttachActivity() != null) {
                // Because the positions differ here, >= means the list moved down; only then is
                // the message bar updated, with -1 as the count. Moving up only hides the
                // keyboard.
                if (firstVisibleItem >= fragment.previousFirstVisible) {
                    ((UserDynamicChannelActivity) fragment.getAttachActivity()).updateNewMessageBar(true, -1);
                }

                //关闭键盘。
                ((YmtPluginActivity) fragment.getAttachActivity()).hideImm();
            }
        }
        // Stored after the comparison, so the next callback compares against this one.
        fragment.previousFirstVisible = firstVisibleItem;
    }
}
