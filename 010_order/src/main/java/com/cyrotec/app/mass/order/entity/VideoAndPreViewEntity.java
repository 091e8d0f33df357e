/*
 * Holds a video URL and its preview image URL; both start as empty strings and are set only
 * through setters.
 */
package com.cyrotec.app.mass.order.entity;

public class VideoAndPreViewEntity {
    private String v_url = "";
    private String pre_url = "";

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }
}
