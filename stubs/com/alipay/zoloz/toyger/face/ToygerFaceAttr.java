// Stand-in for the zoloz toyger engine's face attributes (position and quality of a face).
package com.alipay.zoloz.toyger.face;

public class ToygerFaceAttr {
    public boolean hasFace;
    public float quality;
    public float left;
    public float top;
    public float right;
    public float bottom;

    public ToygerFaceAttr() {
    }

    /**
     * A copy; mirrored, the horizontal position is flipped.
     */
    public ToygerFaceAttr(ToygerFaceAttr other, boolean mirror) {
        if (other == null) {
            return;
        }
        hasFace = other.hasFace;
        quality = other.quality;
        top = other.top;
        bottom = other.bottom;
        left = mirror ? 1 - other.right : other.left;
        right = mirror ? 1 - other.left : other.right;
    }
}
