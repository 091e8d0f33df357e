package com.cyrotec.app.plugin.common.entity;

/**
 * Width and height only. Both default to 0 when not set.
 */
public class MaterialPic {
    public int width;
    public int height;
}
