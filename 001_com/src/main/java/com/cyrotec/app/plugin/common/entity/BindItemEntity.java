/*
 * Binding record for one account type, carrying both a bind code and a separate is_bind flag plus
 * organisation and contact details.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class BindItemEntity {
    public String full_name;
    public String org_code;
    public int bind;
    @Nullable
    public String mobile;
    @Nullable
    public String user_name;


    public int is_bind = 2;//组织信息没有绑定

    public String target_url;

}
