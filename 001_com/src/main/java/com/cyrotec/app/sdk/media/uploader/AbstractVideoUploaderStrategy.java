package com.cyrotec.app.sdk.media.uploader;

/**
 * Base of the upload channels: keeps the uploader that queued the task, so a channel can report
 * the task done and start the next one.
 */
public abstract class AbstractVideoUploaderStrategy<T> implements IVideoUploaderStrategy<T> {
    protected final IVideoUploader<T> mVideoUploader;

    public AbstractVideoUploaderStrategy(IVideoUploader<T> videoUploader) {
        this.mVideoUploader = videoUploader;
    }
}
