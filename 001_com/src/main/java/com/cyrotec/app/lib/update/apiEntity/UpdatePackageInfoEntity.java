package com.cyrotec.app.lib.update.apiEntity;

/**
 * Package part of an update report: the url downloaded and how many bytes arrived.
 */
public class UpdatePackageInfoEntity {
    public String url;
    public long size;

    public UpdatePackageInfoEntity(String url, long size) {
        this.url = url;
        this.size = size;
    }
}
