package com.garlevel.face;

import android.graphics.Bitmap;

/**
 * Output holder; byte2Bitmap reads its bitmap after a successful native conversion.
 */
public class LLBitmap {
    public Bitmap bitmap;
    public float score;
}
