/*
 * Handles the result of the publish request. A successful response shows a success toast, marks
 * the activity published and broadcasts a moments refresh. It then either opens the square page
 * when the screen came from "hall" or posts a square notification event, optionally jumps to
 * targetUrl, and finishes the activity. An error status shows a failure toast and keeps the
 * screen, while a transport failure only closes the progress dialog.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;

import org.apache.http.Header;

public class PublishMomentsActivity$8 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$8(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12986, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Responses for any other request type, or a null response, are ignored, leaving the
        // progress dialog and submitting untouched.
        if ((request instanceof UserInfoApi.UserPublishDynamicRequest) && response != null) {
            UserInfoApi.UserPublishDynamicResponse res = (UserInfoApi.UserPublishDynamicResponse) response;
            // Keyboard and progress dialog are cleared before the status is checked, so they go
            // away on both success and error status.
            this.activity.hideImm();
            this.activity.dismissProgressDialog();
            if (!res.isStatusError()) {
                ToastUtil.showInCenter("发布成功");
                this.activity.published = true;
                RxEvents.getInstance().post("notify_moments_refresh", "true");
                // The emptiness check comes first, so a null fromPage is never compared.
                if (!TextUtils.isEmpty(this.activity.fromPage) && this.activity.fromPage.equals("hall")) {
                    PluginWorkHelper.jump("apppage://app.example/weex?page_name=square_main");
                } else {
                    RxEvents.getInstance().post("notify_weex_square", new HashMap());
                }
                if (!TextUtils.isEmpty(this.activity.targetUrl)) {
                    // A bad targetUrl is logged and swallowed so finish still runs below.
                    try {
                        PluginWorkHelper.jump(this.activity.targetUrl);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity$8");
                        e.printStackTrace();
                    }
                }
                this.activity.finish();
            } else {
                ToastUtil.showInCenter("发布失败");
            }
            // Cleared after finish as well; on an error status this is what lets the user submit
            // again.
            this.activity.submitting = false;
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int errCode, String response, Header[] responseHeaders) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), response, responseHeaders}, this, changeQuickRedirect, false, 12987, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.dismissProgressDialog();
        // No toast is shown here; the user only sees the progress dialog close, and submitting is
        // reset so a retry is accepted.
        this.activity.submitting = false;
    }
}
