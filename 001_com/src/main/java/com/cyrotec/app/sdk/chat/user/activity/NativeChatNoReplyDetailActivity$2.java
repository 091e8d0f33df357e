/*
 * Handles the pull-to-refresh gesture on the message list. The pulling and can-refresh stages are
 * only logged, and a completed refresh loads messages, choosing the direction flag from the
 * activity's msgOrderDesc setting.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

public class NativeChatNoReplyDetailActivity$2 implements SwipeRefreshLayoutWithHeaderView.OnPullListener {

	final NativeChatNoReplyDetailActivity activity;

	public static ChangeQuickRedirect changeQuickRedirect;

	NativeChatNoReplyDetailActivity$2(NativeChatNoReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPulling(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24441, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		LogUtil.e("onPulling");
	}

	@Override
	public void onCanRefreshing(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24442, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		LogUtil.e("onCanRefreshing");
	}

	@Override
	public void onRefreshing(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24443, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		LogUtil.e("onRefreshing");
		// The load argument is the inverse of msgOrderDesc: descending order passes false and
		// ascending passes true. That true is the same value the scroll listener passes when the
		// bottom of the list is reached.
		if (activity.msgOrderDesc) {
			NativeChatNoReplyDetailActivity.callLoadMessages(activity, false);
		} else {
			NativeChatNoReplyDetailActivity.callLoadMessages(activity, true);
		}
	}
}
