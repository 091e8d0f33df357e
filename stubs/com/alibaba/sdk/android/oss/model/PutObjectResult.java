// Stand-in for Aliyun OSS's upload result.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {
}
