/*
 * Text plus action string, reused by category buttons and summary entries.
 */
package com.cyrotec.app.mass.shop.apiEntity;

public class TextActionBean {
    public String text; //显示文本
    public String action; //跳转地址
}
