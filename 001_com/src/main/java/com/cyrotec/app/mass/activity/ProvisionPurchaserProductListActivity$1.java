/*
 * Pull-to-refresh listener for ProvisionPurchaserProductListActivity. Since the list only pulls
 * from its end, each pull calls getList to load the next page from the current offset.
 */
package com.cyrotec.app.mass.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ProvisionPurchaserProductListActivity$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
	ProvisionPurchaserProductListActivity$1(ProvisionPurchaserProductListActivity providision_purchaser_product_list_activity) {
        this.activity = providision_purchaser_product_list_activity;
    }

    final ProvisionPurchaserProductListActivity activity;

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getList();
    }

}
