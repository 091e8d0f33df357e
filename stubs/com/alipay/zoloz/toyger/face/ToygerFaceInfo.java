// Stand-in for the zoloz toyger engine's captured face: its frame and attributes.
package com.alipay.zoloz.toyger.face;

import com.alipay.zoloz.toyger.algorithm.TGFrame;

public class ToygerFaceInfo {
    public TGFrame frame;
    public ToygerFaceAttr attr;
}
