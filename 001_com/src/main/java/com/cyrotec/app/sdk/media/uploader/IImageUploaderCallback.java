package com.cyrotec.app.sdk.media.uploader;

/**
 * 图片上传过程回调
 */
public interface IImageUploaderCallback<T> {
    void callUploaderStart();

    /**
     * 按本地路径和添加时间找到正在上传的条目
     */
    T getVpeEntity(String preUrl, long addTime);

    void updateUploaderSuccessUI();

    void callUploaderCompleted();
}
