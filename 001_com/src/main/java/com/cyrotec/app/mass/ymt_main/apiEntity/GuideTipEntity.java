/*
 * Carries a guide tip as an image URL and a jump URL, both nullable.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * 功能描述：引导提示
 */
public class GuideTipEntity {
    public @Nullable
    String pic_url; // 图片地址
    public @Nullable
    String target_url; // 跳转url 未提供或者为空时需前端自己处理跳转
}
