package com.cyrotec.app.sdk.media.improve.uploader;

import com.cyrotec.app.sdk.media.improve.database.entry.Draft;

/**
 * 发布器上传：编辑、截图、上传视频、提交业务，可从草稿记录的步骤继续
 */
public interface IUploader {
    void uploader(Draft draft);

    boolean isPublishing();
}
