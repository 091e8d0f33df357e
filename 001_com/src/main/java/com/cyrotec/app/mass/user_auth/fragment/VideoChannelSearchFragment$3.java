/*
 * Runnable that stops the fragment's pull-to-refresh spinner if it is still showing.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelSearchFragment$3 implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final VideoChannelSearchFragment fragment;

	VideoChannelSearchFragment$3(VideoChannelSearchFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10472, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Checking first makes a run after the refresh has already stopped do nothing.
		if (this.fragment.refreshLayout.isRefreshing()) {
			this.fragment.refreshLayout.setRefreshing(false);
		}
	}
}
