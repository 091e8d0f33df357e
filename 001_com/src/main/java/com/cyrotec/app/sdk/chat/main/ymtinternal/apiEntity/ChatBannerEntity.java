/*
 * Carries three nullable strings for one banner, so readers must null-check each field before use.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 吊顶广告bannner实体
 */

public class ChatBannerEntity {
    @Nullable
    public String title;//desc,文案
    @Nullable
    public String targetUrl;//target_url,跳转链接,此参数客户端可以不管，服务端已经内部逻辑处理跳转
    @Nullable
    public String code;//code 加一个唯一的code标识，上报曝光和点击标识
}
