package com.cyrotec.app.mass.news.apiEntity;

import java.io.Serializable;

public class NavigationImageEntity implements Serializable {
    private String img_url;
    private String target_url;
    private long target_id;

    public String getImg_url() {
        return img_url;
    }

    public String getTarget_url() {
        return target_url;
    }

    public long getTarget_id() {
        return target_id;
    }
}
