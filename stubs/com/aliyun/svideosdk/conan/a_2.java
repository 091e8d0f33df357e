// Stand-in for the Aliyun short-video SDK (not served). Business kinds of the report channel.
package com.aliyun.svideosdk.conan;

public enum a_2 {
    AlivcConanBusinessSvideo
}
