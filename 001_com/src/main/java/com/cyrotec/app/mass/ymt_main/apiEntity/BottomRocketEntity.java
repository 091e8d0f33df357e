/*
 * Carries the bottom tip for the publish page: an image and a main and a secondary text line, each
 * nullable.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * 功能描述：发布页底部tips接口
 */
public class BottomRocketEntity {
    public @Nullable
    String image; //底部图片
    public @Nullable
    String title; //主文案-主要信息
    public @Nullable
    String desc; // 次文案-次要信息
}
