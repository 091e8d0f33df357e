// Stand-in for the Aliyun short-video SDK (not served). A media file referred to by a project.
package com.aliyun.svideosdk.common.struct.project;

public class Source {
    private String path;

    public Source() {
    }

    public Source(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
