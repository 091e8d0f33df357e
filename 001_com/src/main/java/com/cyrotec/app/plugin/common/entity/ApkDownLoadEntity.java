/*
 * Describes an APK download for an upgrade: display text, download and target links, an icon, a
 * local path, an md5 checksum and the source; every field may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * @desc 下载APK（升级）
 */
public class ApkDownLoadEntity implements Serializable{
    @Nullable
    public String title;
    @Nullable
    public String sub_title;
    @Nullable
    public String content;
    @Nullable
    public String download_url;
    @Nullable
    public String target_url;
    @Nullable
    public String icon;
    @Nullable
    public String path;
    @Nullable
    public String md5;
    @Nullable
    public String source;

}
