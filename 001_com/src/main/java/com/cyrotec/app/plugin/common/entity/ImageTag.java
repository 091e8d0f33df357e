package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * text and url default to "" rather than null.
 */
public class ImageTag implements Serializable {
    public String text = "";
    public long text_type;
    public String url = "";
}
