package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 我的 im 编辑icon 实体
 */
public class UserImEditIconDataEntity {
    /**
     * Both fields may be null, and neither has a default.
     */
    @Nullable
    public String content; //content,文字
    @Nullable
    public String targetUrl;  // 链接点击过去的链接 targetUrl:
}
