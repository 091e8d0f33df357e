package com.cyrotec.app.plugin.common.entity;

/**
 * text and url default to "" rather than null.
 */
public class ImageTag {
    public String text = "";
    public long text_type;
    public String url = "";
}
