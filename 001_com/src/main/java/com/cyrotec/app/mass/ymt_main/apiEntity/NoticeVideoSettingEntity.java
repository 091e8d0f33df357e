/*
 * Describes a notification setting guide video with its name, preview picture, video address,
 * click link and login requirement.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class NoticeVideoSettingEntity {
    @Nullable
    public String name;
    @Nullable
    public int needLogin;
    @Nullable
    public String clickUrl;
    @Nullable
    public String prePicUrl;
    @Nullable
    public String url;
}
