package com.cyrotec.app.mass.apiEntity;

/**
 * A picture: the short file name the server keeps and the url it is shown from.
 */
public class UrlFileNameEntity {
    private String filename;
    private String url;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
