/*
 * Drives the activity's pull-to-refresh. While the user pulls, it hides the title bar and any
 * shown reminder tips. On refresh it either reports an error or reloads the phone card and the
 * main follow list, depending on the network type. When the refresh ends, it shows those views
 * again and turns load-more back on.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.NetUtil;

public class BusinessCircleListActivity$2 implements PullToRefreshLayoutWithHeaderView.OnPullListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final BusinessCircleListActivity activity;

	BusinessCircleListActivity$2(BusinessCircleListActivity obj){
		activity = obj;
	}

	@Override
	public void onPulling(View view) {
		if (PatchProxy.proxy(new Object[]{ view }, this, changeQuickRedirect, false, 12560, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}

		if (activity.titleBar != null) {
			activity.titleBar.setAlpha(0f);
		}
		// The tips' alpha is changed only while they are displayed, so hidden tips stay untouched.
		if (activity.remindTips != null && activity.remindTips.isDisplay()) {
			activity.remindTips.setAlpha(0);
		}
	}

	@Override
	public void onRefreshing(View view) {
		if (PatchProxy.proxy(new Object[]{ view }, this, changeQuickRedirect, false, 12561, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}

		// When NetUtil reports type 0, onError runs at once and again about a second later through
		// the posted runnable. The delayed call is skipped if recyclerView is null.
		if (NetUtil.getNetworkType(BaseYMTApp.getApp()) == 0) {
			if (activity.recyclerView != null) {
				activity.recyclerView.postDelayed(new BusinessCircleListActivity$2$1(this), 1000);
			}
			activity.onError();
		} else {
			//重新获取“手机通讯录”卡片
			activity.requestPhoneCard();

			// The presenter may be null, in which case only the phone card is requested.
			if (activity.presenter != null) {
				activity.presenter.loadMainFollow(true, false);
			}
		}
	}

	@Override
	public void onRefreshed() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12562, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		if (activity.titleBar != null) {
			activity.titleBar.setAlpha(1f);
		}
		if (activity.remindTips != null && activity.remindTips.isDisplay()) {
			activity.remindTips.setAlpha(1);
		}
		// This is the point where load-more is switched back on after a refresh ends.
		if (activity.recyclerView != null) {
			activity.recyclerView.setLoadMoreEnabled(true);
		}
	}

	@Override
	public void onCanRefreshing(View view) {

	}
}
