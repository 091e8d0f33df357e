// Stand-in for Aliyun SLS (log service) (not served by any registry): no SLS endpoint is reachable, so posts fail with LogException; records are kept in memory.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
