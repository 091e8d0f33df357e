/*
 * Scroll listener that drives paging and autoplay for VideoChannelNormalFragment. It reads and
 * writes the fragment's loading, hasMore, page and visible-position fields directly. onScrolled
 * keeps firstVisiblePosition, lastVisiblePosition and visibleItemCount current.
 * onScrollStateChanged relies on those values when scrolling stops: it may request the next page,
 * releases the playing video and starts the one now visible.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelNormalFragment$1 extends RecyclerView.OnScrollListener {

    VideoChannelNormalFragment$1(VideoChannelNormalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onScrollStateChanged(RecyclerView recyclerview, int newState) {
        if (PatchProxy.proxy(new Object[]{recyclerview, new Integer(newState)}, this, changeQuickRedirect, false, 10440,
                new Class[]{RecyclerView.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onScrollStateChanged(recyclerview, newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so paging and playback changes happen only
        // once the list stops moving, and never while a request is in flight.
        if (!fragment.loading && fragment.hasMore && newState == 0) {
            if (fragment.layoutManager != null) {
                int childCount = fragment.layoutManager.getChildCount();
                int itemCount = fragment.layoutManager.getItemCount();
                // lastVisiblePosition is the value stored by the latest onScrolled. With 20 items,
                // a last visible position of 19 requests the next page, while 18 does not.
                if (childCount > 0 && newState == 0 && fragment.lastVisiblePosition == itemCount - 1 && fragment.channelType != null) {
                fragment.requestVideoList(fragment.page, fragment.pageSize, true, fragment.loadMoreType, fragment.channelType);
                }
            }
            // The current player is released before playVisibleVideo, so two videos never play at
            // once after a scroll.
            if (fragment.playingView != null && fragment.playingView.player != null) {
                fragment.playingView.releaseVideo();
            }
            fragment.playVisibleVideo();
        }
    }


    public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerview, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect,
                false, 10441, new Class[]{RecyclerView.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onScrolled(recyclerview, dx, dy);
        // Load-more is enabled on the adapter only for downward scrolls (positive dy) while more
        // pages remain.
        if (dy > 0 && fragment.hasMore && fragment.adapter != null) {
        fragment.adapter.setLoadMoreEnabled(true);
        }
        if (fragment.layoutManager != null) {
        // These arrays are reallocated on every scroll callback with one slot per span, because
        // findFirst/LastVisibleItemPositions fill one position per span.
        fragment.lastVisiblePositions = new int[fragment.layoutManager.getSpanCount()];
        fragment.firstVisiblePositions = new int[fragment.layoutManager.getSpanCount()];
        fragment.layoutManager.findFirstVisibleItemPositions(fragment.firstVisiblePositions);
        fragment.layoutManager.findLastVisibleItemPositions(fragment.lastVisiblePositions);
            if (fragment.lastVisiblePositions != null) {
                // The per-span arrays are reduced to single positions by access$12700 and
                // access$13100.
                fragment.lastVisiblePosition = VideoChannelNormalFragment.access$12700(fragment, fragment.lastVisiblePositions);
            }

            if (fragment.firstVisiblePositions != null) {
                fragment.firstVisiblePosition = VideoChannelNormalFragment.access$13100(fragment, fragment.firstVisiblePositions);
            }

            // The count includes both ends: a first position of 3 and a last of 7 give 5 visible
            // items.
            fragment.visibleItemCount = -fragment.firstVisiblePosition + (
                    1 + fragment.lastVisiblePosition);
        }
    }


    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChannelNormalFragment fragment;
}
