package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

/**
 * 描述：我的交易等级数据
 */
public class MyTradeLevelItemEntity {
    @Nullable
    public String name;
    @Nullable
    public String value;
    /**
     * name, value, bak and target_url are all nullable strings.
     */
    @Nullable
    public String bak;

    @Nullable
    public String target_url;
}
