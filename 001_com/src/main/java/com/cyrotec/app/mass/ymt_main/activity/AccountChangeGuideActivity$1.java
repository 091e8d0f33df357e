/*
 * Handles the reply to an account-change availability request for its AccountChangeGuideActivity.
 * A usable reply makes the activity's start button visible, while a failed request shows a
 * service-unavailable toast. Both paths dismiss the activity's progress dialog first.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class AccountChangeGuideActivity$1 extends APICallback {
	public static ChangeQuickRedirect changeQuickRedirect;

	AccountChangeGuideActivity$1(AccountChangeGuideActivity activity) {
		this.activity = activity;
	}

	final AccountChangeGuideActivity activity;

	@Override
	public void completedResponse(IAPIRequest request, IAPIResponse response) {
		// The cast assumes the request returns an AccountChangeEnableResponse; any other response
		// type throws ClassCastException here.
		handleEnableResponse(request, (UserInfoApi.AccountChangeEnableResponse) response);
	}

	public void handleEnableResponse(final IAPIRequest request, final UserInfoApi.AccountChangeEnableResponse response) {
		// When the PatchProxy call reports isSupported, the whole handler is skipped, including
		// the dialog dismissal.
		if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12439, new Class[]{IAPIRequest.class, UserInfoApi.AccountChangeEnableResponse.class}, Void.TYPE).isSupported) {
			return;
		}
		activity.dismissProgressDialog();
		// A null or error-status reply leaves the start button as it was, so the user gets no way
		// forward and, unlike failedResponse, no toast.
		if (response == null || response.isStatusError()) {
			return;
		}

		activity.startButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void failedResponse(int statusCode, String content, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 12440, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
			return;
		}
		// The base class handling runs before the dialog is dismissed and the generic toast is
		// shown.
		super.failedResponse(statusCode, content, headers);
		activity.dismissProgressDialog();
		ToastUtil.show("服务暂不可用, 请稍后重试");
	}
}
