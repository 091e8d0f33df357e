/*
 * Image span that draws an emoji drawable vertically centred on the surrounding text line rather
 * than sitting on the baseline. getSize reports the drawable's width and rewrites the line's font
 * metrics so the line is tall enough for it. draw then shifts the canvas so the drawable's centre
 * meets the text's centre.
 */
package com.cyrotec.app.sdk.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.cyrotec.app.tools.classmodifier.LocalLog;

// 需要自定义一个类继承于ImageSpan,然后重写getSize()和draw()两个方法进行重绘图片，实现图文混排时文字和图片对齐
public class EmojiAlignImageSpan extends ImageSpan {

    public EmojiAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public EmojiAlignImageSpan(@NonNull Context context, @NonNull Bitmap bitmap) {
        super(context, bitmap);
    }

    public EmojiAlignImageSpan(@NonNull Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text centre is the baseline plus half of ascent plus descent. For example, y=100,
        // ascent=-40 and descent=10 give 85, so a 48px-high drawable starts at 85-24=61.
        int translateY = (y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom  / 2;
        canvas.save();
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        try {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int centerY = drHeight / 2 - fontHeight / 4;

                // The metrics span the drawable height, raised by a quarter of the font height.
                // For example, drHeight 48 and fontHeight 60 give ascent -39 and descent 9.
                fm.ascent = -drHeight / 2 - fontHeight / 4;
                fm.top = fm.ascent;
                fm.bottom = centerY;
                fm.descent = centerY;
            }

            return rect.right;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/emoji/EmojiAlignImageSpan");
            // On any failure the error is logged and a fixed width of 20px is reported.
            return 20;
        }
    }
}
