/*
 * A composite Android view that drives iFLYTEK speech services: it reads text aloud through the
 * synthesizer utility, listens through the recognizer utility, animates a wave view with the input
 * volume and forwards the callbacks to one optional IFLYResult listener. A typical flow is
 * startAccrept or startReadVoice speaking the title and content, the synthesizer's completion
 * calling startListener when continueListening is set, and the recognizer delivering partial
 * results that are merged in resultMap and shown in the status text. Setting visibility to GONE
 * cancels recognition and, unless readingText is set, speech. Errors from either service hide the
 * view, send an error log through CodeLogBuilder and show a toast. upVoiceMsg uploads a recording,
 * after which recordings named earlier than the current time are deleted in the background.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.iflytek.cloud.RecognizerResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.APIFetch;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.api.IFLYApi;
import com.cyrotec.app.plugin.common.api.PublishVoiceUploadApi;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerCallBack;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerUtil;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekSynthesizerCallBack;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekSynthesizerUtil;
import com.cyrotec.app.plugin.common.iflytek.JsonParser;
import com.cyrotec.app.plugin.common.util.CustomToast;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调起讯飞的自定义组合视图
 */
public class IFLYTekView extends LinearLayout {

    /**
     * Listener for both recognizer events (results, volume, speech begin and end, cancel) and,
     * through the inherited synthesizer callback, speech-output events; onError is called by both
     * the synthesizer and the recognizer callbacks below.
     */
    public interface IFLYResult extends IFLYTekSynthesizerCallBack {

        /**
         * Receives the merged text of all fragments received so far in the current session, not
         * only the latest fragment.
         */
        void onResult(String text);

        void onCancel();

        void onVolumeChanged(int volume);

        void onBeginOfSpeech();

        /**
         * Called after the view has been hidden, with the merged text of the session; when it is
         * empty, recordings named earlier than now are deleted.
         */
        void onEndOfSpeech(String text);

        @Override
        void onError(String message, int code);
    }

    public static final String EFFECT = "1";
    public static final String NO_EFFECT = "-1";
    private static final int MAX_ACCEPT_TIMES = 3;//允许连续说话的次数
    @Nullable
    private String pageTitle;
    private float pageTitleSize;
    private int pageTitleColor;
    @Nullable
    private String contentText;
    private float contentSize;
    private int contentColor;
    private LinearLayout voiceLayout;
    private RelativeLayout contentLayout;
    private LinearLayout cancelLayout;
    private TextView pageTitleView;
    private TextView contentView;
    private TextView statusView;
    private WaveView waveView;
    @Nullable
    private IFLYResult resultCallback;
    /**
     * When true, the end of a synthesized utterance starts listening; startAccrept sets it, and in
     * this class only finishInflate and the setter set it back to false.
     */
    private boolean continueListening = false;
    /**
     * 识别结果缓存，按结果中的sn字段排序拼接
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    private APIFetch apiFetch = APIFactory.getApiInstance(this);
    @Nullable
    private MediaPlayer mediaPlayer;
    /**
     * Margins are kept in fields so each single-side setter can reapply all four through
     * applyMargins; values are pixels and are truncated to int when applied.
     */
    private float marginLeft = 0;
    private float marginTop = 0;
    private float marginRight = 0;
    private float marginBottom = 0;
    /**
     * Decides what setVisibility(GONE) does with ongoing speech: startReadText sets it true so
     * speech goes on after hiding, startReadVoice sets it false so hiding cancels it.
     */
    private boolean readingText = true;//朗读任意文字时为true，隐藏视图时不取消朗读
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view; it carries only the delayed restart from startHintAudio, which cancel
     * removes.
     */
    private Handler handler = new Handler();

    public IFLYTekView(Context context) {
        super(context);
        // Without attributes, the title size, content size and both colors keep their field
        // default of 0 when finishInflate applies them.
        finishInflate(context);
    }

