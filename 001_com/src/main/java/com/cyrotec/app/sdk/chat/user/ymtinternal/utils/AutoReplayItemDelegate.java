/*
 * Keeps auto-reply item views in a SparseArray keyed by each item's view type; addItem fills it
 * and getItems reads it back.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.BaseAutoReplyItem;

public class AutoReplayItemDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SparseArray<BaseAutoReplyItem> items;

    public AutoReplayItemDelegate() {
        this.items = new SparseArray<>();
    }

    public void addItem(BaseAutoReplyItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 24921, new Class[]{BaseAutoReplyItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (item == null) {
            throw new RuntimeException("ItemProvider can not be null");
        } else {
            int viewType = item.getViewType();
            // The first item for a view type wins, and a later item with the same type is dropped
            // without notice. A null item throws instead.
            if (this.items.get(viewType) == null) {
                this.items.put(viewType, item);
            }

        }
    }

    /**
     * Returns the live array, so any change a caller makes shows up here.
     */
    public SparseArray<BaseAutoReplyItem> getItems() {
        return this.items;
    }
}
