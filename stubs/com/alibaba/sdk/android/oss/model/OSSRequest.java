// Stand-in for Aliyun OSS's request base.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
}
