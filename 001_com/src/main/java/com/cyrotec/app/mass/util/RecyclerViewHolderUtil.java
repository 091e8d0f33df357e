/*
 * A RecyclerView view holder that remembers findViewById results for each item view, so binding a
 * recycled row again skips the search of the view tree.
 */
package com.cyrotec.app.mass.util;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RecyclerViewHolderUtil extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect quickRedirect;

    public RecyclerViewHolderUtil(View itemView) {
        super(itemView);
    }

    public <T extends View> T findCachedView(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, quickRedirect, false, 2769, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) ((View) result.result);
        } else {
            // 尝试从 itemView 的 tag 中获取缓存的 View Views 缓存相应的 view 以便第二次使用时直接从缓存中读取
            SparseArray<View> viewSparseArray = (SparseArray<View>) itemView.getTag();
            // The cache lives in itemView's tag, so the tag must not be used for anything else. A
            // tag that is not a SparseArray makes the cast above throw ClassCastException.
            if (viewSparseArray == null) {
                viewSparseArray = new SparseArray<>();
                itemView.setTag(viewSparseArray);
            }
            View viewChild = viewSparseArray.get(id);
            // An id missing from the layout stores null, and get returns that as a miss, so
            // lookups for such an id search the tree every time.
            if (viewChild == null) {
                viewChild = itemView.findViewById(id);
                viewSparseArray.put(id, viewChild);
            }
            return (T) viewChild;
        }
    }

    /**
     * Alias of findCachedView. The caller's assignment fixes T through an unchecked cast.
     */
    public <T extends View> T getView(int id) {
        return findCachedView(id);
    }
}
