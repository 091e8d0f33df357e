// Stand-in for the zoloz toyger engine's detection state.
package com.alipay.zoloz.toyger.face;

public class ToygerFaceState {
    public int messageCode;
}
