/*
 * Holds one notification guide card: codes linking it to a parent card, a configured value, and
 * nullable button text, description, link and content lines.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 通知开关引导的实体
 */
public class NotifyGuideConfigEntity {
    public String code;
    public String parentCode;//卡片上一级code
    public String extra1;
    public String value;//配置实际值

    @Nullable
    public String buttonText;//按钮文案
    @Nullable
    public String description;//description, 内容描述文案
    @Nullable
    public String targetUrl;//targetUrl 按钮跳转链接
    @Nullable
    public ArrayList<String> contents;//contents 内容列表
}
