package com.cyrotec.app.plugin.common.entity;

/**
 * 1、width	图片宽
 * 2、height	图片高
 * 3、x	图片缩小后的x值,取值范围为0-1，精确到3位小数
 * 4、y	图片缩小后的y值,取值范围为0-1，精确到3位小数
 */
public class WXZoomImageEntity{
    /**
     * Nothing here keeps x and y within the documented 0 to 1 range.
     */
    public int width;
    public int height;
    public float x;
    public float y;
}
