/*
 * Exposes an IFLYTekView to Weex scripts. JS methods start reading, listening or hint playback and
 * switch visibility. Component props set the view's title, content, colors and margins. Each
 * IFLYResult callback implemented here becomes an "ify_result" global event whose "voice_function"
 * entry names the callback. The view starts GONE, and several start methods make it VISIBLE but
 * only when it is not already visible, so visibility also guards against starting twice. goneView
 * fires a separate "view_dismiss" event on cancel, end of speech, error, startGone and activity
 * destroy.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.view.IFLYTekView;

import java.util.HashMap;
import java.util.Map;

public class WXIFLYMediaView extends WXComponent<IFLYTekView> implements IFLYTekView.IFLYResult {
    /**
     * Set only in initComponentHostView; every method checks it for null, so calls that arrive
     * before the host view exists are dropped.
     */
    @Nullable
    private IFLYTekView view;

    public WXIFLYMediaView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @Override
    protected IFLYTekView initComponentHostView(@NonNull Context context) {
        view = new IFLYTekView(context);
        view.setIflyResult(this);
        // Starting hidden lets the first guarded start call (startAccrept, startOnlyListener,
        // startTipAndListener, startReadAndListener) pass its visibility check.
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public @JSMethod(uiThread = false)
    void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityDestroy() {
        // Hides the view, stops listening and reading, and then destroys the listener.
        // view_dismiss is fired afterwards even when no view was ever created.
        super.onActivityDestroy();
        if (view != null) {
            view.setVisibility(View.GONE);
            view.stopListener();
            view.stopReader();
            view.destroyListener();
        }
        goneView();
    }

    @Override
    public @JSMethod(uiThread = false)
    void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @JSMethod
    public void startReader() {
        // Reads with the continue flag off and, unlike startReadAndListener, neither checks nor
        // changes visibility.
        if (view != null) {
            view.setIs_continue_listener(false);
            view.startReadVoice();
        }
    }

    @JSMethod
    public void startAccrept(String text) {
        // Runs only while the view is hidden, so a second call while it is shown is ignored until
        // startGone hides it.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.startAccrept(text);
        }
    }

    @JSMethod
    public void startOnlyListener() {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            // This flag value is the only difference from startReadAndListener, which sets it to
            // true before its startReadVoice call.
            view.setIs_continue_listener(false);
            view.startListener();
        }
    }

    @JSMethod
    public void startTipAndListener() {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            // No continue flag is set here, so the flag keeps whatever value an earlier start call
            // left on the view.
            view.startHintAudio();
        }
    }

    @JSMethod
    public void startReaderText(String text) {
        if (view != null) {
            view.setIs_continue_listener(false);
            view.startReadText(text);
        }
    }

    @JSMethod
    public void startReadAndListener() {
        // Same visibility guard as the other start calls; the flag set to true is what separates
        // this from startReader.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.setIs_continue_listener(true);
            view.startReadVoice();
        }
    }

    @JSMethod
    public void startGone() {
        // Stops listening and reading but, unlike onActivityDestroy, does not call
        // destroyListener. view_dismiss is fired only when the view exists.
        if (view != null) {
            view.setVisibility(View.GONE);
            view.stopListener();
            view.stopReader();
            goneView();
        }
    }

    @JSMethod
    public void upVoiceMsg(String tipResult, String correctedResult, String errorResult, String listenerMsg) {
        // Nulls become empty strings before forwarding, so the view always receives four non-null
        // strings; upVoiceMsg(null, "ok", null, null) passes ("", "ok", "", "").
        if (view != null) {
            if (tipResult == null) {
                tipResult = "";
            }
            if (correctedResult == null) {
                correctedResult = "";
            }
            if (errorResult == null) {
                errorResult = "";
            }
            if (listenerMsg == null) {
                listenerMsg = "";
            }
            view.upVoiceMsg(tipResult, correctedResult, errorResult, listenerMsg);
        }
    }

    @JSMethod
    public void startVisible() {
        // Only shows the view and starts nothing. Afterwards the visibility-guarded start methods
        // return without acting until startGone hides the view again.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @JSMethod
    public void startHintAudio() {
        // Plays the hint without touching visibility or the continue flag, unlike
        // startTipAndListener.
        if (view != null) {
            view.startHintAudio();
        }
    }

    /**
     * The callbacks below share one shape: a fresh map with "voice_function" set to the callback
     * name plus its arguments, fired as the global event "ify_result" on this component's
     * instance.
     */
    @Override
    public void onBeginOfSpeech() {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onBeginOfSpeech");
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        Map<String, Object> params = new HashMap<>();
        // Progress values are passed through unchanged under snake_case keys, for example percent
        // 40, begin_pos 0, end_pos 12.
        params.put("voice_function", "onBufferProgress");
        params.put("percent", percent);
        params.put("begin_pos", beginPos);
        params.put("end_pos", endPos);
        params.put("info", info);
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onCancel() {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onCancel");
        getInstance().fireGlobalEventCallback("ify_result", params);
        // Cancel, end of speech and error also fire view_dismiss, always after the "ify_result"
        // event, so scripts get the result first.
        goneView();
    }

    @Override
    public void onCompleted(String s) {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onCompleted");
        // The callback's string argument is sent under the key "speech_error".
        params.put("speech_error", s);
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onEndOfSpeech(String s) {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onEndOfSpeech");
        params.put("result", s);
        getInstance().fireGlobalEventCallback("ify_result", params);
        goneView();
    }

    @Override
    public void onError(String s, int errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onError");
        params.put("message", s);
        params.put("code", errorCode);
        getInstance().fireGlobalEventCallback("ify_result", params);
        goneView();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onEvent");
        params.put("event_type", eventType);
        params.put("arg1", arg1);
        params.put("arg2", arg2);
        // The Bundle goes into the map as is, under "obj".
        params.put("obj", bundle);
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onResult(String s) {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onResult");
        params.put("voice_result", s);
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onSpeakBegin() {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onSpeakBegin");
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onSpeakPaused() {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onSpeakPaused");
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onSpeakProgress");
        params.put("percent", percent);
        params.put("begin_pos", beginPos);
        params.put("end_pos", endPos);
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onSpeakResumed() {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onSpeakResumed");
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    @Override
    public void onVolumeChanged(int i) {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "onVolumeChanged");
        params.put("volume", i);
        getInstance().fireGlobalEventCallback("ify_result", params);
    }

    /**
     * Fired under its own event name, "view_dismiss", not "ify_result". It only notifies scripts
     * and does not hide the view itself.
     */
    public void goneView() {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_function", "view_dismiss");
        getInstance().fireGlobalEventCallback("view_dismiss", params);
    }

    @WXComponentProp(name = "title")
    public void setTitle(String value) {
        if (view != null) {
            view.setPageTitleText(value);
        }
    }


    @WXComponentProp(name = "wave_colors")
    public void setWaveViewColor(String waveViewColors) {
        if (view != null) {
            // Colors are '&'-separated. For example, "#FF0000&#00FF00" gives two entries, and a
            // value without '&' gives one.
            String[] colors = waveViewColors.split("&");
            view.setWaveViewColors(colors);
        }
    }

    @WXComponentProp(name = "content_color_string")
    public void setContentColor(String value) {
        if (view != null) {
            view.setContentTextColor(value);
        }
    }


    @WXComponentProp(name = "title_color_string")
    public void setTitleColor(String value) {
        if (view != null) {
            view.setPageTitleTextColor(value);
        }
    }

    /**
     * The title color has two props: title_color_string passes a string and title_color_int an
     * int, each to the matching setPageTitleTextColor overload; the content color props work the
     * same way.
     */
    @WXComponentProp(name = "title_color_int")
    public void setTitleColor(int value) {
        if (view != null) {
            view.setPageTitleTextColor(value);
        }
    }

    @WXComponentProp(name = "content_color_int")
    public void setContentColor(int value) {
        if (view != null) {
            view.setContentTextColor(value);
        }
    }

    @WXComponentProp(name = "title_size")
    public void setTitleSize(int value) {
        if (view != null) {
            view.setPageTitleTextSize(value);
        }
    }

    @WXComponentProp(name = "content_size")
    public void setContentSize(int value) {
        if (view != null) {
            view.setContentTextSize(value);
        }
    }

    @WXComponentProp(name = "content")
    public void setContentTitle(String content) {
        if (view != null) {
            view.setContentText(content);
        }
    }

    /**
     * The four margin props each pass their int unchanged to the matching view setter.
     */
    @WXComponentProp(name = "margin_left")
    public void setMarginLocationLeft(int marginleft) {
        if (view != null) {
            view.setMarginLocationLeft(marginleft);
        }
    }

    @WXComponentProp(name = "margin_top")
    public void setMarginLocationTop(int margintop) {
        if (view != null) {
            view.setMarginLocationTop(margintop);
        }
    }

    @WXComponentProp(name = "margin_right")
    public void setMarginLocationRight(int marginright) {
        if (view != null) {
            view.setMarginLocationRight(marginright);
        }
    }

    @WXComponentProp(name = "margin_bottom")
    public void setMarginLocationBottom(int marginbottom) {
        if (view != null) {
            view.setMarginLocationBottom(marginbottom);
        }
    }

    /**
     * Same effect as the "title" prop, but callable from scripts as a method; setVoiceContentTitle
     * below mirrors the "content" prop the same way.
     */
    @JSMethod
    public void setVoiceTitle(String title) {
        if (view != null) {
            view.setPageTitleText(title);
        }
    }

    @JSMethod
    public void setVoiceContentTitle(String content) {
        if (view != null) {
            view.setContentText(content);
        }
    }
}
