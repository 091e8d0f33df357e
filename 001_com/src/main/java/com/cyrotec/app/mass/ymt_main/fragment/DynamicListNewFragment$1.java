/*
 * Drives paging, row rebinding and video pausing for the fragment's RecyclerView. onScrolled
 * copies the visible window from the layout manager into fragment fields: extraIndex is the last
 * visible position, pendingCount is the first visible position minus one, and lastVisiblePosition
 * and visibleItemCount are derived from them. onScrollStateChanged reads those same fields once
 * scrolling stops, so its results are only as current as the last onScrolled call. On idle it
 * loads the next page when the last adapter item is in view, rebinds the visible normal rows, and
 * then calls autoPlayVideo to restart playback.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.UserCenterConstants;
import com.cyrotec.app.mass.ymt_main.feedView.BCNormalView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleMiddlePicView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleTopLineAdView;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.RxEvents;

public class DynamicListNewFragment$1 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicListNewFragment fragment;


    DynamicListNewFragment$1(DynamicListNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // If PatchProxy reports that the redirect in changeQuickRedirect supports this method, the
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 14337, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // While a request is in flight, all idle handling is skipped, including rebinding and
        // autoplay, so no second page request is issued.
        if (fragment.isLoading) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Load more fires only when the last visible position is the last adapter position.
            // For example, with 21 items it fires only when extraIndex is 20. A list of one item
            // or fewer never triggers it.
            if (fragment.hasMore && fragment.adapter != null && fragment.adapter.getItemCount() > 1
                    && fragment.extraIndex + 1 == fragment.adapter.getItemCount()) {
                fragment.adapter.updateFooterState(false);
                // The next page is requested with the fragment's current pageIndex and pageSize. A
                // null fragmentType is sent as an empty string.
                fragment.requestList(fragment.pageIndex, fragment.pageSize, true, fragment.loadMoreAction,
                        fragment.fragmentType == null ? "" : fragment.fragmentType);
            }
            // pendingCount is the first visible position minus one, so it is -1 when position 0 is
            // visible. It is clamped to 0 so the loop below starts at a valid index.
            if (fragment.pendingCount < 0) {
                fragment.pendingCount = 0;
            }
            if (fragment.recyclerView != null) {
                // The loop covers positions pendingCount through extraIndex - 1. For example, with
                // first visible 5 and last visible 9, pendingCount is 4 and i runs from 4 to 8,
                // rebinding each view tagged "normal" + i.
                for (int i = fragment.pendingCount; i < fragment.extraIndex; i++) {
                    if (fragment.recyclerView
                            .findViewWithTag("normal" + i) != null) {
                        if ((fragment.recyclerView
                                .findViewWithTag("normal" + i)).getVisibility() == View.VISIBLE) {
                            // The view tagged "normal" + i is cast to AdvertFrameLayout, and its
                            // "child" view is cast to BCNormalView.
                            BCNormalView normalView = (BCNormalView) ((AdvertFrameLayout) fragment.recyclerView
                                    .findViewWithTag("normal" + i)).findViewWithTag("child");
                            if (normalView != null && normalView.getVisibility() == View.VISIBLE) {
                                // Rows are rebound only when dataList actually holds an entry at
                                // i.
                                if (fragment.dataList.size() > i) {
                                    normalView.setUpView((UserBusinessCircleEntity) fragment.dataList.get(i),
                                            ((UserBusinessCircleEntity) fragment.dataList.get(i)).getStag(),
                                            fragment.fragmentType == null ? "" : fragment.fragmentType);
                                }
                            }
                        }
                    }
                }
            }
            fragment.autoPlayVideo();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14338, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        if (fragment.layoutManager == null) {
            return;
        }
        // Example: first visible 3 and last visible 7 give extraIndex 7, pendingCount 2,
        // lastVisiblePosition 3 and visibleItemCount 5.
        fragment.extraIndex = fragment.layoutManager.findLastVisibleItemPosition();
        fragment.pendingCount = fragment.layoutManager.findFirstVisibleItemPosition() - 1;
        fragment.lastVisiblePosition = fragment.pendingCount + 1;
        fragment.visibleItemCount = fragment.extraIndex - fragment.lastVisiblePosition + 1;

        // The footer is enabled only while scrolling down and only when more pages remain.
        if (dy > 0 && fragment.hasMore && fragment.adapter != null) {
            fragment.adapter.setFooterViewEnabled(true);
        }
        if (dy > 0) {
            // Any downward scroll posts actionHideMoreChannel with an empty payload.
            RxEvents.getInstance().post(UserCenterConstants.actionHideMoreChannel, "");
        }
        if (null != fragment.recyclerView) {
            RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
            //停止播放
            for (int i = 0; i < fragment.visibleItemCount; i++) {
                if (layoutManager != null) {
                    View child = layoutManager.getChildAt(i);
                    if (child != null) {
                        //先暂停掉所有视频
                        if (child.findViewWithTag("child") instanceof BusinessCircleTopLineAdView
                                || child.findViewWithTag("child") instanceof BusinessCircleMiddlePicView) {
                            AbstractPlayer abstractPlayer = null;
                            if (child.findViewWithTag("child") instanceof BusinessCircleTopLineAdView) {
                                abstractPlayer = ((BusinessCircleTopLineAdView) child.
                                        findViewWithTag("child")).videoPlayer;
                            } else if (child.findViewWithTag("child") instanceof BusinessCircleMiddlePicView) {
                                abstractPlayer = ((BusinessCircleMiddlePicView) child.
                                        findViewWithTag("child")).videoPlayer;
                            }
                            if (abstractPlayer != null) {
                                abstractPlayer.pause();
                            }
                        }
                    }
                }
            }
        }

        // Any scroll movement hides shieldFollowPop if it is showing.
        if (fragment.shieldFollowPop != null && fragment.shieldFollowPop.getVisibility() == View.VISIBLE) {
            fragment.shieldFollowPop.setVisibility(View.GONE);
        }
    }
}
