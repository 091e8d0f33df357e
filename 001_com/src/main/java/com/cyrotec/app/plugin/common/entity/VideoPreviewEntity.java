/*
 * Pairs a preview image URL with a video URL and gives value equality over both, so two entities
 * with the same pair are equal and hash alike.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 视频的预览图的存储实体，返回的url列表中，最后一条有可能是原图，需要check一下
 */
public  class VideoPreviewEntity implements Serializable {

    private String pre_url="";  //预览图
    private String v_url="";    //视频小图

    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoPreviewEntity that = (VideoPreviewEntity) o;

        // Both strings are compared in equals and hashed in hashCode, which keeps the two methods
        // consistent. Each string starts empty rather than null.
        if (!pre_url.equals(that.pre_url)) return false;
        return v_url.equals(that.v_url);

    }

    @Override
    public int hashCode() {
        int result = pre_url.hashCode();
        result = 31 * result + v_url.hashCode();
        return result;
    }
}
