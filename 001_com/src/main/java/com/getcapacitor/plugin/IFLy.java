/*
 * Exposes speech recognition to the web layer through a Capacitor plugin. start() opens a
 * recognition session and keeps its call, and the recognizer listener then answers that one saved
 * call repeatedly with JSObjects whose status field marks the stage: 0 begin, 1 volume, 2 stopped,
 * 3 end of speech, 4 final text, 5 cancelled, -1 error. Text segments pass through printResult,
 * which collects them in mIatResults so that the text-bearing reports carry all segments joined.
 * stop(), cancel() and onEndOfSpeech set isComplete, which gates the status-4 result. upVoiceMsg()
 * uploads the current recording once a recognized text is supplied, and deleteFile() prunes
 * recordings named with an earlier time.
 */
package com.getcapacitor.plugin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.iflytek.cloud.RecognizerResult;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.APIFetch;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.api.PublishVoiceUploadApi;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerCallBack;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerUtil;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekSynthesizerUtil;
import com.cyrotec.app.plugin.common.iflytek.JsonParser;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.CheckAudioPermission;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@NativePlugin()
public class IFLy extends Plugin {
    private APIFetch api = APIFactory.getApiInstance(this);
    /**
     * Keyed by the segment's sn value in insertion order, so joining the values rebuilds the
     * sentence; start() clears it for each new session.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Reset to false by start(); only once it is true does onResult answer the saved call with
     * status 4.
     */
    private boolean isComplete = false;

    /**
     * Every handler looks up the plugin's saved call and does nothing when there is none, so
     * events after the call is freed are dropped.
     */
    private IFLYTekRecognizerCallBack iflyTekRecognizerCallBack = new IFLYTekRecognizerCallBack() {
        @Override
        public void onVolumeChanged(int i) {
            PluginCall call = getSavedCall();
            if (call == null) {
                return;
            }

            JSObject jsObject = new JSObject();
            jsObject.put("status", 1);
            jsObject.put("result", "");
            jsObject.put("volume", i);
            jsObject.put("error_code", 0);
            jsObject.put("error_msg", "");
            // The call is not freed here, so each volume change reaches the same saved callback as
            // another event.
            call.resolve(jsObject);
        }

        public void onUploadSuccess() {

        }

        @Override
        public void onBeginOfSpeech() {
            PluginCall call = getSavedCall();
            if (call == null) {
                return;
            }

            JSObject jsObject = new JSObject();
            jsObject.put("status", 0);
            jsObject.put("result", "开始录音");
            jsObject.put("volume", -1);
            jsObject.put("error_code", 0);
            jsObject.put("error_msg", "");
            call.resolve(jsObject);
        }

        @Override
        public void onEndOfSpeech() {
            // The joined text is built before the null check, but it is only sent if a saved call
            // is still held.
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }

            PluginCall call = getSavedCall();
            if (call == null) {
                return;
            }

            JSObject jsObject = new JSObject();
            jsObject.put("status", 3);
            jsObject.put("result", resultBuffer.toString());
            jsObject.put("volume", -1);
            jsObject.put("error_code", 0);
            jsObject.put("error_msg", "");
            call.resolve(jsObject);
            // Freeing the call here means a later onResult finds no saved call and sends nothing.
            freeSavedCall();
            isComplete = true;

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // printResult runs before any check, so every segment is stored even when no call is
            // waiting.
            String text = printResult(recognizerResult);

            PluginCall call = getSavedCall();
            if (call == null) {
                return;
            }

            // Of the shown paths that set isComplete, only stop() leaves the saved call held, so
            // in practice status 4 follows a stop().
            if (!isComplete) {
                return;
            }

            JSObject jsObject = new JSObject();
            jsObject.put("status", 4);
            jsObject.put("result", text);
            jsObject.put("volume", -1);
            jsObject.put("error_code", 0);
            jsObject.put("error_msg", "");
            call.resolve(jsObject);

            freeSavedCall();
            // An empty final text means nothing worth keeping, so recordings named before now are
            // removed.
            if (TextUtils.isEmpty(text)) {
                deleteFile(System.currentTimeMillis());
            }
        }

