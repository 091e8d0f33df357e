/*
 * Callback for the request that asks whether the user follows the service account. A good response
 * stores the answer in the activity's followsWechat flag and only then calls loadNotifyList. The
 * config-list callback reads that flag when it marks entries, so the flag must be set before the
 * list is loaded. A failed request shows a fixed toast and closes the activity.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class NoticeOpenActivity$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeOpenActivity activity;

    NoticeOpenActivity$3(NoticeOpenActivity noticeOpenActivity) {
        this.activity = noticeOpenActivity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes this callback is only attached to the follow-status request. Any other
        // response type throws ClassCastException.
        handleFollowResponse(request, (UserInfoApi.IsFollowYmtWechatResponse) response);
    }

    public void handleFollowResponse(final IAPIRequest request, final UserInfoApi.IsFollowYmtWechatResponse isFollowYmtWechatResponse) {
        if (PatchProxy.proxy(new Object[]{request, isFollowYmtWechatResponse}, this, changeQuickRedirect, false, 12862,
                new Class[]{IAPIRequest.class, UserInfoApi.IsFollowYmtWechatResponse.class}, void.class).isSupported) {
            return;
        }
        // A response flagged as a status error does nothing here: the list is not loaded and the
        // activity stays open.
        if (!isFollowYmtWechatResponse.isStatusError()) {
            // Only a follow_service value of 1 counts as following. Any other value, such as 0 or
            // 2, clears the flag.
            if (isFollowYmtWechatResponse.follow_service == 1) {
                this.activity.followsWechat = true;
            }
            else {
                this.activity.followsWechat = false;
            }
            this.activity.loadNotifyList();
        }
    }

    @Override
    public void failedResponse(final int statusCode, final String message, final Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), message, headers}, this, changeQuickRedirect, false, 12863,
                new Class[]{int.class, String.class, Header[].class}, void.class).isSupported) {
            return;
        }
        // The base class handling runs first. The user then sees a toast and the screen closes,
        // because without the follow status the list cannot be marked.
        super.failedResponse(statusCode, message, headers);
        ToastUtil.show("\u670d\u52a1\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        this.activity.finish();
    }
}
