/*
 * Scroll listener for the activity's chat list. On each scroll, once the list has moved past its
 * first item, it reapplies item backgrounds so the topmost visible row carries one background
 * resource and every other visible row another. Positions come from activity.layoutManager and
 * views from activity.chatRecycler, both owned by the activity.
 */
package com.cyrotec.app.mass.live.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePublisherActivity$1 extends RecyclerView.OnScrollListener
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$1(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        // Scroll state changes go only to the default RecyclerView handling.
        if (PatchProxy.proxy(new Object[] {
    recyclerview, Integer.valueOf(i)
}, this, changeQuickRedirect, false, 1838, new Class[] {
    RecyclerView.class, Integer.TYPE
}, Void.TYPE).isSupported)
        {
            return;
        } else
        {
            super.onScrollStateChanged(recyclerview, i);
            return;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        if (!PatchProxy.proxy(new Object[] {
    recyclerview, Integer.valueOf(i), Integer.valueOf(j)
}, this, changeQuickRedirect, false, 1839, new Class[] {
    RecyclerView.class, Integer.TYPE, Integer.TYPE
}, Void.TYPE).isSupported)
        {
            int k = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
            // k is -1 (RecyclerView.NO_POSITION) when no item is fully visible, and 0 at the top
            // of the list; in both cases backgrounds stay as they are. Example: with k = 3 and
            // visible positions 2 to 6, position 2 gets 0x7f080123 and positions 3 to 6 get
            // 0x7f080125.
            if (k > 0)
            {
                // The first visible item gets its own background, the rest the regular one
                int l = activity.layoutManager.findFirstVisibleItemPosition();
                while (l <= activity.layoutManager.findLastVisibleItemPosition()) 
                {
                    if (l == activity.layoutManager.findFirstVisibleItemPosition())
                    {
                        // A laid-out position without a bound view holder returns null and is
                        // skipped.
                        if (activity.chatRecycler.findViewHolderForLayoutPosition(l) != null
                                && activity.chatRecycler.findViewHolderForLayoutPosition(l).itemView != null)
                        {
                            activity.chatRecycler.findViewHolderForLayoutPosition(l).itemView.setBackgroundResource(0x7f080123);
                        }
                    } else
                    if (activity.chatRecycler.findViewHolderForLayoutPosition(l) != null
                            && activity.chatRecycler.findViewHolderForLayoutPosition(l).itemView != null)
                    {
                        activity.chatRecycler.findViewHolderForLayoutPosition(l).itemView.setBackgroundResource(0x7f080125);
                    }
                    l++;
                }
            }
        }
    }
}
