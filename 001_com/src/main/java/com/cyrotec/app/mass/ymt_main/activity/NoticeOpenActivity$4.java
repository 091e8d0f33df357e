/*
 * Handles the notification config list. It marks entries the user has already satisfied, using the
 * notificationEnabled and followsWechat flags on the activity. It inserts an always-on entry,
 * hands the list to configAdapter, and then starts the exit animation no sooner than 2000 ms after
 * the activity's startTime. An error response or a null list leaves everything untouched, and a
 * failed request shows a toast and closes the screen.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeSettingEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class NoticeOpenActivity$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeOpenActivity activity;

    NoticeOpenActivity$4(NoticeOpenActivity noticeOpenActivity) {
        this.activity = noticeOpenActivity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleConfigList(request, (UserInfoApi.NotifyConfigListResponse) response);
    }

    public void handleConfigList(final IAPIRequest request, final UserInfoApi.NotifyConfigListResponse notifyConfigListResponse) {
        if (PatchProxy.proxy(new Object[]{request, notifyConfigListResponse}, this, changeQuickRedirect, false, 12864,
                new Class[]{IAPIRequest.class, UserInfoApi.NotifyConfigListResponse.class}, void.class).isSupported) {
            return;
        }
        // With an error status or null data, nothing is shown and the exit animation never starts.
        if (!notifyConfigListResponse.isStatusError() && notifyConfigListResponse.data != null) {
            for (final NoticeSettingEntity noticeSettingEntity : notifyConfigListResponse.data) {
                // The two checks are independent. An entry is marked only when its type matches
                // and the matching flag is true. Other types keep whatever hasOpened value they
                // arrived with.
                if (this.activity.notificationEnabled && "open_notification".equals(noticeSettingEntity.type)) {
                    noticeSettingEntity.hasOpened = true;
                }
                if (this.activity.followsWechat && "follow_wechat".equals(noticeSettingEntity.type)) {
                    noticeSettingEntity.hasOpened = true;
                }
            }
            // The always-on entry goes in only when there are at least two items, and it lands at
            // index 1, just after the first. A list with one entry or none gets no extra entry.
            // The list must be mutable for add to work.
            if (notifyConfigListResponse.data.size() > 1) {
                notifyConfigListResponse.data.add(1, this.activity.buildAlwaysOnEntity());
            }
            this.activity.configAdapter.setNotices(notifyConfigListResponse.data);
            // Enforces a 2000 ms minimum. For example, if 2500 ms have elapsed the animation plays
            // at once. If 1500 ms have elapsed, it is posted with a 500 ms delay. At exactly 2000
            // ms it is posted with a delay of 0.
            if (System.currentTimeMillis() - this.activity.startTime > 2000L) {
                this.activity.playExitAnimation();
            }
            else {
                // The delayed task goes through the application-wide handler rather than a view.
                BaseYMTApp.getInstance().getHandler().postDelayed(new NoticeOpenActivity$4$1(this),
                        2000L - (System.currentTimeMillis() - this.activity.startTime));
            }
        }
    }

    @Override
    public void failedResponse(final int statusCode, final String message, final Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), message, headers}, this, changeQuickRedirect, false, 12865,
                new Class[]{int.class, String.class, Header[].class}, void.class).isSupported) {
            return;
        }
        // A failed request ends the screen with the same toast used by the follow-status callback.
        super.failedResponse(statusCode, message, headers);
        ToastUtil.show("\u670d\u52a1\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        this.activity.finish();
    }
}
