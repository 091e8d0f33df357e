/*
 * Wraps the speech SDK's text-to-speech synthesizer in a lazily created singleton with a fluent
 * setup API. Callers get the instance, call createIFLYSynthesizer with a context and a callback,
 * optionally adjust voice, speed, pitch, volume or raw parameters, set the text with
 * setVoiceContent and then call start. Synthesis events from the engine are forwarded to the one
 * stored callback, and a successful run reports the PCM file path the engine was told to write.
 * Methods that touch the engine do nothing until createIFLYSynthesizer has run, and destroy
 * releases it and drops the callback.
 */
package com.cyrotec.app.plugin.common.iflytek;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;

/***
 * 科大讯飞语音合成使用实例
 */

public class IFLYTekSynthesizerUtil {
    private static String TAG = "IFLYTekSynthesizerUtil";
    private static final String STREAM_TYPE = "3";
    /**
     * setBaseParam reapplies these defaults of 50 on every createIFLYSynthesizer, so values from
     * setSpeed, setPitch or setVolume do not survive a new create.
     */
    private static final String DEFAULT_SPEED = "50";
    private static final String DEFAULT_PITCH = "50";
    private static final String DEFAULT_VOLUME = "50";
    /**
     * Null until createIFLYSynthesizer runs; each setter and start check it, so earlier calls
     * change nothing on the engine.
     */
    @Nullable
    private SpeechSynthesizer speechSynthesizer;//科大讯飞合成对象
    /**
     * Built once in the constructor from the app key; handed to the engine as the output file and
     * passed back through onCompleted.
     */
    private String audioPath;//音频文件路径
    private String voiceContent;//合成的语音内容
    /**
     * Kept as well as pushed to the engine, so setBaseParam can apply it again on a later create.
     */
    private String voiceName;
    /**
     * Only one callback at a time: each createIFLYSynthesizer replaces it, destroy clears it, and
     * the listener in start reads it at event time.
     */
    @Nullable
    private IFLYTekSynthesizerCallBack callBack;//回调

    /**
     * Runs once, from the holder class, on the first getIFYInstance call; SDK initialization
     * happens here before any synthesizer exists.
     */
    private IFLYTekSynthesizerUtil() {
        audioPath = BaseYMTApp.getInstance().getAppKey() + File.separator + "iflytekaudio" + File.separator + "iflyReadTTS" + File.separator + "tts.pcm";
        voiceContent = "";
        voiceName = "xiaoqi";//默认为小琪
        callBack = null;
        YmtPluginApp.initIFLYSdk();//初始化sdk
    }

    /**
     * Holder idiom: the JVM builds INSTANCE only when getIFYInstance first reads it, and class
     * initialization is thread-safe.
     */
    private static class IFLYTekInstance {
        private static final IFLYTekSynthesizerUtil INSTANCE = new IFLYTekSynthesizerUtil();
    }

    public static IFLYTekSynthesizerUtil getIFYInstance() {
        return IFLYTekInstance.INSTANCE;
    }

    /**
     * Receives the engine's init code; 0 means success, anything else is logged as an error event
     * and shown as a toast. For example code 20001 gets the brief "error_no_network" from
     * JsonParser.getErrorMsg.
     */
    private static void handleInitResult(int code) {
        Log.d(TAG, "InitListener init() code = " + code);
        if (code != 0) {
            // Failures while building or sending the log are caught so the toast below still
            // appears.
            try {
                Log.e("zkh", "iflytek createIFLYSynthesizer init failed" + code);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("default", "iflytek init fail:" + code);
                new CodeLogBuilder(LogLevel.ERROR).setEventId("iflytek_info")
                        .setSource("create_synthesizer")
                        .setBrief(JsonParser.getErrorMsg(code))
                        .setPayload(jsonObject)
                        .setOwnerAndSend("com/ymt360/app/plugin/common/iflytek/IFLYTekSynthesizerUtil");
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/iflytek/IFLYTekSynthesizerUtil");
                e.printStackTrace();
            }
            ToastUtil.show("语音引擎初始化失败");
        }
    }

