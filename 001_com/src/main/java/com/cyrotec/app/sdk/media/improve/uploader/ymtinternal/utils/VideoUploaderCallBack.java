/*
 * Receives progress, failure, and the final cover and video URLs from uploadVideotoTXService.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils;

public interface VideoUploaderCallBack {
    void handleProgress(float progress);

    void handleFailed();

    void handleSuccess(String coverPath, String videoPath);
}
