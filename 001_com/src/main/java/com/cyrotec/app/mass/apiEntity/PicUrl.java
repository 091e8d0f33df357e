package com.cyrotec.app.mass.apiEntity;

public class PicUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
