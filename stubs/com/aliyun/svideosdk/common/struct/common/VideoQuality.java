// Stand-in for the Aliyun short-video SDK (not served). Output quality.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
