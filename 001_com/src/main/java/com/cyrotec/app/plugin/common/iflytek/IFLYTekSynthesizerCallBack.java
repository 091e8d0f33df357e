/*
 * Callback contract for speech-synthesis events: errors, buffering, speaking progress, pause,
 * resume and completion.
 */
package com.cyrotec.app.plugin.common.iflytek;

import android.os.Bundle;

public interface IFLYTekSynthesizerCallBack {

    /**
     * Completion passes the result as a URL string.
     */
    void onCompleted(String fileUrl);

    void onError(String msg, int code);

    /**
     * Generic hook with raw integer arguments and an Android Bundle.
     */
    void onEvent(int eventType, int arg1, int arg2, Bundle bundle);

    void onBufferProgress(int progress, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakBegin();

    void onSpeakResumed();

    void onSpeakProgress(int progress, int beginPos, int endPos);
}
