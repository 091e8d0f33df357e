/*
 * Image span that centres its drawable vertically on the text line and can pad it horizontally.
 * getSize reserves leftMargin, the drawable width and rightMargin, and draw shifts the image right
 * by leftMargin, leaving the rightMargin strip empty.
 */
package com.cyrotec.app.plugin.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenterAlignImageSpan extends ImageSpan {

    /**
     * Margins are in pixels and stay zero unless the three-argument constructor sets them.
     */
    private int leftMargin = 0;
    private int rightMargin = 0;

    public CenterAlignImageSpan(@NonNull Drawable b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        //获取Drawable
        Drawable drawable = getDrawable();
        //获取文字的FontMetrics
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centre of the text (baseline plus average of ascent and descent) minus half the image
        // height; with y=100, ascent=-30, descent=8 and a 40px image, dy=(8+200-30)/2-20=69, so
        // the image spans 69 to 109 around 89.
        int dy = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;

        //左侧边距
        float xNew = x + leftMargin;
        // save and restore keep the translation from shifting anything the canvas draws after this
        // span.
        canvas.save();
        //原始的y坐标加上上面计算的dy
        canvas.translate(xNew, dy);
        //在计算后的y坐标上进行绘制（原本为y，现在变为dy了）
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 新加边界
     *
     * @param paint
     * @param text
     * @param start
     * @param end
     * @param fm
     * @return
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // super.getSize gives the drawable width and fills fm; the margins only widen the span,
        // never change its height.
        return leftMargin + super.getSize(paint, text, start, end, fm) + rightMargin;
    }

    public CenterAlignImageSpan(@NonNull Bitmap b) {
        super(b);
    }

    public CenterAlignImageSpan(Drawable b, int leftMargin, int rightMargin) {
        super(b);
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

}
