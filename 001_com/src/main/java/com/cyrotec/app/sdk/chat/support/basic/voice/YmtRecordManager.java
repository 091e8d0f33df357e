/*
 * Records a voice clip into a file with MediaRecorder, uploads it, and sends the result as a chat
 * message through the message factory. A caller gets an instance from create and calls
 * startRecording, which records into a path built from the file name and a fresh millisecond
 * timestamp. The caller then ends the clip with either discardRecording, which drops it, or
 * finishRecording, which stops the recorder and measures the clip. Clips under one second are
 * deleted and a toast is shown; longer ones go to uploadVoice. On success uploadVoice builds voice
 * metadata for the factory, and on failure it notifies the UI listener. The path, file and
 * recorder fields carry state between these calls, so startRecording has to succeed first.
 */
package com.cyrotec.app.sdk.chat.support.basic.voice;

import com.cyrotec.app.sdk.chat.support.R;

import android.content.Context;
import android.media.MediaRecorder;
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
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.plugin.common.api.PublishVoiceUploadApi;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.support.basic.IMessageFactory;
import com.cyrotec.app.sdk.chat.support.basic.IMessageUpdateUIListener;
import com.cyrotec.app.sdk.chat.support.utils.MultimediaUtil;
import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;
import com.cyrotec.app.sdk.chat.support.ymtinternal.utils.VoiceUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;

import org.apache.http.Header;

public class YmtRecordManager {

    private final Context context;
    @Nullable
    private String recordFilePath;  //录音文件完整路径
    @Nullable
    private MediaRecorder mediaRecorder; //录音类实例
    /**
     * Non-null from a successful startRecording until stopRecording clears it; stopRecording and
     * discardRecording act only while it is set and the file exists.
     */
    @Nullable
    private File recordFile; //本次录音文件
    @Nullable
    private String timestamp; //录音文件时间戳
    /**
     * Inflated on the first showToast call and reused for every later toast from this instance.
     */
    @Nullable
    private View toastView; //toast视图

    private final YmtChatSupportHolder chatSupportHolder;

    /**
     * May stay null; uploadVoice checks this field and updateUIListener before each use, so a
     * missing one only skips sending or UI updates.
     */
    private IMessageFactory messageFactory;
    private IMessageUpdateUIListener updateUIListener;

    //通过静态工厂方法创建
    private YmtRecordManager(Context context) {

        this.context = context;
        this.chatSupportHolder = YmtChatSupportHolder.getInstance();
    }

    public static YmtRecordManager create(Context context) {

        return new YmtRecordManager(context);
    }

    /**
     * 丢弃本次录音，并删除录音文件
     */
    public void discardRecording() {

        // All three conditions must hold, so after stopRecording has cleared recordFile this does
        // nothing and leaves the file on disk.
        if (recordFile != null && recordFile.exists() && mediaRecorder != null) {
            MultimediaUtil.stopRecording(mediaRecorder);
            //关闭录制，删除本次录制的文件
            recordFile.delete();
        }
    }

    /**
     * 获取录音时间戳
     */
    @Nullable
    public String getTimestamp() {

        return timestamp;
    }

    /**
     * 获取MediaRecorder
     */
    @Nullable
    public MediaRecorder getMediaRecorder() {

        return mediaRecorder;
    }

    public void setTimestamp(@Nullable String timestamp) {

        this.timestamp = timestamp;
    }

    public void setMessageFactory(IMessageFactory messageFactory) {

        this.messageFactory = messageFactory;
    }

    public void setUpdateUIListener(IMessageUpdateUIListener messageUpdateListener) {
        this.updateUIListener = messageUpdateListener;
    }

    public void setRecordFilePath(@Nullable String filePath) {
        this.recordFilePath = filePath;
    }

