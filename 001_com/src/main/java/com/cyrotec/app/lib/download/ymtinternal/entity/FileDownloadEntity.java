package com.cyrotec.app.lib.download.ymtinternal.entity;

/**
 * One download record as kept in the file_info table: where it comes from and goes to, how much
 * is there and the ETag the server gave, so an interrupted download can continue.
 */
public class FileDownloadEntity {
    public int id;
    public String url;
    public String path;
    public String filename;
    public long soFar;
    public long total;
    public String eTag;
    public boolean pathAsDirectory;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return filename;
    }

    public long getSoFar() {
        return soFar;
    }

    public long getTotal() {
        return total;
    }

    public String getETag() {
        return eTag;
    }

    public boolean isPathAsDirectory() {
        return pathAsDirectory;
    }
}
