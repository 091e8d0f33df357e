/*
 * Scroll listener for the activity's chat list. Once the list has scrolled away from its first
 * item, it restyles the rows on screen: the topmost visible row gets one background drawable and
 * every other visible row gets another. onScrollStateChanged only forwards to the superclass.
 */
package com.cyrotec.app.mass.live.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$5 extends RecyclerView.OnScrollListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$5(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        if (!PatchProxy.proxy(new Object[]{recyclerview, new Integer(i)}, this, changeQuickRedirect, false, 1760, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onScrollStateChanged(recyclerview, i);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j) {
        // The body runs only when no patch claims the call and the first fully visible position is
        // above 0. When that position is 0, or -1 because no row is fully visible, the backgrounds
        // are left as they are.
        if (!PatchProxy.proxy(new Object[]{recyclerview, new Integer(i), new Integer(j)}, this, changeQuickRedirect, false, 1761, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && activity.chatLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
            // The parameter i is reused as the loop index, so the horizontal scroll delta is
            // discarded. Example: if positions 3 to 7 are visible, position 3 gets the first
            // drawable and positions 4 to 7 get the second.
            i = activity.chatLayoutManager.findFirstVisibleItemPosition();
            while (i <= activity.chatLayoutManager.findLastVisibleItemPosition()) {
                if (i == activity.chatLayoutManager.findFirstVisibleItemPosition()) {
                    // A position whose view holder is not bound returns null and is skipped.
                    if (activity.chatRecyclerView.findViewHolderForLayoutPosition(i) != null && activity.chatRecyclerView.findViewHolderForLayoutPosition(i).itemView != null) {
                        activity.chatRecyclerView.findViewHolderForLayoutPosition(i).itemView.setBackgroundResource(0x7f080123);
                    }
                } else if (activity.chatRecyclerView.findViewHolderForLayoutPosition(i) != null && activity.chatRecyclerView.findViewHolderForLayoutPosition(i).itemView != null) {
                    activity.chatRecyclerView.findViewHolderForLayoutPosition(i).itemView.setBackgroundResource(0x7f080125);
                }
                i++;
            }
        }
    }
}
