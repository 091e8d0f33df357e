package com.cyrotec.app.plugin.common.listener;

/**
 * Progress of a file upload.
 */
public interface FileUploadListener {
    void onStart();

    void onSuccess();

    void onFail(String message);
}
