/*
 * Scroll listener that drives paging for the fragment's list. onScrolled records the last visible
 * position and turns on the adapter footer on upward swipes while more pages exist.
 * onScrollStateChanged uses that recorded position to request the next page once scrolling stops
 * at the end of the list.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelSearchFragment$1 extends RecyclerView.OnScrollListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final VideoChannelSearchFragment fragment;

	VideoChannelSearchFragment$1(VideoChannelSearchFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// When a Robust patch reports it handled the call, the patched code replaces this body.
		if (PatchProxy.proxy(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 10469, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onScrollStateChanged(recyclerView, newState);

		// The loading check blocks a second request while one is running, and hasMore stops
		// requests after the last page.
		if (!fragment.loading && fragment.hasMore) {
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				if (fragment.hasMore && fragment.adapter.getItemCount() > 1) {
					// Fires only when the last item is visible: with 20 items, last index 19 gives
					// 19 + 1 == 20, so the next page is fetched.
					if (fragment.lastVisiblePosition + 1 == fragment.adapter.getItemCount()) {
							fragment.fetchList(fragment.page, fragment.pageSize, true, fragment.loadMoreAction, fragment.fragmentType);
					}
				}
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (PatchProxy.proxy(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 10470, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onScrolled(recyclerView, dx, dy);
		// Stored on the fragment so the idle check above can use the position from the latest
		// scroll.
		fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
		if (dy > 0) { // 上划
			if (fragment.hasMore) {
				fragment.adapter.setFooterViewEnabled(true);
			}
		}
	}
}
