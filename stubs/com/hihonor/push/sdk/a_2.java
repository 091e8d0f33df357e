// Stand-in for the Honor push SDK (not served by any registry): push is reported as unsupported and no token is issued; HonorMessageService gets what it is started with.
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

/**
 * Support check of the Honor push SDK.
 */
public class a_2 {
    /**
     * Status of the push service on this device; the service is not there.
     */
    public static int b(Context context) {
        return HonorPushErrorEnum.ERROR_NOT_SUPPORT.statusCode;
    }
}
