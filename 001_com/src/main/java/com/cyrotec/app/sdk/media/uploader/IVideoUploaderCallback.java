package com.cyrotec.app.sdk.media.uploader;

import com.cyrotec.app.sdk.media.uploader.ymtinternal.entity.UploadFileInfo;

/**
 * 视频上传过程回调。开始、失败和成功刷新三步有空的默认实现，调用方只实现要显示的部分。
 */
public interface IVideoUploaderCallback<T> {
    default void callUploaderStart() {
    }

    T getVpeEntity(String preUrl, long addTime);

    default void updateUploaderSuccessUI() {
    }

    void callUploaderCompleted();

    /**
     * 背景音乐合成中或合成结束，条目状态已变
     */
    void callBGMVideoUploaderUIChanged();

    /**
     * 腾讯云上传签名获取失败
     */
    void callRequestSignatureFailure(T entity);

    void callUploaderSuccess(UploadFileInfo fileInfo, T entity);

    default void callUploaderFailure(int code, String msg, String preUrl) {
    }
}
