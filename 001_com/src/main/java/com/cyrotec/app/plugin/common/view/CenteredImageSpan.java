/*
 * ImageSpan that centres its drawable vertically on the line's full font height instead of sitting
 * it on the baseline.
 */
package com.cyrotec.app.plugin.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图文混排垂直居中
 */
public class CenteredImageSpan extends ImageSpan {


    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        int drawableHeight = b.getIntrinsicHeight();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Despite its name, this holds the full font height, bottom minus top.
        int fontAscent = fm.bottom - fm.top;

        // Example: baseline y 100, descent 8, font top -30 and bottom 10 (height 40), drawable 20
        // tall: transY = 100+8-20-10 = 78, so the image spans 78 to 98 and is centred at 88.
        int transY = y + fm.descent - fontAscent / 2 - drawableHeight / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
