/*
 * Draws an image span centered vertically on the text line rather than resting on the baseline.
 */
package com.cyrotec.app.mass.supply.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/*图片元素居中*/
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable d) {
        super(d);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Text center is the midpoint of baseline+descent and baseline+ascent; bounds.bottom is
        // taken as the image height. Example: y 100, ascent -30, descent 8 gives center 89; bottom
        // 20 gives transY 79.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - (b.getBounds().bottom) / 2);
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
