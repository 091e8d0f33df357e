package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class LiveInfoEntity {
    @Nullable
    public String target_url;     //跳转连接地址
    @Nullable
    public String avatar_url;      //图像静态地址
    @Nullable
    public String nickname;     //昵称

}
