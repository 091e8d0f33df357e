/*
 * Runnable that appends one page read from the cache to the fragment's entities. It advances the
 * lastDbId cursor that the scroll listener passes to loadMoreFromDb. It also updates hasMore,
 * refreshes the adapter and list, and releases the loading flag.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;

import java.util.List;

public class DynamicDBCacheFragment$11 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;
    final List list;

    DynamicDBCacheFragment$11(DynamicDBCacheFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9797, new Class[0], void.class).isSupported) {
            return;
        }
        // A null or empty page leaves entities and lastDbId unchanged. Otherwise lastDbId becomes
        // the db_id of the page's last element, so it must be the page's final row.
        if (list != null && list.size() > 0) {
            fragment.entities.addAll(list);
            fragment.lastDbId = ((UserBusinessCircleEntity) list.get(list.size() - 1)).db_id;
        }
        // An empty page ends paging; the contains check keeps endOfListEntity from being added
        // twice across repeated empty pages.
        fragment.hasMore = (list != null && list.size() > 0);
        if (!fragment.hasMore && !fragment.entities.contains(fragment.endOfListEntity)) {
            fragment.entities.add(fragment.endOfListEntity);
        }
        if (fragment.listAdapter != null) {
            fragment.listAdapter.notifyDataSetChanged();
        }
        fragment.listView.setLoadMoreEnable(fragment.hasMore);
        fragment.swipeRefreshLayout.setRefreshing(false);
        // loading is released last, after the adapter and the list views reflect the new page.
        fragment.loading = false;

    }
}
