/*
 * Adds media fields for one picture or video item to TagViewEntity. The constants VIDEO_TYPE 1 and
 * PIC_TYPE 0 sit beside the int file_type, which defaults to 0.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class ImageUrlEntity extends TagViewEntity {
    public static final int VIDEO_TYPE = 1;
    public static final int PIC_TYPE = 0;
    @Nullable
    public String img;
    public int light;
    /**
     * 机构采购商名称升级标识
     */
    public int upgrade;
    @Nullable
    public String role;
    /**
     * 机构采购商名称升级对应图片
     */
    @Nullable
    public String name;
    @Nullable
    public String target_url;
    @Nullable
    public String gif_url;
    @Nullable
    public String pre_url;
    @Nullable
    public String v_url;
    public int file_type;
    @Nullable
    public String content;
    public String endColor;
    public String startColor;
    /**
     * 视频时长,秒
     */
    public int duration = 0;
}
