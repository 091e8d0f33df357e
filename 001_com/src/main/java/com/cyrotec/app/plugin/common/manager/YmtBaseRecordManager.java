/*
 * Records a voice clip with MediaRecorder, uploads it and sends it as a chat message to a peer,
 * set at creation or through the setters. The usual order is startRecording, which returns a
 * timestamp the caller must pass to setCurrentTimestampStr, then stopRecordAndUpload. That method
 * stops the recorder, rejects clips shorter than one second and otherwise calls uploadVoice;
 * cancelRecording discards a clip instead. Music volume is muted when a recording starts and
 * unmuted on stop or cancel. Results reach the optional SendMessageCallback as status codes: -200
 * when the file is missing, -100 when the upload fails and 200 after the message is sent.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowToast;
import com.facebook.infer.annotation.SuppressLint;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.PublishVoiceUploadApi;
import com.cyrotec.app.plugin.common.util.MultimediaUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.VoiceBaseUtils;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

public class YmtBaseRecordManager {

    /**
     * Clips whose measured duration is below this many milliseconds are deleted instead of
     * uploaded.
     */
    private static final int MIN_DURATION_MS = 1000;
    //路径
    @Nullable
    private String recordFilePath;
    /**
     * A new recorder is created on every startRecording call; an earlier one is not reused.
     */
    @Nullable
    private MediaRecorder mediaRecorder;
    //！=null 说明已在录制录音
    @Nullable
    private File recordFile;
    @Nullable
    private View noticeView;
    /**
     * Used for strings, the notice view, the unmute call and the recording directory; muteVolume
     * uses the application context instead.
     */
    private final Context context;

    @Nullable
    public SendMessageCallback sendMessageCallback;
    @Nullable
    private String currentTimestampStr;

    private String customerId;
    private String peerName;
    private String peerAvatar;
    @Nullable
    private String serviceSource;

    /**
     * Private, so instances come only from createInstance; each one has its own recorder, file and
     * peer fields.
     */
    private YmtBaseRecordManager(Context context, String customerId, String peerName, String peerAvatar) {
        this.context = context;
        this.customerId = customerId;
        this.peerName = peerName;
        this.peerAvatar = peerAvatar;
    }

    public static YmtBaseRecordManager createInstance(Context context, String customerId, String peerName, String peerAvatar) {
        return new YmtBaseRecordManager(context, customerId, peerName, peerAvatar);
    }

    public interface SendMessageCallback {

        void sendMessagestatus(int status);
    }

    /**
     * ADJUST_MUTE and ADJUST_UNMUTE exist only from API 23, so on older devices both volume
     * helpers do nothing.
     */
    private void restoreVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    private void muteVolume() {
        AudioManager audioManager = (AudioManager) BaseYMTApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        }
    }

    public void cancelRecording() {
        // Cleanup and deletion happen only while recordFile is still set, and stopRecording clears
        // it, so after a stop this method just unmutes.
        if (recordFile != null && recordFile.exists() && mediaRecorder != null) {
            MultimediaUtil.cleanupMediaRecorder(mediaRecorder);
            recordFile.delete();
        }
        restoreVolume();
    }

    @Nullable
    public String getCurrentTimestampStr() {
        return currentTimestampStr;
    }

    @Nullable
    public MediaRecorder getMediaRecorder() {
        return mediaRecorder;
    }

    @Nullable
    public SendMessageCallback getSendMessageCallback() {
        return sendMessageCallback;
    }

    /**
     * @param name_
     * @param avatar_
     * @param content
     * @param message_type
     * @param meta         //message_meta
     */
    public void sendMessage(String mCustomerId, String name_, String avatar_, String content, int message_type, String meta, String service_source_, String objectId) {
        // Without a customer id no message is sent and nothing is reported to the callback.
        if (TextUtils.isEmpty(mCustomerId))
            return;
        try {
            // Content, meta, name and avatar are URL-encoded as UTF-8; service_source and
            // object_id are appended as they are, so they must already be valid in a query string.
            String action = "ymtaction://com.cyrotec.app.mass.user/sendMessage?customer_id=" + mCustomerId
                    + "&message_content=" + URLEncoder.encode(content, "utf-8")
                    + "&message_type=" + message_type
                    + "&meta=" + URLEncoder.encode(meta, "utf-8")
                    + "&peer_name=" + URLEncoder.encode(name_, "utf-8")
                    + "&peer_avatar=" + URLEncoder.encode(avatar_, "utf-8")
                    + "&service_source=" + service_source_+ "&object_id=" + objectId;

            // The message is sent through this action string rather than through a direct API call
            // in this class.
            PluginWorkHelper.jump(action);


        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtBaseRecordManager");
            e.printStackTrace();
        }
    }

    public void setCurrentTimestampStr(@Nullable String currentTimestampStr) {
        this.currentTimestampStr = currentTimestampStr;
    }

    public void setRecordFilePath(@Nullable String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public void setSendMessageCallback(@Nullable SendMessageCallback sendMessageCallback) {
        this.sendMessageCallback = sendMessageCallback;
    }

    public void setService_source(@Nullable String service_source) {
        this.serviceSource = service_source;
    }

    public void setmCustomerId(String id) {
        this.customerId = id;
    }

    public void setmPeerAvatar(String avatar) {
        this.peerAvatar = avatar;
    }

    public void setmPeerName(String name) {
        this.peerName = name;
    }

    @SuppressLint("infer")
    public void showImNoticeToast(CharSequence str) {

        if (str != null) {

            // The inflated view is kept and reused by later toasts; only its text changes, while a
            // new Toast object is built on each call.
            if (noticeView == null) {
                noticeView = LayoutInflater.from(context).inflate(R.layout.view_im_notice, null);
            }
            TextView tv = (TextView) noticeView.findViewById(R.id.tvNoticeContent);
            tv.setText(str);
            Toast toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(noticeView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            ShadowToast.a(toast);
        }
    }

    //开始录音
    @Nullable
    public String startRecording(String subPath) {
        // The millisecond time goes to VoiceBaseUtils to build the file path and is also the value
        // returned to the caller, who later passes it to setCurrentTimestampStr.
        String timestamp = System.currentTimeMillis() + "";
        recordFilePath = VoiceBaseUtils.getAudioFileDirStr(context, subPath, timestamp);
        // A null path is logged as a file_error event, and null is returned before any recorder is
        // created.
        if (recordFilePath == null) {
            new CodeLogBuilder(LogLevel.ERROR).withDefaults().setEventId("file_error").setBrief("recordFilePath is null").setOwnerAndSend("com/ymt360/app/plugin/common/manager/YmtBaseRecordManager");
            return null;
        }
        recordFile = new File(recordFilePath);
        mediaRecorder = new MediaRecorder();
        try {
            MultimediaUtil.startRecording(mediaRecorder, recordFilePath);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YmtBaseRecordManager");
            return null;
        }
        // A file that is missing after start counts as a failed recording: the recorder is
        // released and an error toast is shown.
        if (!recordFile.exists()) {
            MultimediaUtil.cleanupMediaRecorder(mediaRecorder);
            ToastUtil.showToast(context.getString(R.string.sorry_error_recording));
            return null;
        }
        // Volume is muted only after the recording is confirmed, so every failure path above
        // leaves it unchanged.
        muteVolume();
        return timestamp;
    }

    public void stopRecordAndUpload() {
        stopRecording();
        if (recordFilePath != null) {
            // Duration comes in milliseconds. A 999 ms clip is rejected, while a 2500 ms clip
            // passes and becomes 2 s by integer division, which is the value the meta carries.
            int duration = MultimediaUtil.getMediaPlayerDuration(recordFilePath);
            if (duration < MIN_DURATION_MS) {
                showImNoticeToast(context.getString(R.string.talk_time_should_be_longer_1s));
                new File(recordFilePath).delete();
                // stopRecording above has already cleared recordFile, so this call only unmutes
                // again; the file itself was deleted on the line before.
                YmtBaseRecordManager.this.cancelRecording();//取消录音
            } else {
                duration = duration / 1000;
                // If setCurrentTimestampStr was never called after startRecording, the clip stays
                // on disk and no callback status is sent.
                if (TextUtils.isEmpty(this.currentTimestampStr)) {
                    ToastUtil.showToast(context.getString(R.string.failed_to_retrieve_time));
                    return;
                }
                uploadVoice(this.recordFilePath, duration, this.currentTimestampStr);

            }
        }
    }

    public void stopRecording() {
        // recordFile is set to null before cleanup, so a second stop skips the release; if the
        // file does not exist, the recorder is not released here.
        if (recordFile != null && recordFile.exists()) {
            recordFile = null;
            MultimediaUtil.cleanupMediaRecorder(mediaRecorder);
        }
        restoreVolume();
    }


    // 上传语音
    public void uploadVoice(final String audioFilePath, final int duration, final String timestamp) {
        // A missing file reports -200, which lets the caller tell it apart from an upload failure
        // (-100).
        if (TextUtils.isEmpty(audioFilePath) || !new File(audioFilePath).exists()) {
            ToastUtil.showInCenter("获取录制语音失败");
            if (sendMessageCallback != null) {
                sendMessageCallback.sendMessagestatus(-200);
            }
            return;
        }
        PublishVoiceUploadApi.publishVoiceUploadRequest request = new PublishVoiceUploadApi.publishVoiceUploadRequest(audioFilePath);
        API.fetchInPage(request, new APICallback<PublishVoiceUploadApi.PublishVoiceUploadResponse>() {

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                super.failedResponse(statusCode, responseString, headers);
                ToastUtil.showInCenter("语音上传失败！");
                if (sendMessageCallback != null) {
                    sendMessageCallback.sendMessagestatus(-100);
                }

            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, PublishVoiceUploadApi.PublishVoiceUploadResponse response) {
                // A null response, an error status or missing data are all handled like a network
                // failure and reported as -100.
                if (response == null || response.isStatusError() || response.getData() == null) {
                    ToastUtil.showInCenter("语音上传失败！");
                    if (sendMessageCallback != null) {
                        sendMessageCallback.sendMessagestatus(-100);
                    }
                    return;
                }

                // The voice URL is the returned filename appended to a fixed base; local_path is
                // left empty in the meta.
                String voice_url = "http://audio.example/" + response.getData().filename;
                YmtMessage.VoiceMsgMeta meta = new YmtMessage.VoiceMsgMeta();
                meta.timestamp = timestamp;
                meta.voice_url = voice_url;
                meta.duration = duration;
                meta.local_path = "";

                // The message goes out as type 3 with fixed content and JSON meta. serviceSource
                // falls back to "quotes_search_voice_msg" when it is empty, and object_id is the
                // current user's own customer id.
                sendMessage(customerId, peerName, peerAvatar, "[语音]", 3, JsonHelper.toJson3(meta), !TextUtils.isEmpty(serviceSource) ? serviceSource : "quotes_search_voice_msg", String.valueOf(UserInfoManager.getInstance().getCustomerId()));
                // 200 is reported as soon as sendMessage returns, including when sendMessage
                // returned early because the customer id was empty.
                if (sendMessageCallback != null) {
                    sendMessageCallback.sendMessagestatus(200);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());

    }

}
