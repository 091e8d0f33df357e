/*
 * Pull-to-refresh listener for the purchase list: pulling up asks the fragment for the next page,
 * and pulling down does nothing.
 */
package com.cyrotec.app.mass.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MerchantBuyListFragment$2 implements PullToRefreshBase.OnRefreshListener2 {
	final  MerchantBuyListFragment fragment;

	MerchantBuyListFragment$2(MerchantBuyListFragment fragment) {
		this.fragment = fragment;
	}

	public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase) {
	}

	public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase) {
		this.fragment.onPullUpToRefresh();
	}
}
