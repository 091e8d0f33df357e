/*
 * Keeps the template strip centred. When a scroll settles, it either moves the selected item back
 * to the centre line or, after a finger drag, picks the visible item closest to centre and scrolls
 * to it. It reads and writes flags on the fragment: TouchFlagListener sets isTouch, and isAutoFix
 * says whether a programmatic correction is still allowed. Each scroll step also invalidates the
 * visible children so they redraw.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.sdk.media.tool.utils.CenterItemUtils;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    CenterScrollListener(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 25878, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // Acts only when the list has come to rest, since 0 is RecyclerView.SCROLL_STATE_IDLE.
        // Dragging and settling states are ignored.
        if (newState == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            Log.i("ccb", "onScrollStateChanged:首个item: " + firstItemPosition + "  末尾item:" + lastItemPosition);
            // The correction runs only when four things hold: the selected item is laid out
            // (findViewByPosition returns null for positions that are not laid out), auto-fix is
            // on, the stop did not follow a drag, and the fragment is still attached to an
            // activity.
            if (layoutManager.findViewByPosition(this.shootFragment.curSelectPosition) != null && this.shootFragment.isAutoFix && !this.shootFragment.isTouch && this.shootFragment.getActivity() != null) {
                int curItemLeft = layoutManager.findViewByPosition(this.shootFragment.curSelectPosition).getLeft();
                // This is the item width in pixels. The threshold below is the left edge a centred
                // item would have, plus a 2 px tolerance.
                int childWidth = BaseYMTApp.getContext().getResources().getDimensionPixelOffset(R.dimen.px_152);
                Log.i("ccb", "onScrollStateChanged:居中item的Left: " + curItemLeft + "---" + (this.shootFragment.centerToLiftDistance - (childWidth / 2) + 2));
                // Example: with centerToLiftDistance 540 and a 152 px item, the threshold is 540 -
                // 76 + 2 = 466, so a left edge of 470 triggers re-centring. Only drift to the
                // right is corrected. Clearing isAutoFix first means the next idle event does not
                // repeat the correction.
                if (curItemLeft > this.shootFragment.centerToLiftDistance - (childWidth / 2) + 2) {
                    this.shootFragment.isAutoFix = false;
                    this.shootFragment.scrollToCenter(this.shootFragment.curSelectPosition, false);
                }
            }
            // After a user drag, auto-fix is re-enabled and the touch flag is consumed, so each
            // gesture produces only one snap.
            if (this.shootFragment.isTouch) {
                this.shootFragment.isAutoFix = true;
                this.shootFragment.isTouch = false;
                // This is the middle visible position, using integer division. For example, first
                // 3 and last 8 give 3 + 5/2 = 5.
                int vis = firstItemPosition + ((lastItemPosition - firstItemPosition) / 2);
                this.shootFragment.centerViewItems.clear();
                // At position 0 the neighbour search is skipped and the list snaps straight to the
                // first item.
                if (vis != 0) {
                    // Measures the middle item and its two neighbours (vis-1, vis, vis+1), skips
                    // any that are not laid out, and records each one's distance from the centre
                    // line.
                    for (int position = vis - 1; position < vis + 2; position++) {
                        View tmpItemView = recyclerView.getLayoutManager().findViewByPosition(position);
                        if (tmpItemView != null) {
                            int width = tmpItemView.getWidth();
                            int left = tmpItemView.getLeft();
                            int itemCenter = left + (width / 2);
                            this.shootFragment.centerViewItems.add(new CenterItemUtils.CenterViewItem(position, Math.abs(this.shootFragment.centerToLiftDistance - itemCenter)));
                        }
                    }
                    // vis becomes the candidate nearest the centre. For example, centres 400, 560
                    // and 720 against 540 give distances 140, 20 and 180, so the middle one wins.
                    vis = CenterItemUtils.getMinDifferItem(this.shootFragment.centerViewItems).position;
                }
                this.shootFragment.scrollToCenter(vis, false);
            }
        }
    }

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 25879, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        int i = 0;
        // Every attached child is invalidated on each scroll step so each visible item view
        // redraws.
        while (i < recyclerView.getChildCount()) {
            recyclerView.getChildAt(i).invalidate();
            i++;
        }
    }
}
