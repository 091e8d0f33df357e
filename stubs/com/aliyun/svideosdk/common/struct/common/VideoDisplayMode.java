// Stand-in for the Aliyun short-video SDK (not served). How video fills its view.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL
}
