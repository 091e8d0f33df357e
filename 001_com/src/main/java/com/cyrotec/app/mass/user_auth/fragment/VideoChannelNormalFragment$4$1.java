/*
 * Runnable posted 500 ms after a video list response arrives. It recomputes the fragment's first
 * and last visible positions and visibleItemCount from the layout manager. It then starts playback
 * of the visible video, so autoplay uses positions measured after the new items are laid out.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelNormalFragment$4$1 implements Runnable {

    VideoChannelNormalFragment$4$1(VideoChannelNormalFragment$4 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10445, new Class[0], void.class).isSupported) {
            return;
        }
        // Without a layout manager the position fields keep their old values, but playback is
        // still attempted below.
        if (outer.fragment.layoutManager != null) {
            // Fresh arrays sized to the span count are needed because the layout manager writes
            // one position per span.
            outer.fragment.lastVisiblePositions = new int[outer.fragment.layoutManager.getSpanCount()];
            outer.fragment.firstVisiblePositions = new int[outer.fragment.layoutManager.getSpanCount()];
            outer.fragment.layoutManager.findFirstVisibleItemPositions(outer.fragment.firstVisiblePositions);
            outer.fragment.layoutManager.findLastVisibleItemPositions(outer.fragment.lastVisiblePositions);
            if (outer.fragment.lastVisiblePositions != null) {
                outer.fragment.lastVisiblePosition = VideoChannelNormalFragment.access$12700(outer.fragment, outer.fragment.lastVisiblePositions);
            }

            if (outer.fragment.firstVisiblePositions != null) {
                outer.fragment.firstVisiblePosition = VideoChannelNormalFragment.access$13100(outer.fragment, outer.fragment.firstVisiblePositions);
            }

            // For example, a first position of 2 and a last of 5 give 4 visible items.
            outer.fragment.visibleItemCount = outer.fragment.lastVisiblePosition - outer.fragment.firstVisiblePosition + 1;
        }

        outer.fragment.playVisibleVideo();
    }


    public static ChangeQuickRedirect changeQuickRedirect;
    private final VideoChannelNormalFragment$4 outer;
}
