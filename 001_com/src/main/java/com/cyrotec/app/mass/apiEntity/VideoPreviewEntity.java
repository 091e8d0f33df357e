/*
 * Serializable pair of a preview URL and a video URL that compares by value.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class VideoPreviewEntity implements Serializable {
    private String pre_url = "";
    private String v_url = "";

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
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        VideoPreviewEntity that = (VideoPreviewEntity) o;

        // Calls equals on the fields directly, so both must be non-null. The empty defaults
        // satisfy this, but a null passed to a setter makes equals and hashCode throw
        // NullPointerException.
        return pre_url.equals(that.pre_url) && v_url.equals(that.v_url);

    }

    @Override
    public int hashCode() {
        int result = pre_url.hashCode();
        result = 31 * result + v_url.hashCode();
        return result;
    }
}
