/*
 * Serializable record linking a local video path to a supply id, with a counter of failed upload
 * attempts.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class UploadVideoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoPath = "";

    private String supplyId;
    /**
     * Starts at 1 rather than 0; this class only stores the count, so callers decide when it goes
     * up.
     */
    private int uploadFailedAttempCount = 1;

    public int getUploadFailedAttempCount() {
        return uploadFailedAttempCount;
    }

    public void setUploadFailedAttempCount(int uploadFailedAttempCount) {
        this.uploadFailedAttempCount = uploadFailedAttempCount;
    }

    public UploadVideoEntity() {
        super();
    }

    public UploadVideoEntity(String videoPath, String supplyId) {
        super();
        this.videoPath = videoPath;
        this.supplyId = supplyId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String f) {
        this.videoPath = f;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    @Override
    public String toString() {
        // Prints the path under the label f; the attempt count is not included.
        return "UploadVideoEntity [f=" + videoPath + ", supplyId=" + supplyId + "]";
    }

}
