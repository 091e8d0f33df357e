package com.cyrotec.app.plugin.common.entity;

/**
 * 引导浮层的位置：图片与显示位置（dataCode 为 "bottom" 时显示在底部）。
 */
public class PopupLocationEntity {
    public String img;
    public String dataCode;
}
