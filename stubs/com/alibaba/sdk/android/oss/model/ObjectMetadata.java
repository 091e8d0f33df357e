// Stand-in for Aliyun OSS's object metadata.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
