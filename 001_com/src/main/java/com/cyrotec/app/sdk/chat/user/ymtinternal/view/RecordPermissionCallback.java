/*
 * Handles the result of a record-audio permission request for an AudioInputSectionLinearLayout.
 * When permission is granted, it starts recording for the layout's dialogId. When permission is
 * refused, it shows a toast. It reads and writes the layout's recordManager, voiceManager,
 * recordingDialog and statusText fields directly. A null recordManager makes a grant do nothing.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class RecordPermissionCallback implements PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AudioInputSectionLinearLayout layout;

    RecordPermissionCallback(AudioInputSectionLinearLayout audioInputSectionLinearLayout) {
        this.layout = audioInputSectionLinearLayout;
    }

    @Override
    public void ymtGanted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.layout.recordManager != null) {
            // The value returned by startRecording is kept as the send tag. A null or empty tag
            // means recording failed.
            this.layout.recordManager.setSendTag(this.layout.recordManager.startRecording(this.layout.dialogId));
            if (TextUtils.isEmpty(this.layout.recordManager.getSendTag())) {
                // On failure, the record path is cleared and an error toast is shown instead of a
                // dialog.
                this.layout.recordManager.setRecordFilePath(null);
                ToastUtil.show(this.layout.context.getString(2131691388));
                return;
            }
            if (this.layout.voiceManager != null) {
                // Any voice playback is stopped before the recording dialog opens.
                this.layout.voiceManager.stopPlayback(true);
            }
            if (this.layout.recordManager != null) {
                MediaRecorder mediaRecorder = this.layout.recordManager.getMediaRecorder();
                AudioInputSectionLinearLayout audioInputSectionLinearLayout = this.layout;
                // The dialog gets the same MediaRecorder so it can read the volume level, and it
                // is stored on the layout.
                audioInputSectionLinearLayout.recordingDialog = new VoiceSearchRecordingDialog(audioInputSectionLinearLayout.context, 2131756110, mediaRecorder);
                this.layout.recordingDialog.show();
                // An outside tap cannot close the dialog while recording is running.
                this.layout.recordingDialog.setCanceledOnTouchOutside(false);
                this.layout.recordingDialog.updateVolumeLevel();
                this.layout.statusText.setText(2131690514);
            }
        }
    }

    @Override
    public void ymtCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24953, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.show("没有录音权限,无法发送语音");
    }

    @Override
    public void ymt2Menu() {
    }
}
