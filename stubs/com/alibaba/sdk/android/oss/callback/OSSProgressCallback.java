// Stand-in for Aliyun OSS's upload progress callback.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(Object request, long currentSize, long totalSize);
}
