package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 系统设置消息通知的返回结果
 */
public class NoticeSettingEntity {
    @Nullable
    public String type;//类型 type,
    @Nullable
    public String desc;//desc, 描述
    @Nullable
    public String guideGif; //gif链接地址 guideGif
    @Nullable
    public String btnTargetUrl;//btnTargetUrl, 按钮跳转指定链接
    @Nullable
    public String btnText;//btnText, 按钮文本
    @Nullable
    public String title;//title,
    /**
     * Starts false on every new instance; it is the only field here with a default.
     */
    public boolean hasOpened = false;
}
