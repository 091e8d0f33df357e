package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Avatar for a user without a picture: the first character of the name, white, on a round
 * coloured background picked from the character.
 */
public class DefaultAvatarView {
    private static final int SIZE = 120;
    private static final int[] COLORS = {0xFF00AC8B, 0xFFFF7700, 0xFF4A90E2, 0xFFF5A623, 0xFF7ED321, 0xFFBD10E0};

    public static Bitmap createBitmap(Context context, String firstName) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text = firstName == null ? "" : firstName;
        paint.setColor(text.isEmpty() ? Color.LTGRAY : COLORS[Math.abs(text.hashCode()) % COLORS.length]);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(SIZE / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect();
            String initial = text.substring(0, text.offsetByCodePoints(0, 1));
            paint.getTextBounds(initial, 0, initial.length(), bounds);
            canvas.drawText(initial, SIZE / 2f, SIZE / 2f + bounds.height() / 2f, paint);
        }
        return bitmap;
    }
}
