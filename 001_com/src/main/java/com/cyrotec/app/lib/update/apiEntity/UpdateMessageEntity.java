package com.cyrotec.app.lib.update.apiEntity;

/**
 * Message part of an update report: what went wrong (empty when nothing did), how long the
 * download took and how long applying the patch took, in milliseconds.
 */
public class UpdateMessageEntity {
    public String msg;
    public long download_duration;
    public long patch_duration;

    public UpdateMessageEntity(String msg, long downloadDuration, long patchDuration) {
        this.msg = msg;
        this.download_duration = downloadDuration;
        this.patch_duration = patchDuration;
    }
}
