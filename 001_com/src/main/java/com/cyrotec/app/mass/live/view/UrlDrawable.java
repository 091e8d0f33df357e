/*
 * Draws the Drawable held in content shifted down by offsetY, wrapped in save and restore so the
 * shift does not carry over to later drawing; a null content draws nothing.
 */
package com.cyrotec.app.mass.live.view;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class UrlDrawable extends BitmapDrawable {
    public Drawable content;
    private int offsetY;

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, offsetY);
        if (content != null) {
            content.draw(canvas);
        }
        canvas.restore();
    }
}
