/*
 * Scroll listener for the fragment's dialog list with two jobs. When scrolling stops near the end,
 * it flags a load-more and calls the presenter's updateItemPosition. While scrolling, it records
 * the first visible child's height and top in the fragment's itemRecords, then maps the fragment's
 * scroll offset to an alpha for the top bar. All state it reads and writes lives on the fragment.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.sdk.chat.main.ymtinternal.contract.MessageDialogsContract;
import com.cyrotec.app.sdk.chat.main.ymtinternal.entity.ItemRecord;

public class MessageDialogsFragment$2 implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageDialogsFragment fragment;

    MessageDialogsFragment$2(MessageDialogsFragment messageDialogsFragment) {
        this.fragment = messageDialogsFragment;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (PatchProxy.proxy(new Object[]{absListView, new Integer(i)}, this, changeQuickRedirect, false, 23735, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only when the list is idle (state 0 is SCROLL_STATE_IDLE), no load is in progress,
        // and the last visible position is at least dialogs.size() + 1. With 20 dialogs, that
        // means position 21 or later.
        if (!this.fragment.isLoadingMore && i == 0 && ((ListView) this.fragment.refreshListView.getRefreshableView()).getLastVisiblePosition() >= this.fragment.dialogs.size() + 1) {
            this.fragment.isLoadingMore = true;
            if (!PhoneNumberManager.getInstance().isLoggedIn()) {
                return;
            }
            ((MessageDialogsContract.Presenter) this.fragment.mPresenter).updateItemPosition(this.fragment.dialogs.size() - 4, this.fragment.pageSize);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        ItemRecord itemRecord;
        if (PatchProxy.proxy(new Object[]{absListView, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 23736, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With the top bar disabled, all three bar views are hidden (8 is View.GONE), and neither
        // firstVisibleItem nor item geometry is updated.
        if (!this.fragment.topBarEnabled) {
            this.fragment.topBar.setVisibility(8);
            this.fragment.topBarDivider.setVisibility(8);
            this.fragment.topBarCover.setVisibility(8);
            return;
        }
        this.fragment.firstVisibleItem = i;
        View childAt = absListView.getChildAt(0);
        if (childAt != null) {
            // Reuses the record already stored for this position when one exists, so the entry at
            // position i is refreshed in place.
            ItemRecord itemRecord2 = (ItemRecord) this.fragment.itemRecords.get(i);
            if (itemRecord2 == null) {
                itemRecord = new ItemRecord();
            } else {
                itemRecord = itemRecord2;
            }
            itemRecord.height = childAt.getHeight();
            itemRecord.top = childAt.getTop();
            this.fragment.itemRecords.append(i, itemRecord);
            int scrollOffset = this.fragment.getScrollOffset();
            int dimensionPixelSize = this.fragment.getResources().getDimensionPixelSize(R.dimen.px_40);
            // fraction of the scroll past the first px_40, clamped to [0, 1]
            float f = ((scrollOffset - dimensionPixelSize) * 1.0f) / dimensionPixelSize;
            // Example with px_40 at 40 px: offset 30 gives -0.25, clamped to alpha 0; offset 60
            // gives alpha 0.5; offset 100 gives 1.5, which is sent as 1.
            if (f < 0.0f) {
                f = 0.0f;
            }
            if (f > 1.0f) {
                this.fragment.setTopBarAlpha(1.0f);
            } else if (f == 0.0f) {
                this.fragment.setTopBarAlpha(0.0f);
            } else {
                this.fragment.setTopBarAlpha(f);
            }
        }
    }
}
