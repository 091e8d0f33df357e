/*
 * Configures a tip: target URL, page path, content, icon, flags for closing and title style, and a
 * nested CommonTipsStyleEntity, with no behavior; both boolean flags default to false.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class CommonTipsConfigEntity {
    /**
     * 链接url 提示用户，点击后跳转到的页面
     */
    @Nullable
    public String target_url;
    @Nullable
    public String page_path;
    @Nullable
    public String content;
    @Nullable
    public String icon_url;
    /**
     * 是否可以点击关闭
     */
    public boolean cancelable;
    /**
     * 是否为标题提示
     */
    public boolean is_title_tips;
    /**
     * 样式
     */
    @Nullable
    public CommonTipsStyleEntity styles;

}
