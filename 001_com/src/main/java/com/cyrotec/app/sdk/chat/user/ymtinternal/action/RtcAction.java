/*
 * Starts a video call from the chat tools. execute2 asks for camera and microphone permission
 * through a dialog. Once permission is granted, it records a stat, notifies action start and calls
 * RtcUtil.ensureRtcLoaded. The module download result later comes back through onActivityResult
 * and is shown as a centred toast.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.RtcUtil;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 视频通话
 */

public class RtcAction extends BaseAction {

    /**
     * Must match the code given to RtcUtil.ensureRtcLoaded, or the download result below is never
     * recognised.
     */
    private static final int VIDEO_REQUEST_CODE = 7597;

    public RtcAction(ChatToolsEntity.Tools mTools) {
        super(mTools);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under any other request code are ignored, so only this action's download result
        // shows a toast.
        if (requestCode == VIDEO_REQUEST_CODE) {
            // Any other result code, including a cancel, is reported as a failed download.
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.showInCenter("视频通话模块下载成功");
            } else {
                ToastUtil.showInCenter("视频通话模块下载失败");
            }
        }
    }

    @Override
    public void execute2() {
        YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限可没法视频聊天，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音权限，您才可以视频聊天。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtCancel() {

            }

            @Override
            public void ymtGanted() {

                RtcAction.this.notifyActionStart();
                StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "video_chat", "", "");
                // Input is cleared only when ensureRtcLoaded returns true.
                if ((RtcUtil.ensureRtcLoaded(VIDEO_REQUEST_CODE))) {
                    IActionProvider provider = RtcAction.this.getProvider();
                    if (provider != null) {
                        provider.clearInput2();
                    }
                }
            }

            @Override
            public void ymt2Menu() {

            }
        }, "为了方便您上传语音和视频信息，是否可以获取您的麦克风及摄像头权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

    }

}
