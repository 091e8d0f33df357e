/*
 * Reminder message fields: titles, portrait, content, button label, red-dot count and jump URL.
 */
package com.cyrotec.app.plugin.common.apiEntity;

/**
 * 提醒消息实体
 *
 */
public class CustomerManagementMessageEntity {
    public String title;
    public String subTitle;
    public String portrait;
    public String subContent;
    public String buttonName;
    public int redCount;
    public String targetUrl;
}
