// Stand-in for Aliyun OSS's result base.
package com.alibaba.sdk.android.oss.model;

public class OSSResult {
}
