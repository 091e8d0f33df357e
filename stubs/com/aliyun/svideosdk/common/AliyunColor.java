// Stand-in for the Aliyun short-video SDK (not served). An RGBA colour.
package com.aliyun.svideosdk.common;

public class AliyunColor {
    public final int r;
    public final int g;
    public final int b;
    public final int a;

    public AliyunColor(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
