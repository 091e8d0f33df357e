/*
 * Template record with an int type code, an optional channel, thumbnail and url, and attached
 * supply share info.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class PicTemplateEntity {
    public int type; //模板类型， 0文字，1图片，2长视频
    @Nullable
    public String channel; // 链接渠道 "supply", "material"
    @Nullable
    public String thumbnail; // 缩略图
    @Nullable
    public String url;
    @Nullable
    public SupplyShareInfo supplyInfo;
}
