/*
 * Runnable that refreshes the fragment's visible-range fields from the layout manager and then
 * starts playing the visible video. Unlike the scroll listener, it reuses existing position arrays
 * and allocates them only when they are still null. It can therefore run before any scroll has
 * happened.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelNormalFragment$6 implements Runnable {

    VideoChannelNormalFragment$6(VideoChannelNormalFragment videochannelnormalfragment) {
        super();
        this.fragment = videochannelnormalfragment;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10447, new Class[0], void.class).isSupported) {
            return;
        }
        if (fragment.layoutManager != null) {
            // The arrays are allocated lazily here with one slot per span, covering the case where
            // no scroll callback has created them yet.
            if (fragment.lastVisiblePositions == null) {
                fragment.lastVisiblePositions = new int[fragment.layoutManager.getSpanCount()];
            }
            if (fragment.firstVisiblePositions == null) {
                fragment.firstVisiblePositions = new int[fragment.layoutManager.getSpanCount()];
            }
            fragment.layoutManager.findFirstVisibleItemPositions(fragment.firstVisiblePositions);
            fragment.layoutManager.findLastVisibleItemPositions(fragment.lastVisiblePositions);
            if (fragment.lastVisiblePositions != null) {
                // Each per-span array is reduced to a single position via access$12700 and
                // access$13100.
                fragment.lastVisiblePosition = VideoChannelNormalFragment.access$12700(fragment, fragment.lastVisiblePositions);
            }

            if (fragment.firstVisiblePositions != null) {
                fragment.firstVisiblePosition = VideoChannelNormalFragment.access$13100(fragment, fragment.firstVisiblePositions);
            }

            // A first position of 0 and a last of 2 give 3 visible items.
            fragment.visibleItemCount = fragment.lastVisiblePosition - fragment.firstVisiblePosition + 1;
        }

        // playVisibleVideo runs even without a layout manager, using whatever positions were
        // stored earlier.
        fragment.playVisibleVideo();
    }


    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChannelNormalFragment fragment;
}
