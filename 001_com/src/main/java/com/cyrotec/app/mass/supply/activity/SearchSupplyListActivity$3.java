/*
 * Receives the result of a permission request and reloads the activity's search results. When
 * permission is granted, the search page is requested with the keyword captured at construction.
 * When permission is refused, the request uses an empty keyword and a toast says the nearby
 * channel cannot get the user's location. ymt2Menu is left empty.
 */
package com.cyrotec.app.mass.supply.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class SearchSupplyListActivity$3 implements PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity activity;
    /**
     * This is the keyword to search with once permission is granted; it is unused on refusal.
     */
    final String keyword;

    @Override // com.cyrotec.app.permission.utils.PermissionPluglnUtil.PermissionCallback
    public void ymt2Menu() {
    }

    SearchSupplyListActivity$3(SearchSupplyListActivity searchSupplyListActivity, String str) {
        this.activity = searchSupplyListActivity;
        this.keyword = str;
    }

    @Override // com.cyrotec.app.permission.utils.PermissionPluglnUtil.PermissionCallback
    public void ymtGanted() {
        // Either a Robust replacement handling the call or a null options ends the method without
        // a request.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5325, new Class[0], Void.TYPE).isSupported || this.activity.options == null) {
            return;
        }
        SearchSupplyListActivity searchSupplyListActivity = this.activity;
        searchSupplyListActivity.requestSearchPage(searchSupplyListActivity.options, true, this.keyword, true);
    }

    @Override // com.cyrotec.app.permission.utils.PermissionPluglnUtil.PermissionCallback
    public void ymtCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.activity.options != null) {
            SearchSupplyListActivity searchSupplyListActivity = this.activity;
            // This is the same call as on grant, but with the keyword replaced by an empty string;
            // both true flags are kept.
            searchSupplyListActivity.requestSearchPage(searchSupplyListActivity.options, true, "", true);
        }
        // The toast is shown even when options is null and no request was made.
        ToastUtil.show("附近频道无法获取您的位置");
    }
}
