package com.cyrotec.app.sdk.media.uploader;

import com.cyrotec.app.sdk.media.uploader.entity.MediaVideoUploader;

/**
 * 视频上传通道（七牛、腾讯云等）
 */
public interface IVideoUploaderStrategy<T> {
    void upload(MediaVideoUploader<T> uploader, IVideoUploaderCallback<T> callback);
}
