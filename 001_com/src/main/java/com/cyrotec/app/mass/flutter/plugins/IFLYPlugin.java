/*
 * Drives speech recognition and voice-note upload for Flutter over the "voice_recognition"
 * channel. Method calls start, stop, cancel and tidy up recording through the shared
 * IFLYTekRecognizerUtil and IFLYTekSynthesizerUtil instances, and the plugin registers itself as
 * the recognizer's callback. Results and recording details return asynchronously as FlutterBoost
 * events: "record_content" while listening, "record_end" once stopped, and "record_audio" for the
 * recorded file and later upload status. The results map and the ended flag are shared between
 * calls and callbacks, and each recordStart resets both.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.idlefish.flutterboost.FlutterBoost;
import com.iflytek.cloud.RecognizerResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.api.PublishVoiceUploadApi;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerCallBack;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerUtil;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekSynthesizerUtil;
import com.cyrotec.app.plugin.common.iflytek.JsonParser;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞原生语音识别插件
 */
public class IFLYPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, IFLYTekRecognizerCallBack {
    private MethodChannel channel;
    /**
     * Path of the upload in flight; audioUpload skips another request for the same path until a
     * response resets this to "".
     */
    private String lastUploadPath = "";
    /**
     * Set by recordEnd and cleared by recordStart; onResult reads it to choose the event name.
     */
    private boolean ended = false;
    private MethodCall pendingCall;
    //用于转写结果
    private HashMap<String, String> results = new LinkedHashMap<>();


    private void cleanOldAudio(long deadline) {
        // Runs CleanOldAudioTask on AsyncTask's shared pool so listing and deleting files stays
        // off the calling thread.
        new CleanOldAudioTask(this, deadline).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 拼接转写结果
     *
     * @param recognizerResult
     */
    private String parseResult(RecognizerResult recognizerResult) {

        String text = JsonParser.parseIatResult(recognizerResult.getResultString());
        String sn = null;
        try {
            // optString gives "" when sn is missing; if the JSON fails to parse, sn stays null and
            // the text is stored under the null key, which LinkedHashMap allows.
            sn = new JSONObject(recognizerResult.getResultString()).optString("sn");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/IFLYPlugin");
            e.printStackTrace();
        }
        results.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // The whole transcript so far is rebuilt on each result, e.g. sn 1 "hello" then sn 2 "
        // world" returns "hello world".
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }
        return resultBuffer.toString();
    }


    public static void register(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new IFLYPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "voice_recognition");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onBeginOfSpeech() {
        LogUtil.log("IFLYPlugin onBeginOfSpeech", "");
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel.setMethodCallHandler(null);
        channel = null;
        if (pendingCall != null) {
            pendingCall = null;
        }
    }


