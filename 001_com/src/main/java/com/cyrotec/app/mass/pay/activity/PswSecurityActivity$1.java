/*
 * Receives the real-name verification result for the password security screen. If the response is
 * an error or advance user authentication did not succeed, it shows a confirm dialog whose buttons
 * are the $1$1 and $1$2 listeners. Otherwise it moves on to the activity's password-status query.
 * A failed request closes the activity.
 */
package com.cyrotec.app.mass.pay.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;

import org.apache.http.Header;

public class PswSecurityActivity$1 extends APICallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PswSecurityActivity activity;

	PswSecurityActivity$1(PswSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
		if (PatchProxy.proxy(new Object[]{iAPIRequest, iAPIResponse}, this, changeQuickRedirect, false, 2949, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
			return;
		}
		// The cast assumes the request behind this callback yields a GetRealNameVerifyResponse;
		// any other type throws ClassCastException.
		final UserInfoApi.GetRealNameVerifyResponse realNameVerifyResponse =
				(UserInfoApi.GetRealNameVerifyResponse)
						iAPIResponse;
		if (realNameVerifyResponse.isStatusError() || !realNameVerifyResponse.isAdvanceUserAuthSucc()) {
			// setCancelable(false) is applied to the returned dialog, so the user must pick one of
			// its two buttons to leave it.
			PopupViewManager.getInstance().showConfirmDialog(activity.getActivity(), "请进行高级实名认证", activity.getString(R.string.security_enhance_for_safety_and_security), true,
					activity.getString(R.string.app_name), new PswSecurityActivity$1$1(this), activity.getString(R.string.go_auth),
					new PswSecurityActivity$1$2(this, realNameVerifyResponse)).setCancelable(false);
		} else {
			activity.queryPswStatus();
		}
	}

	@Override
	public void failedResponse(int i, String s, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{new Integer(i), s, headers}, this, changeQuickRedirect, false, 2950, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
			return;
		}
		super.failedResponse(i, s, headers);
		// The base failure handling runs first, and only then is the screen closed.
		activity.finish();
	}

}
