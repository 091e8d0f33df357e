/*
 * Opens the media picker in capture-only mode so the user can record video for the chat, with
 * photos allowed when forcePic is true. execute2 always passes false, so the tool entry records
 * video only. takePhoto records stats, notifies action start and the provider, then starts the
 * picker. Any exception is logged and printed rather than thrown.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 拍摄
 */

public class TakePhotoAction extends BasePhotoAction {

    /**
     * The same value is used as both the picker's size limit and its maximum record time.
     */
    private static final int MAX_MEDIA_LIMIT = 15;

    public TakePhotoAction(ChatToolsEntity.Tools mTools) {
        super(mTools);
    }

    @Override
    public void execute2() {
        takePhoto(false);
    }

    /**
     *
     * @param forcePic 是否同时支持照片
     */
    public void takePhoto(boolean forcePic){
        StatServiceUtil.trackEventFullCompat("native_chat_choose_photo", "", "", "", "");
        StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "choose_photo", "", "");
        StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "发视频看货点击");
        try {
            notifyActionStart();
            // The provider is null-checked because notifyActionStart has already run and the
            // picker should still open without a provider.
            IActionProvider provider = getProvider();
            if (provider != null){
                provider.notifyBeforeAction();
            }

            PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder()
                    .setOnly_gallery(true)
                    .setHas_video(true)
                    .setHas_pic(forcePic)
                    .setAllow_gallery(false)     //只拍摄
                    .setLimit_size(MAX_MEDIA_LIMIT)
                    .setSource("chat")
                    .setMax_record_time(MAX_MEDIA_LIMIT)
                    .setOrigin_pic(Boolean.TRUE));
        }catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/action/TakePhotoAction");
            e.printStackTrace();
        }
    }
}
