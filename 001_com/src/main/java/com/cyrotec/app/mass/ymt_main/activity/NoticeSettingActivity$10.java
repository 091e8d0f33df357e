/*
 * Callback for the request that loads the video configuration list. On a good, non-empty reply it
 * shows the list views and hands the entries to the adapter. Otherwise it shows the empty-state
 * view. If the request itself fails, it shows a toast and closes the screen.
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

public class NoticeSettingActivity$10 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;

    NoticeSettingActivity$10(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes the request was built to return a NotifyVideoConfigListResponse; any
        // other response type would throw ClassCastException here.
        this.handleVideoConfigList(request, (UserInfoApi.NotifyVideoConfigListResponse) response);
    }

    public void handleVideoConfigList(IAPIRequest request, UserInfoApi.NotifyVideoConfigListResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12883, new Class[]{IAPIRequest.class, UserInfoApi.NotifyVideoConfigListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // All three conditions must hold to show the list; a status error, a null list or a list
        // of size 0 each fall to the empty-state branch, which hides both contentView and
        // recyclerView.
        if (!response.isStatusError() && response.data != null && response.data.size() > 0) {
            this.activity.emptyStateView.setVisibility(View.GONE);
            this.activity.contentView.setVisibility(View.VISIBLE);
            this.activity.recyclerView.setVisibility(View.VISIBLE);
            this.activity.videoConfigAdapter.setEntities(response.data);
        } else {
            this.activity.emptyStateView.setVisibility(View.VISIBLE);
            this.activity.contentView.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{statusCode, content, headers}, this, changeQuickRedirect, false, 12884, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handler runs first, then the toast. finish() then ends the activity, so a
        // failed load closes the screen instead of leaving it with neither the list nor the empty
        // state filled in.
        super.failedResponse(statusCode, content, headers);
        ToastUtil.show("服务暂不可用，请稍后再试");
        this.activity.finish();
    }
}
