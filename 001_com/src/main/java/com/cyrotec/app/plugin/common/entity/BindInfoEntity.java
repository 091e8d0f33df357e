package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class BindInfoEntity {
    /**
     * "uinfo": {
     * "bind": 1(1:当前绑定，2:当前未绑定)
     * },
     * "wxinfo": {
     * "bind": 2(2:当前未绑定)
     * },
     * "org_info": {
     * "full_name": “测试企业昵称”,
     * "org_code": “测试企业CODE”
     * }
     */
    @Nullable
    public BindItemEntity uinfo;
    /**
     * Any of the three may be null. org_info carries full_name and org_code rather than bind.
     */
    @Nullable
    public BindItemEntity wxinfo;
    @Nullable
    public BindItemEntity org_info;
}
