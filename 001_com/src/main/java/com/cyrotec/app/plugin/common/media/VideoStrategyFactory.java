/*
 * Picks a video upload strategy from an integer type and wraps the given uploader in it.
 */
package com.cyrotec.app.plugin.common.media;

import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.media.video.upload.QNVideoUploaderStrategy;
import com.cyrotec.app.plugin.common.media.video.upload.TXVideoUploaderStrategy;
import com.cyrotec.app.sdk.media.uploader.IVideoUploader;
import com.cyrotec.app.sdk.media.uploader.IVideoUploaderStrategy;

public class VideoStrategyFactory {
    public static IVideoUploaderStrategy<VideoPicUploadEntity> getVideoUploaderStrategy(int strategyType, IVideoUploader<VideoPicUploadEntity> videoPicUploadEntityIVideoUploader) {
        // Only type 2 selects the TX strategy. Every other value, for example 0, 1 or -1, falls
        // through to the QN strategy.
        if (2 == strategyType) {
            return new TXVideoUploaderStrategy(videoPicUploadEntityIVideoUploader);
        } else {//其他类型都使用七牛上传策略
            return new QNVideoUploaderStrategy(videoPicUploadEntityIVideoUploader);
        }
    }
}
