package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Records the list's scroll state so setUpView can restore it on the next bind.
 */
public class FollowCardView$3 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCardView cardView;

    FollowCardView$3(FollowCardView view) {
        this.cardView = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14003, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView.getLayoutManager() != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Child 0 is the first laid-out item, which may be partly scrolled off; its left edge and
            // adapter position form the pair later passed to scrollToPositionWithOffset. With no
            // children the last saved values are kept.
            View childAt = linearLayoutManager.getChildAt(0);
            if (childAt != null) {
                cardView.scrollOffset = childAt.getLeft();
                cardView.scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).getPosition(childAt);
            }
        }
    }
}
