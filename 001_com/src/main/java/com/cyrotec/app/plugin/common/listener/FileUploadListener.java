package com.cyrotec.app.plugin.common.listener;

/**
 * Progress of a file upload.
 */
public interface FileUploadListener {
    void onStart();

    /** Bytes of the file sent so far, of total. */
    void onProgress(long progress, long total);

    void onSuccess();

    void onFail(String message);
}
