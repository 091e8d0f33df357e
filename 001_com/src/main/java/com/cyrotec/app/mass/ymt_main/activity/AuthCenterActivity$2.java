/*
 * Fills the auth center tag grid from an auth center response. The tag status list is wrapped
 * between two white divider items and handed to the activity's adapter. Its size is stored in
 * centerTagCount, which AuthCenterActivity$1 uses to find the trailing divider. A failed request
 * shows a toast and closes the activity, while an error-status or empty reply leaves the grid
 * unchanged.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.viewItem.BlockViewItem;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AuthCenterActivity$2 extends APICallback {
	public static ChangeQuickRedirect changeQuickRedirect;

	AuthCenterActivity$2(AuthCenterActivity activity) {
		this.activity = activity;
	}

	final AuthCenterActivity activity;

	@Override
	public void completedResponse(IAPIRequest request, IAPIResponse response) {
		handleAuthCenterResponse(request, (UserInfoApi.AuthCenterResponse) response);
	}

	public void handleAuthCenterResponse(final IAPIRequest request, final UserInfoApi.AuthCenterResponse response) {
		if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12452, new Class[]{IAPIRequest.class, UserInfoApi.AuthCenterResponse.class}, Void.TYPE).isSupported) {
			return;
		}
		activity.dismissProgressDialog();
		if (response == null || response.isStatusError()) {
			return;
		}

		// The same BlockViewItem instance is added at both ends of the list, and its height is the
		// px_28 dimension.
		BlockViewItem line = new BlockViewItem(Color.WHITE, activity.getResources().getDimensionPixelSize(R.dimen.px_28));
		List<Object> data = new ArrayList<>();
		if (response.status_tags != null && !ListUtil.isEmpty(response.status_tags.center_tags_status)) {
			// centerTagCount is set before updateData, so span lookups for the new data use the
			// new count. For example, 4 tags give a 6-item list with dividers at positions 0 and
			// 5.
			activity.centerTagCount = response.status_tags.center_tags_status.size();
			data.add(line);
			data.addAll(response.status_tags.center_tags_status);
			data.add(line);
			activity.tagAdapter.updateData(data);
		}
	}

	@Override
	public void failedResponse(int statusCode, String content, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 12453, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
			return;
		}
		activity.dismissProgressDialog();
		super.failedResponse(statusCode, content, headers);
		ToastUtil.show("服务暂不可用, 请稍后重试");
		// Unlike an error-status reply, a failed request closes the activity after the toast.
		activity.finish();
	}
}
