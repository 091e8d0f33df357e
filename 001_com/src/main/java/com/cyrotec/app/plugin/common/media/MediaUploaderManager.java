/*
 * Hands out uploaders through one shared manager, which is held by an enum constant so it is
 * created once when the enum is initialized. Each call to getImageUploader or getVideoUploader
 * returns a new uploader, so callers share no uploader state.
 */
package com.cyrotec.app.plugin.common.media;

import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.media.image.YMTImageUploader;
import com.cyrotec.app.plugin.common.media.video.upload.YMTVideoUploader;
import com.cyrotec.app.sdk.media.uploader.IImageUploader;
import com.cyrotec.app.sdk.media.uploader.IVideoUploader;

public class MediaUploaderManager {

    public static MediaUploaderManager getInstance() {
        return MediaUploaderManagerEnum.INSTANCE.getInstance();
    }

    public enum MediaUploaderManagerEnum {
        INSTANCE;

        /**
         * Built when the enum constant is initialized, and returned by every getInstance call.
         */
        private final MediaUploaderManager mMediaUploaderManager = new MediaUploaderManager();

        public MediaUploaderManager getInstance() {
            return mMediaUploaderManager;
        }
    }

    /**
     * 图片上传
     */
    public IImageUploader<VideoPicUploadEntity> getImageUploader() {
        return new YMTImageUploader();
    }

    /**
     * 视频上传
     */
    public IVideoUploader<VideoPicUploadEntity> getVideoUploader() {
        return new YMTVideoUploader();
    }


}
