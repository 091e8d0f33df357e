package com.cyrotec.app.sdk.ocr;

import com.cyrotec.app.rxbus.RxEvents;

/**
 * Progress and outcome of a FaceAuthTask. Each step hands on to the next by default, so a caller
 * implements only the steps it shows.
 */
public interface OcrStatusCallBack {
    default void onStart(FaceAuthTask task) {
    }

    default void onDegrade(FaceAuthTask task) {
        onOcrUnsupported(task);
    }

    default void onNeedOtherAuth(FaceAuthTask task) {
    }

    /**
     * 人脸核验完成（结果待查询）
     */
    default void onVerifyComplete(FaceAuthTask task) {
        onFaceAuthDone(task);
    }

    default void onVerifyFinished(FaceAuthTask task) {
        onVerifyComplete(task);
    }

    default void onFaceAuthDone(FaceAuthTask task) {
        onShowResultPage(task);
    }

    /**
     * 认证结果已查到
     */
    default void onResult(FaceAuthTask task) {
        onAuthResult(task);
    }

    default void onAuthResult(FaceAuthTask task) {
        onShowAuthResult(task);
    }

    /**
     * The result page, opened when the check completed, shows the result it is handed here.
     */
    default void onShowAuthResult(FaceAuthTask task) {
        RxEvents.getInstance().post("showOcrAuthResult", task);
    }

    default void onShowResultPage(FaceAuthTask task) {
        onOcrSuccess(task);
    }

    default void onError(FaceAuthTask task) {
        onOcrFail(task);
    }

    default void onCancel(FaceAuthTask task) {
        onOcrCancel(task);
    }

    default void onOcrSuccess(FaceAuthTask task) {
    }

    default void onOcrFail(FaceAuthTask task) {
    }

    default void onOcrUnsupported(FaceAuthTask task) {
    }

    default void onOcrCancel(FaceAuthTask task) {
    }
}
