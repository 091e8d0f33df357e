package com.cyrotec.app.mass.ad.view.fancycoverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * The child that {@link FancyCoverFlow} transforms: holds one item view and draws it with the
 * colour saturation the cover flow sets for the item's distance from the centre.
 */
public class FancyCoverFlowItemWrapper extends FrameLayout {

    private final Paint saturationPaint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    private float saturation = 1f;

    public FancyCoverFlowItemWrapper(Context context) {
        super(context);
    }

    /**
     * 1 draws the item as it is, 0 in grey.
     */
    public void setSaturation(float saturation) {
        if (saturation == this.saturation) {
            return;
        }
        this.saturation = saturation;
        colorMatrix.setSaturation(saturation);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (saturation == 1f) {
            super.dispatchDraw(canvas);
            return;
        }
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), saturationPaint);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
