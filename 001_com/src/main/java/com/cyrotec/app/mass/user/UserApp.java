/*
 * Starts the user plugin module: on creation it loads contacts, prepares the auth preferences,
 * builds the chat configuration from three providers and hands it to the chat manager, then
 * initialises the face SDK. It also handles the delete-published-video bus event. The generated
 * event binder calls onDeletePublishVideo, which sends a blocking delete request through
 * deleteVideo and posts the boolean outcome back on the bus as
 * "action_delete_publish_video_result".
 */
package com.cyrotec.app.mass.user;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.chinaums.face.sdk.UmsFaceSdk;
import com.chinaums.face.sdk.callback.ResultCallback;
import com.chinaums.face.sdk.config.Common;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.chat.YmtUserChatAppProvider;
import com.cyrotec.app.mass.user.chat.YmtUserChatContract;
import com.cyrotec.app.mass.user.chat.YmtUserChatPreferences;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;
import com.cyrotec.app.mass.user.manager.FaceAuthManager;
import com.cyrotec.app.mass.user.util.PermissionHelper;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.user.YmtUserChatConfig;
import com.cyrotec.app.sdk.chat.user.YmtUserChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.util.PackageUtil;

import javax.validation.constraints.NotNull;

public class UserApp extends YmtPluginApp {

    public static String couponType = "coupons";

    @Override
    public void onCreate(@NotNull Application app) {
        super.onCreate(app);
        //初始化联系人
        MyPhoneBookController.getInstance().initLoad();


        PermissionHelper.pluginId = 5;


        FaceAuthManager.getInstance();

        // This must run before any UserAuthPrefrences method that goes through rxPrefs, because
        // that field stays null until init is called.
        UserAuthPrefrences.getInstance().init(app);

        YmtUserChatConfig config = YmtUserChatConfig.newBuilder()
                .setAppProvider(new YmtUserChatAppProvider())
                .setContractProvider(new YmtUserChatContract())
                .setPreferencesProvider(new YmtUserChatPreferences())
                .build();//添加代理类
        YmtUserChatManager.getInstance().init(config);//模块化管理初始化，供其他模块调用。

        YmtChatManager.getInstance();

        UmsFaceSdk.setLogDebug(PackageUtil.isDebug());

        // A debug build points the SDK at the TEST environment and any other build at PRODUCTION;
        // the callback only logs the result code and message.
        UmsFaceSdk.init(BaseYMTApp.getApp(), Const.getAppId(), Const.getAppKey(),
                PackageUtil.isDebug() ? Const.UMSEnvironment.TEST : Const.UMSEnvironment.PRODUCTION, Const.CHANNEL_CODE, 2, Common.Level.NORMAL,
                new ResultCallback() {
                    @Override
                    public void onResult(String resultCode, String resultMsg) {
                        Log.i("sdk_ocr:s",resultCode);
                        Log.i("sdk_ocr:s1",resultMsg);
                        "0000".equals(resultCode);
                    }

                });

    }

    /**
     * 接受action
     */
    @Receive(tag = "action_deletePublishVideo", thread = 2)
    public void onDeletePublishVideo(Intent intent){
        // This runs on the io scheduler chosen by the event binder, so the blocking network call
        // further down does not hold the main thread.
        if(intent == null){
            return;
        }

        String type = intent.getStringExtra("type");
        // Only an Intent whose "type" extra is exactly "user" is handled. A missing extra gives
        // null, which is ignored, and then no result event is posted at all.
        if(!"user".equals(type)){
            return;
        }
        String videoUrl = intent.getStringExtra("originalFileUrl");

        // The current uid is sent as the supply id, turned into text by string concatenation,
        // together with the video URL taken from the Intent.
        boolean result = deleteVideo("" + UserInfoManager.getInstance().getUid(), videoUrl, "5");
        // Subscribers get true only when deleteVideo saw a successful response; a null response or
        // any error status posts false.
        RxEvents.getInstance().post("action_delete_publish_video_result", result);
    }

    /**
     * 删除视频
     */
    private boolean deleteVideo(final String supply_id, final String videoUrl, final String videoType){
        UserInfoApi.DeleteUserIntroduceVideoRequest request = new UserInfoApi.DeleteUserIntroduceVideoRequest();
        request.setSupply_id(supply_id);
        request.setV_url(videoUrl);
        request.setData_type(videoType);
        // fetchSync blocks until the response arrives, and the request is tagged with the name of
        // the current page.
        PublishVideoUploadApi.VideoDelResponse response = API.fetchSync(request, BaseYMTApp.getApp().getCurrentPageName());
        // All three checks must pass: the response is non-null, it has no status error flag, and
        // its status code is 0. For example, status 1 returns false.
        if (response != null && !response.isStatusError() && response.getStatus() == 0) {
            return true;
        }
        return false;
    }

}
