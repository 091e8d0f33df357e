// Stand-in for Aliyun OSS's credential source.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
