package com.cyrotec.app.sdk.ocr;

/**
 * Progress and outcome of a FaceAuthTask. Every step has an empty default, so a caller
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
    }

    /**
     * 认证结果已查到
     */
    default void onResult(FaceAuthTask task) {
        onShowAuthResult(task);
    }

    default void onAuthResult(FaceAuthTask task) {
        onResult(task);
    }

    default void onShowAuthResult(FaceAuthTask task) {
        onShowResultPage(task);
    }

    default void onShowResultPage(FaceAuthTask task) {
        if (task.isSuccess()) {
            onOcrSuccess(task);
        } else {
            onOcrFail(task);
        }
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