    public IFLYTekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within the IFLYTekView styleable array, so these indices
        // must match that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IFLYTekView);
        pageTitle = typedArray.getString(9);
        pageTitleColor = typedArray.getColor(7, Color.BLACK);
        // Defaults are the px_28 dimension for the title and px_40 for the content, both in
        // pixels, with a black title and white content.
        pageTitleSize = typedArray.getDimension(8, context.getResources().getDimensionPixelSize(com.cyrotec.app.plugin.common.R.dimen.px_28));
        contentText = typedArray.getString(2);
        contentColor = typedArray.getColor(0, Color.WHITE);
        contentSize = typedArray.getDimension(1, context.getResources().getDimensionPixelSize(com.cyrotec.app.plugin.common.R.dimen.px_40));
        marginLeft = typedArray.getDimension(4, 0);
        marginTop = typedArray.getDimension(6, 0);
        marginRight = typedArray.getDimension(5, 0);
        marginBottom = typedArray.getDimension(3, 0);
        // recycle must come after all reads, since the TypedArray cannot be used afterwards.
        typedArray.recycle();
        finishInflate(context);
    }

    /**
     * Views are looked up before the setters run because the setters dereference them;
     * applyMargins copies the content layout's current params, so that layout must already be
     * found.
     */
    protected void finishInflate(Context context) {
        View rootView = LayoutInflater.from(context).inflate(2131493059, this, true);
        voiceLayout = (LinearLayout) rootView.findViewById(R.id.voice_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        voiceLayout.setOnClickListener(this::onVoiceLayoutClick);
        pageTitleView = (TextView) rootView.findViewById(R.id.title_view);
        contentView = (TextView) rootView.findViewById(R.id.content_view);
        statusView = (TextView) rootView.findViewById(R.id.status_view);
        waveView = (WaveView) rootView.findViewById(R.id.wave_view);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
        applyMargins(marginLeft, marginTop, marginRight, marginBottom);
        // The setters make title and content visible, but the lines further down hide title,
        // content and status again, so the texts only show once initStatus runs.
        if (!TextUtils.isEmpty(pageTitle)) {
            setPageTitleText(pageTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            setContentText(contentText);
        }
        setPageTitleTextColor(pageTitleColor);
        // Sizes here are applied in pixels, whereas setPageTitleTextSize and setContentTextSize
        // use TextView's default scaled-pixel unit.
        pageTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pageTitleSize);
        setContentTextColor(contentColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        continueListening = false;
        contentView.setVisibility(GONE);
        pageTitleView.setVisibility(GONE);
        statusView.setVisibility(GONE);
        cancelLayout.setOnClickListener(this::onCancelClick);
    }

    private void onVoiceLayoutClick(View view) {
        // 点击语音区域时不做处理，仅拦截点击
    }

    private void onCancelClick(View view) {
        cancel();
    }

    /**
     * Completion listener for the hint sound; it releases the finished player but leaves the
     * mediaPlayer field pointing at it.
     */
    private static void releasePlayer(MediaPlayer mp) {
        Log.i("complete", "complete tip");
        mp.release();
    }

    /**
     * The asset descriptor, already closed once the data source was set, is closed again (which
     * has no effect), then playback starts.
     */
    private static void startPlayerAfterPrepared(AssetFileDescriptor afd, MediaPlayer mp, final MediaPlayer mPlayer) {
        try {
            afd.close();
            // 启动
            mp.start();
        } catch (IOException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/IFLYTekView");
            e.printStackTrace();
        }
    }

    /**
     * Resets to the idle display: status text cleared and hidden, title and content shown even
     * when their text is empty.
     */
    public void initStatus() {
        statusView.setText("");
        statusView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        pageTitleView.setVisibility(VISIBLE);
    }

    public void setContentText(String content) {
        contentText = content;
        contentView.setVisibility(VISIBLE);
        contentView.setText(contentText);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or a color name and throws
     * IllegalArgumentException on anything else; the same color is applied to the status text.
     */
    public void setContentTextColor(String color) {
        contentView.setTextColor(Color.parseColor(color));
        statusView.setTextColor(Color.parseColor(color));
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
        statusView.setTextColor(color);
    }

    /**
     * No unit is given, so the size is in scaled pixels, unlike the pixel sizes set during
     * inflation.
     */
    public void setContentTextSize(float size) {
        contentView.setTextSize(size);
        statusView.setTextSize(size);
    }

    public void setIflyResult(IFLYResult callback) {
        this.resultCallback = callback;
    }

    /**
     * Only affects what happens after the next synthesized utterance completes.
     */
    public void setIs_continue_listener(boolean continue_listener) {
        this.continueListening = continue_listener;
    }

    public void setMarginLocationArea(float left, float top, float right, float bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        applyMargins(left, top, right, bottom);
    }

    public void setMarginLocationBottom(float bottom) {
        marginBottom = bottom;
        applyMargins(marginLeft, marginTop, marginRight, bottom);
    }

    public void setMarginLocationLeft(float left) {
        marginLeft = left;
        applyMargins(left, marginTop, marginRight, marginBottom);
    }

    public void setMarginLocationRight(float right) {
        marginRight = right;
        applyMargins(marginLeft, marginTop, right, marginBottom);
    }

    public void setMarginLocationTop(float top) {
        marginTop = top;
        applyMargins(marginLeft, top, marginRight, marginBottom);
    }

    public void setPageTitleText(String pageTitleText) {
        pageTitle = pageTitleText;
        pageTitleView.setVisibility(VISIBLE);
        pageTitleView.setText(pageTitleText);
    }

    public void setPageTitleTextColor(String color) {
        pageTitleView.setTextColor(Color.parseColor(color));
    }

    public void setPageTitleTextColor(int color) {
        pageTitleView.setTextColor(color);
    }

    public void setPageTitleTextSize(float size) {
        pageTitleView.setTextSize(size);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE stops the services; other values only change the view. The recognizer is
        // always cancelled here, the synthesizer only for speech started by startReadVoice, and
        // exceptions from either are logged so the view is still hidden.
        if (visibility == GONE) {
            try {
                IFLYTekRecognizerUtil.getIFYInstance().cancel();
                if (!readingText) {
                    IFLYTekSynthesizerUtil.getIFYInstance().cancel();
                }
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/plugin/common/view/IFLYTekView");
                e.printStackTrace();
            }
            waveView.stopAnim();
        }
        super.setVisibility(visibility);
    }

    public void setWaveViewColors(String[] colors) {
        waveView.setRandomColors(colors);
    }

    /**
     * Counts calls per preference key: the first three calls read title and content and then
     * listen, later calls play the hint sound. Trace: a stored 0 becomes 1 and reads; a stored 2
     * becomes 3 and reads; a stored 3 becomes 4 and plays the hint; from then on 4 is not
     * incremented and each call plays the hint.
     */
    public void startAccrept(String paramName) {
        int count = AppPreferences.getInstance().getBasePrefs().getInt(paramName, 0);
        if (count <= MAX_ACCEPT_TIMES) {
            AppPreferences.getInstance().getBasePrefs().edit().putInt(paramName, ++count).apply();
        }
        if (count <= MAX_ACCEPT_TIMES) {
            setIs_continue_listener(true);
            startReadVoice();
        } else {
            startHintAudio();
        }
    }

    /**
     * 播放提示音，随后开始语音识别
     */
    public void startHintAudio() {
        initStatus();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Any earlier player is released first so only one hint sound plays; the new player is
            // kept in mediaPlayer so cancel and stopListener can release it.
            MediaPlayer mPlayer = new MediaPlayer();
            mediaPlayer = mPlayer;
            mPlayer.setAudioStreamType(-1);
            mPlayer.setOnCompletionListener(IFLYTekView::releasePlayer);
            AssetFileDescriptor afd = BaseYMTApp.getInstance().getResources().openRawResourceFd(2131623966);
            try {
                // The descriptor is closed right after setDataSource returns, and the prepared
                // callback closes it once more before starting playback.
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mPlayer.setOnPreparedListener(mp -> startPlayerAfterPrepared(afd, mPlayer, mp));
            // Preparation is asynchronous, so playback starts later in the prepared callback and
            // this method returns at once.
            mPlayer.prepareAsync();
        } catch (Throwable e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/IFLYTekView");
            e.printStackTrace();
        }
        // Listening starts 650 ms after this call whether the sound prepared, played or failed;
        // cancel removes this pending restart.
        handler.postDelayed(this::restartListener, 650);
    }

    /**
     * Speech output and current recognition are stopped before the new session; the start is
     * posted with View.post rather than through handler, so it runs after the current message and
     * cancel's removeCallbacksAndMessages does not affect it.
     */
    public void startListener() {
        initStatus();
        stopSpeechServices();
        post(this::startRecognition);
    }

    private void restartListener() {
        startListener();
    }

    /**
     * Empty text is ignored; speech started here continues when the view is hidden, and its
     * completion starts listening if continueListening is set.
     */
    public void startReadText(String text) {
        if (text.length() < 1) {
            return;
        }
        readingText = true;
        IFLYTekSynthesizerUtil.getIFYInstance().createIFLYSynthesizer(getContext(), synthesizerCallBack).setVoiceContent(text).start();
    }

    public void startReadVoice() {
        // Title and content are joined with a comma, with null parts treated as empty: title
        // "Price" and null content give "Price,". The emptiness check runs after initStatus, so
        // the display is reset even when nothing is read.
        String text = (pageTitle == null ? "" : pageTitle) + "," + (contentText == null ? "" : contentText);
        initStatus();
        if (TextUtils.isEmpty(pageTitle) && TextUtils.isEmpty(contentText)) {
            return;
        }
        readingText = false;
        IFLYTekSynthesizerUtil.getIFYInstance().createIFLYSynthesizer(getContext(), synthesizerCallBack).setVoiceContent(text).start();
    }

    /**
     * Switches to the result display: title and content are cleared and hidden and the status text
     * shows a fixed string resource until onResult replaces it.
     */
    public void startStatus() {
        contentView.setText("");
        contentView.setVisibility(GONE);
        pageTitleView.setText("");
        pageTitleView.setVisibility(GONE);
        statusView.setVisibility(VISIBLE);
        statusView.setText(2131690444);
    }

    /**
     * Copying the current params keeps the content layout's width and height; float margins are
     * truncated, so 12.7 becomes 12 pixels.
     */
    private void applyMargins(float marginLeft, float marginTop, float marginRight, float marginBottom) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(contentLayout.getLayoutParams());
        linearParams.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
        contentLayout.setLayoutParams(linearParams);
    }

    /**
     * 起始启动录音
     */
    private void startRecognition() {
        waveView.startAnim();
        // Cleared so fragments from an earlier session do not prefix the new text.
        if (!resultMap.isEmpty()) {
            resultMap.clear();
        }
        // The recording is named by the current time in milliseconds, the kind of number
        // deleteExpiredAudio reads from file names stripped of ".wav" to decide which are older.
        IFLYTekRecognizerUtil.getIFYInstance().createIFLYTek(IFLYTekView.this.getContext(), recognizerCallBack)
                .setVadbos(4000).setVadeos(1500).setAudioFormat("wav").setAudioPath(String.valueOf(System.currentTimeMillis())).start();
    }

    /**
     * Exceptions from either service are logged and swallowed so startListener still posts the new
     * start.
     */
    private void stopSpeechServices() {
        try {
            IFLYTekSynthesizerUtil.getIFYInstance().cancel();
            IFLYTekRecognizerUtil.getIFYInstance().stopListening();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/IFLYTekView");
            e.printStackTrace();
        }
    }

    private IFLYTekSynthesizerCallBack synthesizerCallBack = new IFLYTekSynthesizerCallBack() {
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            if (resultCallback != null) {
                resultCallback.onBufferProgress(percent, beginPos, endPos, info);
            }
        }

        @Override
        public void onCompleted(String data) {
            // Listening is scheduled before the listener's onCompleted runs.
            if (continueListening) {
                startListener();
            }
            if (resultCallback != null) {
                resultCallback.onCompleted(data);
            }
        }

        @Override
        public void onError(String message, int code) {
            // Hiding first cancels the recognizer and, for startReadVoice speech, the synthesizer
            // before the listener hears of the error.
            setVisibility(GONE);
            if (resultCallback != null) {
                resultCallback.onError(message, code);
            }
            try {
                Log.e("zkh", "iflytek synthesizer error code:" + code + "--message:" + message);
                JsonObject payload = new JsonObject();
                payload.addProperty("default", "callback error:" + message + "--" + "error code:" + code);
                // The brief is the text JsonParser gives for the code and the payload carries the
                // raw message and code; a failure while logging is caught so the toast below still
                // shows.
                new CodeLogBuilder(LogLevel.ERROR)
                        .setEventId("iflytek_info")
                        .setSource("synthesizer_callback")
                        .setBrief(JsonParser.getErrorMsg(code))
                        .setPayload(payload)
                        .setOwnerAndSend("com/cyrotec/app/plugin/common/view/IFLYTekView$1");
            } catch (Throwable e) {
                LocalLog.log(e,"com/cyrotec/app/plugin/common/view/IFLYTekView$1");
                e.printStackTrace();
            }
            CustomToast.showCustomInCenter("语音服务暂时维护中,请重新尝试");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if (resultCallback != null) {
                resultCallback.onEvent(eventType, arg1, arg2, obj);
            }
        }

        @Override
        public void onSpeakBegin() {
            if (resultCallback != null) {
                resultCallback.onSpeakBegin();
            }
        }

        @Override
        public void onSpeakPaused() {
            if (resultCallback != null) {
                resultCallback.onSpeakPaused();
            }
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            if (resultCallback != null) {
                resultCallback.onSpeakProgress(percent, beginPos, endPos);
            }
        }

        @Override
        public void onSpeakResumed() {
            if (resultCallback != null) {
                resultCallback.onSpeakResumed();
            }
        }

    };

    /**
     * The listener's onCancel runs first; removing all handler messages drops a pending restart
     * from startHintAudio, and hiding cancels the recognizer. The player is released but the field
     * still points to it.
     */
    public void cancel() {
        if (resultCallback != null) {
            resultCallback.onCancel();
        }
        handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
        try {
            if (mediaPlayer != null)
                mediaPlayer.release();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/IFLYTekView");
            Log.e("zkh", "mediaPlayer exception");
        }
    }

    /**
     * Unlike cancel and stopListener, this neither hides the view, stops the wave animation nor
     * releases the hint player.
     */
    public void destroyListener() {
        IFLYTekRecognizerUtil.getIFYInstance().destroy();
        IFLYTekSynthesizerUtil.getIFYInstance().destroy();
    }

    /**
     * 停止录音
     */
    public void stopListener() {
        // Unlike cancel, this neither calls onCancel nor hides the view, and it stops the
        // recognizer with stopListening rather than cancel.
        waveView.stopAnim();
        IFLYTekRecognizerUtil.getIFYInstance().stopListening();
        try {
            if (mediaPlayer != null)
                mediaPlayer.release();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/IFLYTekView");
            Log.e("zkh", "mediaPlayer exception");
        }
    }

    /**
     * Cancels speech regardless of readingText.
     */
    public void stopReader() {
        IFLYTekSynthesizerUtil.getIFYInstance().cancel();
    }

    private IFLYTekRecognizerCallBack recognizerCallBack = new IFLYTekRecognizerCallBack() {
        @Override
        public void onBeginOfSpeech() {
            if (resultCallback != null) {
                resultCallback.onBeginOfSpeech();
            }
        }

        @Override
        public void onEndOfSpeech() {
            // Hiding cancels the recognizer but leaves resultMap intact, so the loop below still
            // sees this session's fragments.
            setVisibility(GONE);
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : resultMap.keySet()) {
                resultBuffer.append(resultMap.get(key));
            }
            if (resultCallback != null) {
                resultCallback.onEndOfSpeech(resultBuffer.toString());
            }
            // With an empty result, recordings named earlier than now are deleted; with text, they
            // are left for upVoiceMsg.
            if (TextUtils.isEmpty(resultBuffer.toString())) {
                deleteExpiredAudio(System.currentTimeMillis());
            }
        }

        @Override
        public void onError(String message, int code) {
            setVisibility(GONE);
            if (resultCallback != null) {
                resultCallback.onError(message, code);
            }
            try {
                Log.e("zkh", "iflytek recognizer error code:" + code + "--message:" + message);
                JsonObject payload = new JsonObject();
                payload.addProperty("default", "callback error:" + message + "--" + "error code:" + code);
                new CodeLogBuilder(LogLevel.ERROR)
                        .setEventId("iflytek_info")
                        .setSource("recognizer_callback")
                        .setBrief(JsonParser.getErrorMsg(code))
                        .setPayload(payload)
                        .setOwnerAndSend("com/cyrotec/app/plugin/common/view/IFLYTekView$2");
            } catch (Throwable e) {
                LocalLog.log(e,"com/cyrotec/app/plugin/common/view/IFLYTekView$2");
                e.printStackTrace();
            }
            CustomToast.showCustomInCenter("语音服务暂时维护中,请重新尝试");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // The display switches to the status text only when the merged text is non-empty,
            // while the listener is called even for empty text.
            String resultText = parseRecognizerResult(results);
            if (!TextUtils.isEmpty(resultText)) {
                startStatus();
                statusView.setText(resultText);
            }
            if (resultCallback != null) {
                resultCallback.onResult(resultText);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            if (resultCallback != null) {
                resultCallback.onVolumeChanged(volume);
            }
            // The same volume also drives the wave animation's amplitude.
            waveView.setVolume(volume);
        }
    };

    /**
     * parse the result from iflytec
     */
    private String parseRecognizerResult(RecognizerResult results) {
        // parseIatResult gives the text of this fragment; the raw JSON is parsed a second time
        // only to read its sn.
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/IFLYTekView");
            e.printStackTrace();
        }
        // Example: fragments with sn "1" bringing "A" and then "2" bringing "B" give "AB"; a later
        // fragment with sn "1" bringing "C" leaves "1" to "C" and "2" to "B", so the merged text
        // is "CB".
        resultMap.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        return resultBuffer.toString();
    }

    /**
     * 删除早于指定时间的录音文件
     */
    private void deleteExpiredAudio(final long cTime) {
        // Listing and deleting run in doInBackground, off the UI thread; nothing is returned or
        // reported when done.
        new AsyncTask<Object, Object, File>() {
            @Override
            protected File doInBackground(Object... params) {
                try {
                    File[] files = new File(IFLYTekRecognizerUtil.getIFYInstance().getAudioBasePath()).listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];
                            if (file.isDirectory()) {
                                continue;
                            }
                            // A name that does not parse as a number keeps fileCTime equal to
                            // cTime, which is not smaller, so that file is kept. With cTime 5000,
                            // "4000.wav" is deleted while "5000.wav" and "note.wav" stay.
                            long fileCTime = cTime;
                            try {
                                String fileNameSub = file.getName().replace(".wav", "");
                                fileCTime = Long.parseLong(fileNameSub);
                            } catch (Exception e) {
                                LocalLog.log(e,"com/cyrotec/app/plugin/common/view/IFLYTekView$4");
                            }
                            if (!file.isDirectory() && fileCTime < cTime) {//删除此时间之前的录音音频
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e,"com/cyrotec/app/plugin/common/view/IFLYTekView$4");
                }
                return null;
            }
        }.execute();
    }

    public void upVoiceMsg(String name, String content, String accent, String code) {
        // Uses the path reported by the recognizer utility's getAudioPath.
        upVoiceMsg(IFLYTekRecognizerUtil.getIFYInstance().getAudioPath(), name, content, accent, code);
    }

    /**
     * 上传语音内容
     */
    public void upVoiceMsg(String voiceUrl, String name, String content, String accent, String code) {
        // Nothing is sent and no cleanup happens unless the path is non-empty, the file exists and
        // name is non-empty.
        if (!TextUtils.isEmpty(voiceUrl) && new File(voiceUrl).exists() && !TextUtils.isEmpty(name)) {
            apiFetch.fetch(new PublishVoiceUploadApi.publishVoiceUploadRequest(voiceUrl), new APICallback<PublishVoiceUploadApi.PublishVoiceUploadResponse>() {
                @Override
                public void failedResponse(int httpCode, String message, Header[] headers) {
                    super.failedResponse(httpCode, message, headers);
                    // On failure the recordings named earlier than now are removed anyway, so this
                    // file is not uploaded again from here.
                    deleteExpiredAudio(System.currentTimeMillis());
                }

                @Override
                public void completedResponse(IAPIRequest request, PublishVoiceUploadApi.PublishVoiceUploadResponse response) {
                    // The save request runs only for a non-error upload response, with the URL
                    // built from the returned filename. The deletion below runs as soon as the
                    // upload completes, without waiting for the save request, and also after an
                    // error response.
                    if (response != null && !response.isStatusError()) {
                        String voiceUrl = "http://audio.example/" + response.getData().filename;
                        // The save request carries code, URL, name, content and accent; its
                        // response is ignored.
                        apiFetch.fetch(new IFLYApi.VoiceSaveRequest(code, voiceUrl, name, content, accent), new APICallback<IFLYApi.VoiceSaveResponse>() {

                            @Override
                            public void completedResponse(IAPIRequest request, IFLYApi.VoiceSaveResponse response) {

                            }

                        });
                    }
                    deleteExpiredAudio(System.currentTimeMillis());
                }
            });
        }
    }

}
