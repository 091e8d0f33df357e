/*
 * Holds a banner image and a target URL behind plain getters and setters. Both fields start as
 * null, and each getter returns whatever was last set, including null.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class Certifation {
    @Nullable
    private String banner;
    @Nullable
    private String targeturl;

    @Nullable
    public String getBanner() {
        return banner;
    }

    @Nullable
    public String getTargeturl() {
        return targeturl;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
    }


}
