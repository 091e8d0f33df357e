/*
 * Plugin application object. onCreate sets up the UserAuthPrefrences singleton.
 * onDeletePublishVideo is reached through the bus binder on an io thread; it deletes the current
 * user's introduction video on the server and posts a boolean result back on the bus.
 */
package com.cyrotec.app.mass.user_auth;

import android.app.Application;
import android.content.Intent;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;

import javax.validation.constraints.NotNull;

public class UserAuthApp extends YmtPluginApp {

    public static String couponsType = "coupons";

    public static final String packageName = "com.cyrotec.app.mass.user_auth";

    public UserAuthApp() {
        super();
    }

    @Override
    public void onCreate(@NotNull Application app) {
        super.onCreate(app);
        // Must run before any UserAuthPrefrences use; until then its store is null and its methods
        // return null or defaults.
        UserAuthPrefrences.getInstance().init(app);
    }

    private boolean deleteIntroduceVideo(String supply_id, String v_url, String data_type) {
        UserInfoApi.DeleteUserIntroduceVideoRequest request = new UserInfoApi.DeleteUserIntroduceVideoRequest();
        request.setSupply_id(supply_id);
        request.setV_url(v_url);
        request.setData_type(data_type);
        // Blocking call that returns the response on the current thread, which the io delivery
        // keeps off the main thread.
        PublishVideoUploadApi.VideoDelResponse response = API.fetchSynchronizedInPage(request, BaseYMTApp.getApp().getCurrentPage());
        // Success needs all three: a response, no status error, and status 0; anything else,
        // including null, is false.
        return (response != null && !response.isStatusError() && response.getStatus() == 0);
    }

    @Receive(tag = "action_deletePublishVideo", thread = 2)
    public void onDeletePublishVideo(Intent intent) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra("type");
        // Only "user" deletions are handled; other or missing types return without posting any
        // result.
        if (!"user".equals(type)) {
            return;
        }
        String originalFileUrl = intent.getStringExtra("originalFileUrl");
        boolean isdeleteIntroduceVideoSuccess = deleteIntroduceVideo(UserInfoManager.getInstance().getCustomerId() + "", originalFileUrl, "5");
        RxEvents.getInstance().post("action_delete_publish_video_result", isdeleteIntroduceVideoSuccess);
    }
}
