/*
 * Holds share content: link, title, summary, image URLs, a picture template, a picture list and
 * supply info, all public and set directly.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 分享 的 实体
 */
public class ShareEntity {
    @Nullable
    public String targetUrl;
    @Nullable
    public String title;
    @Nullable
    public String summary;
    @Nullable
    public String imgUrl;
    @Nullable
    public String h5url;
    @Nullable
    public String min_pic;
    @Nullable
    /**
     * 可展示在 微信上的小程序二维码
     */
    public String mini_program_id;

    @Nullable
    public PicTemplateEntity template;  //分享图片信息

    public int miniprogramType; //小程序类型
    @Nullable
    public boolean need_template;//分享图片是否需要 模版
    @Nullable
    public ArrayList<String> pictures;//分享列表页图片
    @Nullable
    public SupplyShareInfo supply_info;
}
