package com.cyrotec.app.sdk.media.uploader.ymtinternal.entity;

/**
 * 腾讯云上传完成后的视频 id、视频地址和封面地址
 */
public class UploadFileInfo {
    public String videoId;
    public String videoURL;
    public String coverURL;

    public UploadFileInfo(String videoId, String videoURL, String coverURL) {
        this.videoId = videoId;
        this.videoURL = videoURL;
        this.coverURL = coverURL;
    }
}
