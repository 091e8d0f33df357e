// Stand-in for the Aliyun short-video SDK (not served). The SDK's usage-report channel; it is set up and sends nothing.
package com.aliyun.svideosdk.conan;

import android.content.Context;

public class AlivcConan {
    public static void a(Context context) {
    }
}
