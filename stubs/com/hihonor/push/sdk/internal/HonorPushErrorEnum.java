// Stand-in for the Honor push SDK (not served by any registry): push is reported as unsupported and no token is issued; HonorMessageService gets what it is started with.
package com.hihonor.push.sdk.internal;

public enum HonorPushErrorEnum {
    SUCCESS(0),
    ERROR_NOT_SUPPORT(8001001),
    ERROR_SERVICE_UNAVAILABLE(8001002);

    public final int statusCode;

    HonorPushErrorEnum(int statusCode) {
        this.statusCode = statusCode;
    }
}