    /**
     * Stops current speech but keeps the engine, so start can run again; engine errors are logged
     * and swallowed.
     */
    public IFLYTekSynthesizerUtil cancel() {
        try {
            if (speechSynthesizer != null) {
                speechSynthesizer.stopSpeaking();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/iflytek/IFLYTekSynthesizerUtil");
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Sends a null "params" value, the same first step setBaseParam takes before applying its
     * defaults.
     */
    public IFLYTekSynthesizerUtil clearParameter() {
        if (speechSynthesizer != null) {
            speechSynthesizer.setParameter("params", null);
        }
        return this;
    }

    public IFLYTekSynthesizerUtil createIFLYSynthesizer(Context context, IFLYTekSynthesizerCallBack synthesizerCallBack) {

        this.callBack = synthesizerCallBack;
        // The init listener passes the engine's init code to handleInitResult; parameters are
        // applied right away rather than after that result.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, i -> handleInitResult(i));
        setBaseParam();
        return this;
    }

    /**
     * After this, events from an earlier start are no longer forwarded; call createIFLYSynthesizer
     * again before reuse.
     */
    public void destroy() {
        try {
            if (speechSynthesizer != null) {
                speechSynthesizer.destroy();//销毁科大讯飞合成对象
            }
            callBack = null;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/iflytek/IFLYTekSynthesizerUtil");
            e.printStackTrace();
        }

    }

    /**
     * Applies cloud engine, PCM output to audioPath, the stored voiceName, default speed, pitch
     * and volume, and an audio focus request. Called by createIFLYSynthesizer; calling it later
     * undoes earlier setSpeed, setPitch, setVolume, setFocus and setOtherParameter calls.
     */
    public void setBaseParam() {
        if (speechSynthesizer == null) {
            return;
        }
        speechSynthesizer.setParameter("params", null);
        // 引擎类型
        speechSynthesizer.setParameter("engine_type", "cloud");
        // 设置返回合成音频数据的状态
        speechSynthesizer.setParameter("tts_data_notify", "1");
        // 设置音频文件格式
        speechSynthesizer.setParameter("audio_format", "pcm");
        //设置音频文件存储路径
        speechSynthesizer.setParameter("tts_audio_path", audioPath);
        //设置音频播放器音频源类型
        speechSynthesizer.setParameter("stream_type", STREAM_TYPE);
        //设置音色
        speechSynthesizer.setParameter("voice_name", voiceName);
        //设置听的语速
        speechSynthesizer.setParameter("speed", DEFAULT_SPEED);
        //设置语音得音调
        speechSynthesizer.setParameter("pitch", DEFAULT_PITCH);
        //设置语音的音量
        speechSynthesizer.setParameter("volume", DEFAULT_VOLUME);
        //请求音频焦点
        speechSynthesizer.setParameter("request_audio_focus","true");
    }

    public IFLYTekSynthesizerUtil setFocus(boolean isFocus) {
        if (speechSynthesizer != null) {
            speechSynthesizer.setParameter("request_audio_focus",String.valueOf(isFocus));
        }
        return this;
    }

    /**
     * Passes any key and value straight to the engine; a later setBaseParam overwrites the keys it
     * also sets.
     */
    public IFLYTekSynthesizerUtil setOtherParameter(String key, String value) {
        if (speechSynthesizer != null) {
            speechSynthesizer.setParameter(key, value);
        }
        return this;
    }

    /**
     * Sent as decimal text, so 70 becomes "70"; no range check is made here.
     */
    public IFLYTekSynthesizerUtil setPitch(int pitch) {
        if (speechSynthesizer != null) {
            speechSynthesizer.setParameter("pitch", String.valueOf(pitch));
        }
        return this;
    }

    public IFLYTekSynthesizerUtil setSpeed(int speed) {
        if (speechSynthesizer != null) {
            speechSynthesizer.setParameter("speed", String.valueOf(speed));
        }
        return this;
    }


    /**
     * Only stores the text; start reads it, so set it before calling start.
     */
    public IFLYTekSynthesizerUtil setVoiceContent(String content) {
        this.voiceContent = content;
        return this;
    }

    public IFLYTekSynthesizerUtil setVoiceName(String name) {
        this.voiceName = name;
        if (speechSynthesizer != null) {
            speechSynthesizer.setParameter("voice_name", name);
        }
        return this;
    }

    public IFLYTekSynthesizerUtil setVolume(int volume) {
        if (speechSynthesizer != null) {
            speechSynthesizer.setParameter("volume", String.valueOf(volume));
        }
        return this;
    }

    /**
     * Starts synthesis of voiceContent with a listener that forwards each engine event to callBack
     * when one is set. Failure reaches onError in three ways: an error given to onCompleted, a
     * non-zero code from startSpeaking, or an exception while starting.
     */
    public void start() {
        if (speechSynthesizer != null) {
            try {
                Log.i("zkh", "IFLYTekSynthesizerUtil.startSpeaking");
                int code = speechSynthesizer.startSpeaking(voiceContent, new SynthesizerListener() {
                    @Override
                    public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
                        if (callBack != null) {
                            callBack.onBufferProgress(progress, beginPos, endPos, info);
                        }
                        Log.i("zkh", "IFLYTekSynthesizerUtil.onBufferProgress :" + progress + "-" + beginPos + "-" + endPos + "-" + info);
                    }

                    @Override
                    public void onCompleted(SpeechError speechError) {
                        // A null error means success; the callback then gets audioPath, the file
                        // the engine was told to write.
                        if (callBack != null) {
                            if (speechError != null) {
                                callBack.onError(speechError.getErrorDescription(), speechError.getErrorCode());
                            } else {
                                callBack.onCompleted(audioPath);
                            }
                        }
                        Log.i("zkh", "IFLYTekSynthesizerUtil.onSpeakResumed:" + JsonHelper.toJson3(speechError));
                    }

                    @Override
                    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
                        if (callBack != null) {
                            callBack.onEvent(eventType, arg1, arg2, bundle);
                        }
                        Log.i("zkh", "IFLYTekSynthesizerUtil.onEvent :" + eventType + "-" + arg1 + "-" + arg2);
                    }

                    @Override
                    public void onSpeakBegin() {
                        if (callBack != null) {
                            callBack.onSpeakBegin();
                        }
                        Log.i("zkh", "IFLYTekSynthesizerUtil.onSpeakBegin");
                    }

                    @Override
                    public void onSpeakPaused() {
                        if (callBack != null) {
                            callBack.onSpeakPaused();
                        }
                        Log.i("zkh", "IFLYTekSynthesizerUtil.onSpeakPaused");
                    }

                    @Override
                    public void onSpeakProgress(int progress, int beginPos, int endPos) {
                        if (callBack != null) {
                            callBack.onSpeakProgress(progress, beginPos, endPos);
                        }
                        Log.i("zkh", "IFLYTekSynthesizerUtil.onSpeakProgress :" + progress + "-" + beginPos + "-" + endPos);
                    }

                    @Override
                    public void onSpeakResumed() {
                        if (callBack != null) {
                            callBack.onSpeakResumed();
                        }
                        Log.i("zkh", "IFLYTekSynthesizerUtil.onSpeakResumed");
                    }

                });
                if (code != 0) {//如果合成失败
                    if (callBack != null) {
                        callBack.onError("iflytek synthesizer start fail", code);
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/iflytek/IFLYTekSynthesizerUtil");
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onError(e.getMessage(), e.hashCode());
                }
            }
        }
    }
}
