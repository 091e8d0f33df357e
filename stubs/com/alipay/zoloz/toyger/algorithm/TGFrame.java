// Stand-in for the zoloz toyger engine's camera frame.
package com.alipay.zoloz.toyger.algorithm;

public class TGFrame {
    public byte[] data;
    public int width;
    public int height;
}
