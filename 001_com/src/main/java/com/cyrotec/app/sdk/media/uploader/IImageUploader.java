package com.cyrotec.app.sdk.media.uploader;

import com.cyrotec.app.sdk.media.uploader.entity.MediaImageUploader;

/**
 * 图片上传器
 */
public interface IImageUploader<T> {
    void upload(MediaImageUploader<T> mediaImageUploader, IImageUploaderCallback<T> uploaderCallback);
}
