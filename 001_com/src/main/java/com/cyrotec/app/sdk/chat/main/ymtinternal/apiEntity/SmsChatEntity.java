package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 发短信实体
 */

public class SmsChatEntity {
    @Nullable
    public String sendSmsIcon = "";//icon 属性 不为空时，在文案前面加这个图标 为空时 不加
    /**
     * The default text is HTML with font colours, so it needs HTML rendering, not plain text.
     */
    @Nullable
    public String sendSms = "<font color='#FF4D00'>未读99+ </font><font color='#333333'>着急联系他？发短信试试呢</font>";//文案 注意 属性值是带颜色属性的文案的html<font color=\"#456789\">文案</font>”
    @Nullable
    public String smsUrl = "";//url属性 点击文案整条开关的跳转地址
}
