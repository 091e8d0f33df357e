/*
 * Image span that shows a bitmap clipped to a round shape, sized to the px_60 dimension and
 * centred against the text. The constructor masks the bitmap before ImageSpan wraps it; draw fixes
 * the drawable bounds and offsets it, and getSize reports matching line metrics.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.R;

public class CircleImageSpan extends ImageSpan {
    /**
     * Kept to resolve the px_60 dimension at each draw.
     */
    private Context context;

    public CircleImageSpan(@NonNull Context context, @NonNull Bitmap b) {
        // The bitmap is masked before it reaches super, so the span's drawable holds only the
        // rounded copy.
        super(context,getRoundedCornerBitmap(b));
        this.context = context;
    }


    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // 根据图片的高宽创建Bitmap
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 创建Bitmap的画布
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // A radius equal to the full width exceeds half the rect, so the canvas scales it down;
        // the mask becomes an oval, a circle for a square bitmap.
        final float roundPx = bitmap.getWidth();

        paint.setAntiAlias(true);//设置抗锯齿
        // Clearing to transparent keeps everything outside the mask empty.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the mask was already painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        // Bounds are reset on every draw, and getSize reads these bounds, so sizes measured before
        // the first draw use the drawable's earlier bounds.
        drawable.setBounds(0,0,context.getResources().getDimensionPixelSize(R.dimen.px_60),context.getResources().getDimensionPixelSize(R.dimen.px_60));
        canvas.save();
        final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: a 60px image and a 40px font height give y-30-10, so the image spans y-40 to
        // y+20.
        final int transY = y - (drawable.getBounds().bottom - drawable.getBounds().top) / 2 - (fm.bottom - fm.top) / 4;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint pPaint, CharSequence pText, int pStart, int pEnd,
                       Paint.FontMetricsInt pFm) {
        final Rect rect = getDrawable().getBounds();
        if (pFm != null) {
            final Paint.FontMetricsInt fmPaint = pPaint.getFontMetricsInt();
            final int fontHeight = fmPaint.bottom - fmPaint.top;
            final int halfHeight = (rect.bottom - rect.top) / 2;
            final int quarterFont = fontHeight / 4;
            final int dh = halfHeight - quarterFont;
            // Same numbers as draw: halfHeight 30 and quarterFont 10 give ascent -40 and descent
            // 20, so the line fits the image exactly.
            pFm.ascent = -(halfHeight + quarterFont);
            pFm.top = pFm.ascent;
            pFm.bottom = dh;
            pFm.descent = pFm.bottom;
        }

        // The bounds start at 0, so right is the width.
        return rect.right;
    }


}
