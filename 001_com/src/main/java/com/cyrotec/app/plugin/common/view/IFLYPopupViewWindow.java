/*
 * Shows a full-screen, transparent popup that holds a voice view, and passes that view's speech
 * and playback events on to a Callback. Each event becomes a map tagged "ify_result", whose
 * "voice_function" key names the event, plus any event values. The start methods center the popup
 * and start listening, a hint sound or reading only when it is not already showing. The cancel,
 * end-of-speech and error events dismiss the popup before they report, so the callback's dismiss
 * runs before it gets that event's result. The fluent setters pass styling on to the view and
 * return this popup for chaining.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 科大语音插件弹出层
 *
 */
@NBSInstrumented
public class IFLYPopupViewWindow extends PopupWindow implements IFLYTekView.IFLYResult, View.OnClickListener {

    /**
     * Anchors the popup when it is shown; when it is null or finishing, showAtCenter uses the
     * app's current activity instead.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private View rootView;
    private IFLYTekView voiceView;
    /**
     * May be null; every notification below checks it, so the popup also works with no listener.
     */
    private Callback callback;


    public IFLYPopupViewWindow(Activity activity, Callback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup sets its own MATCH_PARENT size below rather than
        // taking it from the layout root.
        rootView = inflater.inflate(R.layout.include_iflytek_face_layout, null);
        voiceView = rootView.findViewById(
                R.id.iflytek_face_layout_root);
        voiceView.setVisibility(View.VISIBLE);
        // Routes the view's speech and playback events to the IFLYResult overrides in this class.
        voiceView.setIflyResult(this);
        this.setContentView(rootView);
        this.setClippingEnabled(true);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key and touch input ahead of the window it covers.
        this.setFocusable(true);
        // A transparent background lets the inflated layout draw over the host screen with no
        // default popup frame.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

    }

