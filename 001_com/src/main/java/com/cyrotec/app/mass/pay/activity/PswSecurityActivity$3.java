/*
 * Callback for the password-status query. A null or error response is retried while the activity's
 * retryCount is at most 3; past that, it shows a toast and closes the activity. A good response
 * reveals the content container and records in hasPassword whether a password is set, hiding the
 * forgot link when none is.
 */
package com.cyrotec.app.mass.pay.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class PswSecurityActivity$3 extends APICallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PswSecurityActivity activity;

	PswSecurityActivity$3(PswSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
		if (PatchProxy.proxy(new Object[]{iAPIRequest, iAPIResponse}, this, changeQuickRedirect, false, 2954, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
			return;
		}
		PayPswApi.IsSetPswBaseResponse isSetPswResponse = (PayPswApi.IsSetPswBaseResponse) iAPIResponse;

		if (isSetPswResponse == null || isSetPswResponse.isStatusError()) {
			// Retry with a delay that grows with each attempt
			if (activity.retryCount <= 3) {
				// The delay is retryCount seconds, so retryCount 2 waits 2000 ms. statusText
				// serves only as the view to post on. retryCount is read here but never changed.
				activity.statusText.postDelayed(new PswSecurityActivity$3$1(this), activity.retryCount * 1000);
			} else {
				activity.dismissProgressDialog();
				ToastUtil.show("服务暂不可用");
				activity.finish();
			}
			return;
		}

		activity.dismissProgressDialog();
		// The content container is shown once the status is known.
		activity.findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
		if (isSetPswResponse.data != null) {
			// Only a result of exactly 1 counts as set; any other value, or missing data, means no
			// password.
			activity.hasPassword = isSetPswResponse.data.result == 1;
		} else {
			activity.hasPassword = false;
		}

		if (!activity.hasPassword) {
			activity.findViewById(R.id.tv_forget).setVisibility(View.GONE);
			activity.statusText.setText(activity.getString(R.string.password_not_set));
		}
	}

	@Override
	public void failedResponse(int i, String s, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{new Integer(i), s, headers}, this, changeQuickRedirect, false, 2955, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
			return;
		}
		super.failedResponse(i, s, headers);

		if (activity.retryCount <= 3) {
			// Unlike the error branch above, a transport failure retries at once with no delay and
			// does not dismiss the progress dialog.
			activity.queryPswStatus();
		} else {
			ToastUtil.show("服务暂不可用");
			activity.finish();
		}
	}
}
