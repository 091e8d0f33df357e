package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 消息列表入口Entity
 */

public class ChatEntranceEntity {
    @Nullable
    public String headImgUrl;//head_img_url图标，
    @Nullable
    public String bgImgUrl;//bg_img_url;//背景图，
    @Nullable
    public String targetUrl;//target_url跳转链接，
    /**
     * This code is set on the client, not received, and click reporting needs it.
     */
    @Nullable
    public String code;//code 由前端本地维护 请前端自定义一个code  击上报时需要
}