    /**
     * Falls back to the decor view of BaseYMTApp.getInstance().getCurrentActivity() when this popup's own activity is gone or
     * finishing, because showing over a dying window can fail.
     */
    private void showAtCenter() {
        if (activity == null || activity.isFinishing()) {
            showAtLocation(BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }


    @Override
    public void onBeginOfSpeech() {
        // Every event map carries at least this key, so a receiver can switch on "voice_function"
        // alone.
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onBeginOfSpeech");

        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onBufferProgress(int progress, int beginPos, int endPos, String info) {

        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onBufferProgress");
        result.put("percent", progress);
        result.put("begin_pos", beginPos);
        result.put("end_pos", endPos);
        result.put("info", info);
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onCancel() {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onCancel");
        // Dismissing first means callback.dismiss() runs before callbackResult gets the "onCancel"
        // map.
        dismiss();
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onCompleted(String s) {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onCompleted");
        // The string passed to onCompleted is stored under "speech_error", not "result".
        result.put("speech_error", s);
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onEndOfSpeech(String s) {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onEndOfSpeech");
        result.put("result", s);
        //关闭弹窗口
        dismiss();
        // dismiss() has already run the callback's dismiss, so the receiver sees the popup closed
        // before it gets the recognized text under "result".
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onError(String s, int i) {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onError");
        result.put("message", s);
        result.put("code", i);
        // Same order as cancel: the callback's dismiss runs first, then the map with "message" and
        // "code".
        dismiss();
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onEvent");
        result.put("event_type", eventType);
        result.put("arg1", arg1);
        result.put("arg2", arg2);
        // The Bundle goes into the map as the same object, and it may be null.
        result.put("obj", bundle);

        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onResult(String s) {
        //获取语音回调
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onResult");
        // Recognized text is stored under "voice_result", unlike onEndOfSpeech, which uses
        // "result".
        result.put("voice_result", s);
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onSpeakBegin() {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onSpeakBegin");
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onSpeakPaused() {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onSpeakPaused");
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onSpeakProgress(int progress, int beginPos, int endPos) {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onSpeakProgress");
        result.put("percent", progress);
        result.put("begin_pos", beginPos);
        result.put("end_pos", endPos);
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onSpeakResumed() {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onSpeakResumed");
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }

    @Override
    public void onVolumeChanged(int i) {
        Map<String, Object> result = new HashMap<>();
        result.put("voice_function", "onVolumeChanged");
        result.put("volume", i);
        if (callback != null) {
            callback.callbackResult("ify_result", result);
        }
    }


    @Override
    public void onClick(View v) {

        // The double-click guard is keyed on this popup's hashCode. It returns before the
        // instrumentation enter call, so each enter is still paired with its exit.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/IFLYPopupViewWindow");

        switch (v.getId()) {


        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * If the popup is already showing, the whole call does nothing, and listening is not
     * restarted. Otherwise the continue flag is cleared before listening starts.
     */
    public void startOnlyListener() {
        if (!isShowing()) {
            showAtCenter();
            voiceView.setIs_continue_listener(false);
            voiceView.startListener();
        }
    }

    /**
     * Leaves the view's continue-listener flag as a previous start left it; only the hint audio is
     * started here.
     */
    public void startTipAndListener() {

        if (!isShowing()) {
            showAtCenter();
            voiceView.startHintAudio();
        }
    }


    /**
     * The text goes to the view only on the first show; later calls while the popup is visible
     * drop it.
     */
    public void startAccrept(String text) {
        if (!isShowing()) {
            showAtCenter();
            voiceView.startAccrept(text);
        }
    }

    /**
     * Sets the continue flag to true, where startOnlyListener, startReader and startReaderText set
     * it to false.
     */
    public void startReadAndListener() {
        if (!isShowing()) {
            showAtCenter();
            voiceView.setIs_continue_listener(true);
            voiceView.startReadVoice();
        }
    }

    /**
     * Neither checks isShowing nor shows the popup, so this acts on the view whether or not the
     * popup is on screen.
     */
    public void startReader() {
        voiceView.setIs_continue_listener(false);
        voiceView.startReadVoice();
    }

    /**
     * Reads the given text rather than the view's own content, with the continue flag cleared.
     */
    public void startReaderText(String readText) {
        voiceView.setIs_continue_listener(false);
        voiceView.startReadText(readText);
    }

    /**
     * Updates the view's texts in one call; the popup's state is not checked.
     */
    public void upVoiceMsg(String title, String textTop, String textBottom, String micWords) {
        voiceView.upVoiceMsg(title, textTop, textBottom, micWords);
    }

    /**
     * Each setter returns this popup, so a caller can chain calls, for example
     * setTitle(t).setTitleSize(18).setTitleColor("#333333").
     */
    public IFLYPopupViewWindow setTitle(String title) {
        voiceView.setPageTitleText(title);
        return this;
    }

    public IFLYPopupViewWindow setContentTitle(String title) {
        voiceView.setContentText(title);
        return this;
    }

    public IFLYPopupViewWindow setTitleSize(int titleSize) {
        voiceView.setPageTitleTextSize(titleSize);
        return this;
    }

    public IFLYPopupViewWindow setContentSize(int contentSize) {
        voiceView.setContentTextSize(contentSize);
        return this;
    }

    public IFLYPopupViewWindow setTitleColor(int titleColor) {
        voiceView.setPageTitleTextColor(titleColor);
        return this;
    }

    /**
     * The String overloads hand the raw color text to the view, which does any parsing.
     */
    public IFLYPopupViewWindow setTitleColor(String titleColor) {
        voiceView.setPageTitleTextColor(titleColor);
        return this;
    }

    public IFLYPopupViewWindow setContentColor(int contentColor) {
        voiceView.setContentTextColor(contentColor);
        return this;
    }

    public IFLYPopupViewWindow setContentColor(String contentColor) {
        voiceView.setContentTextColor(contentColor);
        return this;
    }

    public IFLYPopupViewWindow setMarginLocationLeft(int marginLocationLeft) {
        voiceView.setMarginLocationLeft(marginLocationLeft);
        return this;
    }

    public IFLYPopupViewWindow setMarginLocationTop(int marginLocationTop) {
        voiceView.setMarginLocationTop(marginLocationTop);
        return this;
    }

    public IFLYPopupViewWindow setMarginLocationRight(int marginLocationRight) {
        voiceView.setMarginLocationRight(marginLocationRight);
        return this;
    }

    public IFLYPopupViewWindow setMarginLocationBottom(int marginLocationBottom) {
        voiceView.setMarginLocationBottom(marginLocationBottom);
        return this;
    }

    /**
     * Colors are joined with "&"; for example "#FF0000&#00FF00" becomes two entries. A null
     * argument throws before the view is touched.
     */
    public IFLYPopupViewWindow setWaveViewColor(String colors) {

        // Java's split drops trailing empty strings, so "#FF0000&" gives a single entry.
        String[] value = colors.split("&");
        voiceView.setWaveViewColors(value);
        return this;
    }

    public void destroyListener() {
        // Stops listening before releasing the listener; this only affects the view and does not
        // dismiss the popup.
        if (voiceView != null) {
            voiceView.stopListener();
            voiceView.destroyListener();
        }
    }

    /**
     * This class always passes "ify_result" as the first argument of callbackResult.
     */
    public interface Callback {
        void callbackResult(String call_guide_content, Map<String, Object> result);

        void dismiss();
    }

    /**
     * Every dismissal that goes through this method also tells the callback, including the ones
     * started by the event handlers above.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.dismiss();
        }
    }
}
