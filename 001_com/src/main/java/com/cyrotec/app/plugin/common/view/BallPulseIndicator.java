/*
 * Draws a loading indicator made of four circles in a row, each pulsing in size. Each of the four
 * animators runs one circle's scale from 1 down to 0.3 and back over 750 ms, repeating without end
 * and starting 120 ms after the previous circle. Each animation update writes that circle's scale
 * into scaleFloats and requests a redraw, which draw reads back.
 */
package com.cyrotec.app.plugin.common.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BallPulseIndicator extends Indicator {
    public final static float SCALE = 1.0f;
    private float[] scaleFloats = new float[]{SCALE, SCALE, SCALE, SCALE,SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // For a 100 by 100 area the radius is 92 / 12, about 7.67, and x is 50 - (23 + 6) = 21.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 12;
        // The row of four centers spans 3 * (2r + 4) = 6r + 12, so subtracting half of that, 3r +
        // 6, from the middle centers the row.
        float x = getWidth() / 2 - (radius * 3 + circleSpacing * 1.5f);
        float y = getHeight() / 2;
        for (int i = 0; i < 4; i++) {
            // save and restore around each circle keep one circle's translate and scale from
            // adding up with the next one's.
            canvas.save();
            // Consecutive centers are 2r + 4 apart. With width 100 this puts them at about 31,
            // 43.7, 56.3 and 69.
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            // Translating first and then scaling makes each circle shrink about its own center
            // rather than about the canvas origin.
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360, 480};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse repeats until the
            // animators are stopped.
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    scaleFloats[index] = (float) animator.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
