/*
 * Wraps one shared speech recognizer behind a lazily built singleton whose constructor initializes
 * the SDK. createIFLYTek makes the recognizer and applies default parameters, and fluent setters
 * adjust them before start. start asks for microphone permission through a dialog and begins
 * listening only once access is granted; recognizer events are then forwarded to the stored
 * callback. Each createIFLYTek call replaces the shared recognizer and callback, and destroy
 * clears the callback so later events are dropped. Until createIFLYTek has run, the setters and
 * start do nothing and the queries return null or false, since each checks the recognizer for
 * null.
 */
package com.cyrotec.app.plugin.common.iflytek;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class IFLYTekRecognizerUtil {
    //开启vad参数设置
    private static final int DEFAULT_VAD_BOS = 4000;
    private static final int DEFAULT_VAD_EOS = 1000;
    private static final boolean DEBUG_ENABLED = false;

    private static String TAG = "IFLYTekRecognizerUtil";

    /**
     * Relative folder prefix for recorded audio, made from the app key plus iflytekaudio;
     * setAudioPath appends the file name and format to it. It is built when the singleton is
     * created, so the app instance must exist by then.
     */
    private String audioBasePath = BaseYMTApp.getInstance().getAppKey() + File.separator + "iflytekaudio" + File.separator;

    /**
     * Holder idiom: INSTANCE is built when getIFYInstance first touches this class, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class IFLYTekInstance {
        private static final IFLYTekRecognizerUtil INSTANCE = new IFLYTekRecognizerUtil();
    }

    public static IFLYTekRecognizerUtil getIFYInstance() {
        return IFLYTekInstance.INSTANCE;
    }

    private HashMap<String, String> paramMap = new LinkedHashMap<>();

    /**
     * Stops the current session through the SDK's cancel; any exception is logged and swallowed.
     */
    public void cancel() {
        try {
            if (recognizer != null) {
                recognizer.cancel();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/iflytek/IFLYTekRecognizerUtil");
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback, creates a new recognizer and applies setBaseParam at once, returning
     * this for chaining. The init result arrives later in onInit; a nonzero code is reported as an
     * error event and a toast, and the recognizer field still holds the new object.
     */
    public IFLYTekRecognizerUtil createIFLYTek(Context context, IFLYTekRecognizerCallBack iflyTekRecognizerCallBack) {
        callBack = iflyTekRecognizerCallBack;
        recognizer = SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    try {
                        Log.e("zkh", "iflytek createRecognizer init failed" + code);
                        // The error report sits inside a Throwable catch, so a failure while
                        // logging cannot stop the toast below.
                        JsonObject payload = new JsonObject();
                        payload.addProperty("default", "iflytek init failed:" + code);
                        new CodeLogBuilder(LogLevel.ERROR).setEventId("iflytek_info")
                                .setSource("create_recognizer")
                                .setBrief(JsonParser.getErrorMsg(code))
                                .setPayload(payload)
                                .setOwnerAndSend("com/cyrotec/app/plugin/common/iflytek/IFLYTekRecognizerUtil$1");
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/iflytek/IFLYTekRecognizerUtil$1");
                        e.printStackTrace();
                    }
                    ToastUtil.show("语音引擎初始化失败");
                }
            }
        });
        setBaseParam();
        return this;
    }

    /**
     * Clearing callBack means listener events that still arrive are not forwarded.
     */
    public void destroy() {
        try {
            if (recognizer != null) {
                recognizer.destroy();
            }
            callBack = null;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/iflytek/IFLYTekRecognizerUtil");
            e.printStackTrace();
        }
    }

    public String getAudioBasePath() {
        return audioBasePath;
    }

    /**
     * Returns the path last set through setAudioPath, read back from the recognizer, or null
     * before createIFLYTek.
     */
    @Nullable
    public String getAudioPath() {
        if (recognizer != null) {
            return recognizer.getParameter("asr_audio_path");
        }
        return null;
    }

    public boolean getAudioStatus() {
        if (recognizer != null) {
            return recognizer.isListening();
        }
        return false;
    }

    /**
     * true is sent as 1 and false as 0; setBaseParam starts it at 0.
     */
    public IFLYTekRecognizerUtil setAsrppt(boolean asrppt) {
        if (recognizer != null) {
            recognizer.setParameter("asr_ptt", String.valueOf(asrppt ? 1 : 0));
        }
        return this;
    }

    public IFLYTekRecognizerUtil setAudioFormat(String audioFormat) {
        if (recognizer != null) {
            recognizer.setParameter("audio_format", audioFormat);
        }
        return this;
    }

    /**
     * Builds the full path from audioBasePath, the given name and the recognizer's current
     * audio_format, so any format change should come first. Example: name abc with format wav
     * gives <appKey>/iflytekaudio/abc.wav.
     */
    public IFLYTekRecognizerUtil setAudioPath(String audioPath) {
        if (recognizer != null) {
            audioPath = audioBasePath + audioPath + "." + recognizer.getParameter("audio_format");
            //修改文件的写入路径需要修改此参数
            recognizer.setParameter("asr_audio_path", audioPath);
        }
        return this;
    }

    /**
     * Resets the recognizer: params is cleared with null first, then the engine, JSON results,
     * Chinese language, wav format, the default VAD limits and asr_ptt 0 are applied. setAudioPath
     * relies on the audio_format set here.
     */
    public void setBaseParam() {
        if (recognizer != null) {
            recognizer.setParameter("params", null);
            recognizer.setParameter("engine_type", engineType);
            recognizer.setParameter("result_type", "json");
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("audio_format", "wav");
            recognizer.setParameter("accent", null);
            recognizer.setParameter("vad_bos", String.valueOf(DEFAULT_VAD_BOS));
            recognizer.setParameter("vad_eos", String.valueOf(DEFAULT_VAD_EOS));

            recognizer.setParameter("asr_ptt", String.valueOf(0));
        }
    }

    /**
     * Like the VAD setters below, writes the value as a decimal string and is a no-op before
     * createIFLYTek.
     */
    public IFLYTekRecognizerUtil setSpeechTimeOut(int speechTimeout) {
        if (recognizer != null) {
            recognizer.setParameter("speech_timeout", String.valueOf(speechTimeout));
        }
        return this;
    }

    public IFLYTekRecognizerUtil setVadbos(int vadBOS) {
        if (recognizer != null) {
            recognizer.setParameter("vad_bos", String.valueOf(vadBOS));
        }
        return this;
    }

    public IFLYTekRecognizerUtil setVadeos(int vadEOS) {
        if (recognizer != null) {
            recognizer.setParameter("vad_eos", String.valueOf(vadEOS));
        }
        return this;
    }

    /**
     * Only shows the RECORD_AUDIO permission flow; listening begins in ymtGanted, so this can
     * return before recording starts.
     */
    public void start() {
        if (recognizer != null) {
            //如果有录音权限，就执行录音，如果没有录音权限就弹出对话框点击设置开启权限
            YMTPeimissionDialog.startRequestPermissiononChick("没有录音权限，客户可听不到您的声音哦～", "请在“权限”设置中开启录音权限，客户才能听到您的声音。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymt2Menu() {


                }

                @Override
                public void ymtCancel() {
                    // A refused permission reaches the callback with the fixed code -1.
                    if (callBack != null) {
                        callBack.onError("未获取到录音权限", -1);
                    }

                }

                @Override
                public void ymtGanted() {

                    // Rechecks the recognizer when access is granted; a nonzero startListening
                    // code goes to the callback as an error.
                    if (recognizer != null && recognizerListener != null) {
                        int code = recognizer.startListening(recognizerListener);
                        if (code != 0 && callBack != null) {
                            callBack.onError("语音引擎初始化失败", code);
                        }
                    }

                }
            }, "为了方便您记录语音信息，是否可以获取您的麦克风权限？", Manifest.permission.RECORD_AUDIO);


        }
    }

    public void stopListening() {
        try {
            if (recognizer != null) {
                recognizer.stopListening();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/iflytek/IFLYTekRecognizerUtil");
            e.printStackTrace();
        }
    }

    //自己默认的引擎
    private String engineType = "cloud";

    // 识别对象
    @Nullable
    private SpeechRecognizer recognizer = null;

    //回调
    @Nullable
    private IFLYTekRecognizerCallBack callBack = null;

    // 识别监听器
    private RecognizerListener recognizerListener = new RecognizerListener() {
        //开始说话
        @Override
        public void onBeginOfSpeech() {
            // Each listener method null-checks callBack because destroy clears it while the SDK
            // may still deliver events.
            Log.i("zkh", "IFLYTekRecognizerUtil.onBeginOfSpeech");
            if (callBack != null) {
                callBack.onBeginOfSpeech();
            }
        }

        //结束说话
        @Override
        public void onEndOfSpeech() {
            if (callBack != null) {
                callBack.onEndOfSpeech();
            }
            Log.i("zkh", "IFLYTekRecognizerUtil.onEndOfSpeech ");
        }

        @Override
        public void onError(SpeechError error) {
            if (error.getErrorCode() != 10118 && callBack != null) {//10118 是未检测到语音的错误码，不回调
                callBack.onError(error.getPlainDescription(true), error.getErrorCode());
            }

            Log.i("zkh", "IFLYTekRecognizerUtil.SpeechError " + error.getErrorCode() + "-" + error.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // Only event type 20001 is handled, and only to log the session_id from its bundle;
            // other events are ignored.
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.i("zkh", "IFLYTekRecognizerUtil.onVolumeChanged session id =" + sid);
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Every partial and final result is forwarded with isLast unchanged; nothing is
            // buffered or merged here.
            if (callBack != null) {
                callBack.onResult(result, isLast);
            }

            Log.i("zkh", "result:" + result.getResultString());
        }


        //音量变化
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only the volume level is forwarded; the audio bytes are dropped.
            if (callBack != null) {
                callBack.onVolumeChanged(volume);
            }
            Log.i("zkh", "IFLYTekRecognizerUtil.onVolumeChanged ");
        }
    };

    //初始化
    private IFLYTekRecognizerUtil() {
        // Runs once, when the holder class first creates the singleton.
        YmtPluginApp.initIFLYSdk();
    }

}
