/*
 * Nullable title, subtitle and icon strings for one tag shown with WeChat rights.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

/**
 *  微信权益的tag
 */
public class WeChatTagEntity {

    @Nullable
    public String title;
    @Nullable
    public String subTitle;
    @Nullable
    public String icon;
}
