/*
 * Value holder for a recording's outcome: a return code, its message, and the paths of the
 * produced video and cover image.
 */
package com.cyrotec.app.sdk.media.recorder;

public class RecordResult {
    public int retCode;
    public String descMsg;
    public String videoPath;
    public String coverPath;

    public RecordResult(int retCode, String descMsg, String videoPath, String coverPath) {
        this.retCode = retCode;
        this.descMsg = descMsg;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
    }
}
