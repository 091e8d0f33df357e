/*
 * Draws a wrapped drawable shifted vertically by offsetY, in place of its own bitmap.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class URLDrawable extends BitmapDrawable {
    /**
     * 被包装的Drawable
     */
    @Nullable
    public Drawable wrappedDrawable;

    private int offsetY;


    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        // With no wrapped drawable, nothing is drawn.
        canvas.save();
        canvas.translate(0, offsetY);
        if (wrappedDrawable != null)
            wrappedDrawable.draw(canvas);

        canvas.restore();
    }

}
