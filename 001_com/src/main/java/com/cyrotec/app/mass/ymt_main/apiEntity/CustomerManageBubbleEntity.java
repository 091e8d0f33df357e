/*
 * Carries a customer-management bubble: a count, a title to render with color, and a list of small
 * image URLs.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 功能描述：顾客托管气泡实体类
 */
public class CustomerManageBubbleEntity {
    public int count;
    public @Nullable
    String context;//需要带颜色的title
    public @Nullable
    List<String> imgs;//图片列表（小图）
}