    /**
     * 显示Toast
     */
    @SuppressLint("infer")
    public void showToast(CharSequence toastText) {
        // A null text shows nothing and does not inflate the view.
        if (toastText != null) {
            if (toastView == null) {
                toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_recording_short, null);
            }
            TextView mTextView = toastView.findViewById(R.id.tv_toast);
            mTextView.setText(toastText);

            // A new Toast is built on each call, but all of them share the one cached view, so the
            // text is overwritten each time.
            Toast toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            //Toast显示的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            ShadowToast.a(toast);

        }
    }

    /**
     * 开始录音
     */
    @Nullable
    public String startRecording(String fileName) {
        // This local shadows the timestamp field, which stays unchanged; callers get the value
        // back as the return value.
        String timestamp = "" + System.currentTimeMillis();

        recordFilePath = VoiceUtils.getVoiceFilePath(context, fileName, timestamp);

        // With no usable path, the error is pushed to the log uploader and no recorder is created.
        if (recordFilePath == null) {
            //发生文件错误
            LogEntity logEntity = new LogEntity("file_error", "recordFilePath is null", null, System.currentTimeMillis() / 1000);
            UpLogManager.getInstance().pushLog(logEntity);
            return null;
        }

        recordFile = new File(recordFilePath);
        mediaRecorder = new MediaRecorder();
        // If starting throws, this returns null but leaves recordFile and mediaRecorder set to the
        // failed attempt.
        try {
            MultimediaUtil.startRecording(mediaRecorder, recordFilePath);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/voice/YmtRecordManager");
            return null;
        }
        // If the file is still absent after starting, that is treated as missing microphone
        // access: the recorder is stopped and the permission message is shown.
        if (!recordFile.exists()) {
            MultimediaUtil.stopRecording(mediaRecorder);
            chatSupportHolder.getSupportToolsProvider().showToast(context.getString(R.string.ymt_permission_mic));
            return null;
        }
        return timestamp;
    }

    /**
     * 完成录音
     */
    public void finishRecording() {
        //停止录制
        stopRecording();
        //上传录音文件
        if (recordFilePath != null) {
            // The duration is compared with 1000 and divided by 1000 for seconds. For example, 999
            // takes the too-short branch, while 2500 uploads with a length of 2, because the
            // fraction is truncated.
            int duration = MultimediaUtil.getAudioDuration(recordFilePath);
            //低于1s提示
            if (duration < 1000) {
                showToast(context.getString(R.string.ymt_chat_support_record_length_short));
                // The file is deleted directly here because stopRecording has just cleared
                // recordFile, so the discardRecording call that follows finds nothing to remove.
                new File(recordFilePath).delete();
                //取消本次录制
                discardRecording();
            } else {
                //上传语音
                int recordLength = duration / 1000;
                // This reads the timestamp field, which only setTimestamp changes. If the caller
                // never stored startRecording's return value there, the user is asked to record
                // again and nothing is uploaded.
                if (TextUtils.isEmpty(timestamp)) {
                    chatSupportHolder.getSupportToolsProvider().showToast(context.getString(R.string.ymt_string_record_start_again));
                    return;
                }
                uploadVoice(recordFilePath, recordLength, timestamp);
            }
        }
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        // recordFile is cleared before stopping, so a second call finds it null and the recorder
        // is stopped at most once per recording.
        if (recordFile != null && recordFile.exists()) {
            recordFile = null;
            MultimediaUtil.stopRecording(mediaRecorder);
        }
    }

    /**
     * 上传录制的语音
     */
    public void uploadVoice(String filePath, int duration, String timestamp) {
        // An empty path or a file missing from disk skips the upload and shows an error message
        // instead.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            PublishVoiceUploadApi.publishVoiceUploadRequest request =
                    new PublishVoiceUploadApi.publishVoiceUploadRequest(filePath);
            // The request is tied to the app's current page, and the result comes back through the
            // callback below.
            API.fetchInPage(request, new APICallback<PublishVoiceUploadApi.PublishVoiceUploadResponse>() {
                @Override
                public void failedResponse(int statusCode, String content, Header[] headers) {
                    super.failedResponse(statusCode, content, headers);
                    chatSupportHolder.getSupportToolsProvider().showToast("语音上传失败！");
                    if (updateUIListener != null) {
                        updateUIListener.onCancel();
                    }
                }

                @Override
                public void completedResponse(IAPIRequest apiRequest, PublishVoiceUploadApi.PublishVoiceUploadResponse response) {
                    // Success requires a response, no status error and a data body. The stored URL
                    // is the fixed prefix plus the returned filename, and local_path is left
                    // empty.
                    if (response != null && !response.isStatusError() && response.getData() != null) {
                        String voiceUrl = "http://audio.example/" + response.getData().filename;
                        YmtMessage.VoiceMsgMeta voiceMsgMeta = new YmtMessage.VoiceMsgMeta();
                        voiceMsgMeta.timestamp = timestamp;
                        voiceMsgMeta.voice_url = voiceUrl;
                        voiceMsgMeta.duration = duration;
                        voiceMsgMeta.local_path = "";

                        if (messageFactory != null) {
                            // The metadata is serialized to JSON as the message payload, and the
                            // send callback only defers to the base success handling.
                            messageFactory.createAndSendMessage("[语音]", 3,
                                    JsonHelper.toJson3(voiceMsgMeta), new SendMessageCallBack() {
                                        @Override
                                        public void onMessageSendSuccess(YmtMessage sentMessage) {
                                            super.onMessageSendSuccess(sentMessage);
                                        }
                                    });
                        }

                    } else {
                        chatSupportHolder.getSupportToolsProvider().showToast("语音上传失败！");
                        if (updateUIListener != null) {
                            // Unlike the network-failure path, a bad response also tells the
                            // listener the content could not be uploaded before cancelling.
                            updateUIListener.onImageNotUploadable();
                            updateUIListener.onCancel();
                        }
                    }
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        } else {
            chatSupportHolder.getSupportToolsProvider().showMessage("获取录制语音失败");
        }
    }
}
