/*
 * Applies a page of loaded items to the fragment's list and refreshes the adapter. It updates the
 * paging state: lastDbId, hasMore and the end marker. It then stops the refresh spinner and clears
 * loading, which lets the scroll listener trigger the next load.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;

import java.util.List;

public class DynamicNewDBCacheFragment$11 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment fragment;

    final List items;

    DynamicNewDBCacheFragment$11(DynamicNewDBCacheFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9973, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // lastDbId takes the db_id of the last item, and the next loadMore starts from it.
        if (items != null && items.size() > 0) {
            fragment.dataList.addAll(items);//增加数据集
            fragment.lastDbId = ((UserBusinessCircleEntity) items.get(items.size() - 1)).db_id;
        }
        // Only a null or empty page ends paging; a short non-empty page still leaves hasMore true.
        fragment.hasMore = items != null && items.size() > 0;
        // The contains check keeps endEntity from being added twice when several empty pages
        // arrive in a row.
        if (!fragment.hasMore && !fragment.dataList.contains(fragment.endEntity)) {
            fragment.dataList.add(fragment.endEntity);
        }

        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }

        if (fragment.adapter != null) {
            // The footer follows hasMore, so it is hidden once the end marker has been added.
            fragment.adapter.setFooterViewEnabled(fragment.hasMore);
        }

        // Stops the spinner and clears loading; after this, onScrollStateChanged reacts to
        // scrolling again.
        fragment.refreshLayout.setRefreshing(false);
        fragment.loading = false;
    }
}
