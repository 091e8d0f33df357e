package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * The published video draft as posted with "upload_main_card_style": the same JSON the publish
 * page hands to uploadData, read for the upload card on the main page.
 */
public class UploadDataEntity {
    @Nullable
    private String coverImagePath;
    @Nullable
    private String videoPath;
    @Nullable
    private String desc;
    @Nullable
    private String tags;

    @Nullable
    public String getCoverImagePath() {
        return coverImagePath;
    }

    @Nullable
    public String getVideoPath() {
        return videoPath;
    }

    @Nullable
    public String getDesc() {
        return desc;
    }

    @Nullable
    public String getTags() {
        return tags;
    }
}
