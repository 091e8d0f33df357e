/*
 * Describes a publish button: icon, tip, action and auth URLs, and an is_show flag that defaults
 * to true.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class PublishActionEntity {
    @Nullable
    public String icon;
    @Nullable
    public String tip;
    @Nullable
    public String action_url;
    public String auth_url = "";
    public boolean is_show = true;//标识是否隐藏按钮不让他点击 只是置灰
}
