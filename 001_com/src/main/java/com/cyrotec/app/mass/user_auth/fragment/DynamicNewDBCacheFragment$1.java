/*
 * Scroll listener for the fragment's list that reads and writes the fragment's fields directly.
 * onScrolled records the first and last visible positions and shows or hides the host activity's
 * floating UI by scroll direction. It also posts a fake pull-to-refresh once the list reaches the
 * top while a refresh is pending. When scrolling stops, onScrollStateChanged uses the stored
 * positions to load the next page at the end of the list. It then redraws the visible advert
 * views.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicChannelActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListNewDynamicView;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;

public class DynamicNewDBCacheFragment$1 extends RecyclerView.OnScrollListener {

	public static ChangeQuickRedirect changeQuickRedirect;

	final DynamicNewDBCacheFragment fragment;

	DynamicNewDBCacheFragment$1(DynamicNewDBCacheFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// When PatchProxy reports the call as supported, none of the idle handling runs.
		if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 9969, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		super.onScrollStateChanged(recyclerView, newState);

		// While a load is running, scroll-state changes are ignored completely, including the
		// advert refresh and showing the floating button.
		if (fragment.loading) return;
		fragment.setAdapterInit(true);

		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			// Load more needs an adapter, hasMore, and more than one item, so a list with a single
			// item never loads another page.
			if (fragment.adapter != null && fragment.hasMore && fragment.adapter.getItemCount() > 1) {
				// lastVisiblePosition comes from onScrolled; with 20 items, a value of 19 means
				// the last row is visible. The next page is requested from lastDbId.
				if (fragment.lastVisiblePosition + 1 == fragment.adapter.getItemCount()) {
					//恢复原状，防止多次下滑导致多次load more
					fragment.adapter.setLoadMoreState(false);
					fragment.loadMore(String.valueOf(fragment.lastDbId));
				}
			}
			// 遍历可见范围内的Item，若判断为广告，且为显示状态，则进行刷新
			if (fragment.firstVisiblePosition < 0) {
				fragment.firstVisiblePosition = 0;
			}
			// The loop covers firstVisiblePosition up to, but not including, lastVisiblePosition.
			// Each index is used both in the view tag "normal"+index and as an index into
			// dataList.
			for (int visible = fragment.firstVisiblePosition; visible < fragment.lastVisiblePosition; visible++) {
				AdvertFrameLayout advertFrameLayout = (AdvertFrameLayout) fragment.recyclerView.findViewWithTag("normal" + visible);
				if (advertFrameLayout != null && advertFrameLayout.getVisibility() == View.VISIBLE) {
					BusinessCircleListNewDynamicView childView = (BusinessCircleListNewDynamicView) advertFrameLayout.findViewWithTag("child");
					// The size check keeps dataList.get(visible) in range when the list is shorter
					// than the visible window.
					if (childView != null && childView.getVisibility() == View.VISIBLE && fragment.dataList.size() > visible) {
						// A null type is passed as an empty string.
						childView.setUpView((UserBusinessCircleEntity) fragment.dataList.get(visible), true, true, ((UserBusinessCircleEntity) fragment.dataList.get(visible)).getStag(), fragment.type == null ? "" : fragment.type);
					}
				}
			}

			// The floating button is shown again whenever scrolling stops, whatever the direction
			// was.
			if (fragment.getAttachActivity() instanceof UserDynamicChannelActivity) {
				((UserDynamicChannelActivity) fragment.getAttachActivity()).showFloatingButton();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9970, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		super.onScrolled(recyclerView, dx, dy);

		// lastVisiblePosition keeps the raw adapter position, while firstVisiblePosition below is
		// shifted by one for the header. The two values therefore use different bases.
		fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
		fragment.firstVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition() - 1;// 减去headView的影响
		// The footer is enabled only while scrolling down with more data to load.
		if (dy > 0 && fragment.hasMore && fragment.adapter != null) {
			fragment.adapter.setFooterViewEnabled(true);
		}

		if (fragment.getAttachActivity() instanceof UserDynamicChannelActivity) {
			// Scrolling up shows the floating button. Scrolling down hides it, closes the channel
			// popup and updates the new-message bar. When dy is 0, the activity is not touched.
			if (dy < 0) {
				((UserDynamicChannelActivity) fragment.getAttachActivity()).showFloatingButton();
			} else if (dy > 0) {
				((UserDynamicChannelActivity) fragment.getAttachActivity()).hideFloatingButton();
				((UserDynamicChannelActivity) fragment.getAttachActivity()).dismissChannelPopup();
				((UserDynamicChannelActivity) fragment.getAttachActivity()).updateNewMessageBar(true, -1);
			}
		}

		// This checks the layout's unshifted first position, so 0 means the header row is visible.
		if (fragment.layoutManager.findFirstVisibleItemPosition() == 0) {//滑到顶部时模拟一次下拉刷新
			// pendingRefresh is cleared before posting, so staying at the top and scrolling again
			// does not queue a second fake gesture.
			if (fragment.pendingRefresh) {
				fragment.pendingRefresh = false;
				// Posting to the handler runs the gesture after this scroll callback returns, not
				// inside it.
				fragment.handler.post(new DynamicNewDBCacheFragment$1$1(this));
			}
		}
	}
}
