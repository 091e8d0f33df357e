package com.cyrotec.app.sdk.media.uploader;

import com.cyrotec.app.sdk.media.uploader.entity.MediaVideoUploader;

/**
 * 视频上传器：排队上传，同时进行的任务数由实现控制
 */
public interface IVideoUploader<T> {
    void upload(MediaVideoUploader<T> uploader, IVideoUploaderCallback<T> callback);

    /**
     * 取下一个排队的任务开始上传
     */
    void startTask(IVideoUploaderCallback<T> callback);

    /**
     * 一个任务结束时减少进行中的任务数
     */
    void decreaseVideoTaskNum();
}