    @Override
    public void onEndOfSpeech() {
        // Joins the stored texts in the same way as parseResult, so the "record_end" event carries
        // the full transcript gathered so far.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }

        Map<Object, Object> map = new HashMap<>();
        map.put("content", !TextUtils.isEmpty(resultBuffer.toString()) ? resultBuffer.toString() : "");
        FlutterBoost.instance().sendEventToFlutter("record_end", map);

        LogUtil.log("IFLYPlugin onEndOfSpeech", resultBuffer.toString());
        if (new File(IFLYTekRecognizerUtil.getIFYInstance().getAudioPath()).exists()) {
            String audioPath = IFLYTekRecognizerUtil.getIFYInstance().getAudioPath();
            LogUtil.log("IFLYPlugin getAudioPath", audioPath);
            // Milliseconds become seconds rounded to two decimals, e.g. 4567 ms gives 4.57;
            // Locale.US keeps a dot as the separator so Double.parseDouble can read the text back.
            double audioDuration = Double.parseDouble(String.format(Locale.US, "%.2f", getAudioDuration(audioPath) / 1000.00));
            LogUtil.log("IFLYPlugin getAudioDuration", audioDuration + "");
            // The map is reused for a second event, "record_audio", with uploadStatus 0, against
            // the 1 and 2 that uploadAudio sends later; when the file does not exist, no such
            // event is sent.
            map.clear();
            map.put("path", audioPath);
            map.put("duration", audioDuration);
            map.put("uploadStatus", 0);
            FlutterBoost.instance().sendEventToFlutter("record_audio", map);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        LogUtil.log("IFLYPlugin onError", error);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        //录音时长限制,由flutter调用时传入(单位毫秒)
        Integer recordTime = call.argument("duration") != null ? (Integer) call.argument("duration") : 30000;
        switch (method) {
            case "recordStart": // 开始录音
                if (!results.isEmpty()) {
                    results.clear();
                }
                ended = false;

                // Each start configures the shared recognizer again with this plugin as callback;
                // the audio path is the current time in milliseconds, a numeric name that
                // CleanOldAudioTask later compares with its deadline.
                IFLYTekRecognizerUtil.getIFYInstance()
                        .createIFLYTek(BaseYMTApp.getAppContext(), this)
                        .setVadbos(5000)
                        .setVadeos(10000)
                        .setAsrppt(true)
                        .setAudioFormat("wav")
                        .setSpeechTimeOut(recordTime)
                        .setAudioPath(String.valueOf(System.currentTimeMillis()))
                        .start();
                break;
            case "recordEnd": // 手动结束录音
                LogUtil.log("IFLYPlugin recordEnd", "");
                // Unlike recordCancel, this marks the session ended, so any result handled
                // afterwards is sent as "record_end".
                ended = true;
                IFLYTekSynthesizerUtil.getIFYInstance().cancel();
                IFLYTekRecognizerUtil.getIFYInstance().stopListening();
                break;

            case "recordCancel": // 取消录音
                IFLYTekSynthesizerUtil.getIFYInstance().cancel();
                IFLYTekRecognizerUtil.getIFYInstance().stopListening();
                break;
            case "recordDestroy": // 此页面销毁
                IFLYTekSynthesizerUtil.getIFYInstance().destroy();
                // 删除当前时间之前的临时录音文件
                cleanOldAudio(System.currentTimeMillis());
                break;

            case "audioUpload":
                String path = call.argument("localPath") != null ? (String) call.argument("localPath") : "";
                if (!TextUtils.isEmpty(path) && !path.equals(lastUploadPath) && new File(path).exists()) {
                    lastUploadPath = path;
                    uploadAudio(path);
                }
                break;

            default:
                // Unknown methods return here so they are not also answered below; every listed
                // case reaches the single success(null).
                result.notImplemented();
                return;
        }
        result.success(null);
    }


    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        String result = parseResult(results);
        LogUtil.log("IFLYPlugin onResult", result);
        Map<Object, Object> map = new HashMap<>();
        map.put("content", !TextUtils.isEmpty(result) ? result : "");
        FlutterBoost.instance().sendEventToFlutter(ended ? "record_end" : "record_content", map);

        // After each result, the current recording's path and duration are also sent as
        // "record_audio", just as in onEndOfSpeech.
        if (new File(IFLYTekRecognizerUtil.getIFYInstance().getAudioPath()).exists() && new File(IFLYTekRecognizerUtil.getIFYInstance().getAudioPath()).exists()) {
            String audioPath = IFLYTekRecognizerUtil.getIFYInstance().getAudioPath();
            LogUtil.log("IFLYPlugin getAudioPath", audioPath);
            double audioDuration = Double.parseDouble(String.format(Locale.US, "%.2f", getAudioDuration(audioPath) / 1000.00));
            LogUtil.log("IFLYPlugin getAudioDuration", audioDuration + "");
            map.clear();
            map.put("path", audioPath);
            map.put("duration", audioDuration);
            map.put("uploadStatus", 0);
            FlutterBoost.instance().sendEventToFlutter("record_audio", map);
        }
    }


    @Override
    public void onVolumeChanged(int i) {
    }


    /**
     * 获取音频/视频时长
     *
     * @param videoPath filePath
     * @return 时长(ms)
     */
    public int getAudioDuration(String videoPath) {
        // Returns 0 for an empty or missing path and when the player cannot open or prepare the
        // file; the finally block releases the player even after the successful return.
        if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(videoPath);
                player.prepare();
                return player.getDuration();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/IFLYPlugin");
                e.printStackTrace();
            } finally {
                player.release();
            }
        }

        return 0;
    }

    private void uploadAudio(String localPath) {
        // Outcomes reach Flutter as "record_audio" events: uploadStatus 1 with an audioUrl built
        // from the returned filename, or 2 on a failed request or a response with a status error
        // or no data. Both paths reset lastUploadPath, so the same file can be sent again.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            PublishVoiceUploadApi.publishVoiceUploadRequest request = new PublishVoiceUploadApi.publishVoiceUploadRequest(localPath);
            API.fetchInPage(request, new APICallback<PublishVoiceUploadApi.PublishVoiceUploadResponse>() {
                @Override
                public void failedResponse(int statusCode, String rawResponse, Header[] headers) {
                    super.failedResponse(statusCode, rawResponse, headers);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("uploadStatus", 2);
                    FlutterBoost.instance().sendEventToFlutter("record_audio", map);
                    lastUploadPath = "";
                }

                @Override
                public void completedResponse(IAPIRequest request, PublishVoiceUploadApi.PublishVoiceUploadResponse response) {
                    Map<Object, Object> map = new HashMap<>();
                    if (response != null && !response.isStatusError() && response.getData() != null) {
                        map.put("audioUrl", "http://audio.voicehost.example/" + response.getData().filename);
                        map.put("uploadStatus", 1);
                    } else {
                        map.put("uploadStatus", 2);
                    }
                    FlutterBoost.instance().sendEventToFlutter("record_audio", map);
                    lastUploadPath = "";
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        }

    }

}
