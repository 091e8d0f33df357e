/*
 * Callback contract through which speech-recognition events and iFlytek RecognizerResult data
 * reach a listener.
 */
package com.cyrotec.app.plugin.common.iflytek;

import com.iflytek.cloud.RecognizerResult;

public interface IFLYTekRecognizerCallBack {
    void onBeginOfSpeech();

    void onError(String msg, int code);

    void onEndOfSpeech();

    void onResult(RecognizerResult recognizerResult, boolean isLast);

    void onVolumeChanged(int i);
}
