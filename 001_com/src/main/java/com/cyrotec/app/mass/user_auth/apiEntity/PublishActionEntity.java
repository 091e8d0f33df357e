/*
 * Holds a publish action's link, icon and tip, with an auth link and a show flag.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class PublishActionEntity {
    /**
     * auth_url : 认证url
     * is_show : 是否显示(fasle会异步去请求认证url,根据响应内容判断是否显示，否则不显示) 默认为TRUE
     */

    @Nullable
    public String action_url;
    @Nullable
    public String icon;
    @Nullable
    public String tip;
    /**
     * These two start as empty text and true, unlike the nullable fields above.
     */
    public String auth_url = "";
    public boolean is_show = true;
}