        @Override
        public void onError(String msg, int code) {
            try {
                // Logging is wrapped on its own so that a logging failure cannot stop the error
                // report below.
                Log.i("IFLY", "message = " + msg + " code = " + code);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }

            PluginCall call = getSavedCall();
            if (call == null) {
                return;
            }

            JSObject jsObject = new JSObject();
            jsObject.put("status", -1);
            // The error report still carries any partial text recognized before the failure,
            // together with the recognizer's code and message.
            jsObject.put("result", resultBuffer.toString());
            jsObject.put("volume", -1);
            jsObject.put("error_code", code);
            jsObject.put("error_msg", msg);
            call.resolve(jsObject);
            freeSavedCall();
        }
    };

    // Deletes recorded .wav files whose timestamp name is older than the given time
    private void deleteFile(long number_time_curr){
        // Runs on the thread pool so that directory listing and deletion stay off the calling
        // thread; any exception is swallowed and the task returns null.
        new AsyncTask() {
            /**
             *
             * Do not try to access the UI thread from within the call. You should return
             * the result, and handle it from the onPostExecute(Result)
             *
             * @param objects
             */
            @Nullable
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    File f = new File(IFLYTekRecognizerUtil.getIFYInstance().getAudioBasePath());
                    File[] files = f.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            File files_son = files[i];
                            if (!files_son.isDirectory()) {
                                // A name that does not parse keeps the cutoff value, and since the
                                // test below keeps anything at or after the cutoff, such files
                                // survive; e.g. with cutoff 2000, "1000.wav" is deleted while
                                // "2500.wav" and "notes.wav" stay.
                                long start_create_time = number_time_curr;
                                try {
                                    start_create_time = Long.parseLong(files_son.getName().replace(".wav", ""));
                                } catch (Exception e) {
                                }
                                if (files_son.isDirectory() || start_create_time >= number_time_curr) {

                                } else {
                                    files_son.delete();
                                }
                            }

                        }
                    }
                } catch (Exception ex) {

                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    public void cancel(PluginCall call) {
        try {
            // Speech output and any running recognition are both stopped before the cancel is
            // reported.
            IFLYTekSynthesizerUtil.getIFYInstance().cancel();
            IFLYTekRecognizerUtil.getIFYInstance().stopListening();

            PluginCall savedCall = getSavedCall();
            if (savedCall == null) {
                // With no saved call the method returns before deleting any recordings.
                return;
            }

            JSObject jsObject = new JSObject();
            jsObject.put("status", 5);
            jsObject.put("result", "取消录音");
            jsObject.put("volume", -1);
            jsObject.put("error_code", 0);
            jsObject.put("error_msg", "");
            savedCall.resolve(jsObject);
            isComplete = true;
            freeSavedCall();
            // Recordings named before this moment are deleted, which covers the cancelled
            // session's file.
            deleteFile(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @PluginMethod()
    public boolean checkPermission() {
        // Checked against the application context rather than the activity.
        return ContextCompat.checkSelfPermission(BaseYMTApp.getInstance(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @PluginMethod()
    public String printResult(RecognizerResult results) {
        // The readable text comes from JsonParser, while the sn used as the ordering key is read
        // separately from the same raw JSON.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            // On a parse failure sn stays null, and LinkedHashMap accepts null as a key.
            e.printStackTrace();
        }

        // A repeated sn replaces its earlier text but keeps its original position; e.g. sn 1
        // "hel", sn 2 "lo" gives "hello", and a later sn 1 "he" gives "helo".
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        return resultBuffer.toString();
    }

    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    public void start(final PluginCall call) {
        long number_time_start = System.currentTimeMillis();
        try {
            if (!CheckAudioPermission.isHasPermission(BaseYMTApp.getInstance())) {
                // Without the record-audio permission only the permission dialog is shown and no
                // session starts; declining it shows a toast.
                YMTPeimissionDialog.startRequestPermissiononChick("请在权限中开启麦克风权限，以便您正常使用语音盘点功能",
                        "请在“权限”设置中开启录音权限，以便您正常使用语音盘点功能",
                        new PermissionPluglnUtil.PermissionCallback() {
                            @Override
                            public void ymt2Menu() {
                            }

                            @Override
                            public void ymtGanted() {
                            }

                            @Override
                            public void ymtCancel() {
                                ToastUtil.showInCenter("未获取到录音权限");
                            }
                        }, "为了方便您使用语音盘点功能，是否可以获取您的麦克风权限？", Manifest.permission.RECORD_AUDIO);
            } else {

                // If more than 1000 ms have passed since entry, for instance while the permission
                // check ran, the method returns without starting a session.
                long time_speed = System.currentTimeMillis() - number_time_start;
                if (time_speed > 1000L) {
                    return;
                }
                // Any running speech output and recognition are stopped first, so two sessions
                // never overlap.
                IFLYTekSynthesizerUtil.getIFYInstance().cancel();
                IFLYTekRecognizerUtil.getIFYInstance().stopListening();

                // Session setup is posted to the main thread's handler, and the saved-call and
                // isComplete updates happen there as well.
                BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        call.save();
                        if (!mIatResults.isEmpty()) {
                            mIatResults.clear();
                        }

                        // The recording is named with the current time in milliseconds, the same
                        // kind of number that deleteFile parses from file names to judge their
                        // age.
                        IFLYTekRecognizerUtil.getIFYInstance()
                                .createIFLYTek(getContext(), iflyTekRecognizerCallBack)
                                .setVadbos(100000)
                                .setVadeos(100000)
                                .setAsrppt(false)
                                .setAudioFormat("wav")
                                .setAudioPath(String.valueOf(System.currentTimeMillis())).start();


                        // Cleared here, so a status-4 result from the previous session cannot fire
                        // for this one.
                        isComplete = false;
                        saveCall(call);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @PluginMethod()
    public void stop(PluginCall call) {
        try {
            // When the recorder reports it is not running, nothing is stopped and the saved call
            // is left untouched.
            if (IFLYTekRecognizerUtil.getIFYInstance().getAudioStatus()) {
                IFLYTekRecognizerUtil.getIFYInstance().stopListening();

                PluginCall savedCall = getSavedCall();
                if (savedCall == null) {
                    return;
                }

                JSObject jsObject = new JSObject();
                jsObject.put("status", 2);
                jsObject.put("result", "录制结束");
                jsObject.put("volume", -1);
                jsObject.put("error_code", 0);
                jsObject.put("error_msg", "");
                savedCall.resolve(jsObject);
                // The saved call stays held, so the final onResult can still deliver its status-4
                // text.
                isComplete = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stop call itself is always answered with an empty object, whether recording was
            // running or an exception occurred.
            call.resolve(new JSObject());
        }
    }

    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    public void upVoiceMsg(final PluginCall call) {
        String audio_path = IFLYTekRecognizerUtil.getIFYInstance().getAudioPath();
        String msg = call.getString("result");

        // Every one of these three conditions must hold for an upload: a known recording path, an
        // existing file and a non-empty "result" text; otherwise the reply is status -1 with an
        // empty url.
        if (TextUtils.isEmpty(audio_path) || !new File(audio_path).exists() || TextUtils.isEmpty(msg)) {
            JSObject jsObject = new JSObject();
            jsObject.put("status", -1);
            jsObject.put("file_url", "");
            call.resolve(jsObject);
            return;
        }

        // Only the audio path goes into the request; the text is used solely for the check above.
        PublishVoiceUploadApi.publishVoiceUploadRequest addVoiceRequest = new PublishVoiceUploadApi.publishVoiceUploadRequest(audio_path);
        api.fetch(addVoiceRequest, new APICallback<PublishVoiceUploadApi.PublishVoiceUploadResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PublishVoiceUploadApi.PublishVoiceUploadResponse publishVoiceUploadResponse) {
                // A successful response answers with the file url, any other with status -1; the
                // recording is deleted either way.
                if (publishVoiceUploadResponse != null && !publishVoiceUploadResponse.isStatusError()) {
                    // The returned file name is appended to a fixed base address to form the url
                    // sent back.
                    String audiFileUrl = "http://audio.example/" + publishVoiceUploadResponse.getData().filename;
                    JSObject jsObject = new JSObject();
                    jsObject.put("status", 0);
                    jsObject.put("file_url", audiFileUrl);
                    call.resolve(jsObject);
                } else {
                    JSObject jsObject = new JSObject();
                    jsObject.put("status", -1);
                    jsObject.put("file_url", "");
                    call.resolve(jsObject);
                }
                deleteFile(System.currentTimeMillis());
            }

            @Override
            public void failedResponse(int error_code, String error_message, Header[] headers) {
                // The parent's failure handling runs first, then the call gets the same -1 reply
                // as a rejected response.
                super.failedResponse(error_code, error_message, headers);
                JSObject jsObject = new JSObject();
                jsObject.put("status", -1);
                jsObject.put("file_url", "");
                call.resolve(jsObject);
                deleteFile(System.currentTimeMillis());
            }
        });
    }
}
