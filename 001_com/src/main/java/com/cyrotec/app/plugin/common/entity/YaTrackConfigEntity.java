/*
 * Groups integer active-time settings for several app sections; each is 0 until filled, and the
 * code gives no units.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 请求配置表
 */
public class YaTrackConfigEntity implements Serializable {
    public int main_banner_active_time;
    public int supply_hall_active_time;
    public int mainpage_bubble_active_time;
    public int main_horizontal_active_time;
    public int circle_active_time;     // 同行圈
    public int supply_recommend_active_time; //供应印象引导弹框
    public int supply_theme_active_time; //供应主题
}
