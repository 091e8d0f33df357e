/*
 * Shows a heart image at a touch point that pops in, tilts, floats upward and fades, then leaves
 * the layout. showHeartClick is the entry point; it passes the event on only when canClick allows
 * it, which uses lastClickTime to ignore taps that come too close together. addHeart adds a new
 * ImageView child at the touch coordinates and runs one AnimatorSet built from the static animator
 * helpers. Each heart is its own child view, removed when its animation set ends.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrotec.app.mass.user_auth.R;

import java.util.Random;

public class AnimationHeartView extends RelativeLayout {
    private Context context;

    /**
     * One of these tilts is picked at random for each heart, so consecutive hearts lean
     * differently.
     */
    final float[] rotationAngles = {-30f, -20f, 20f, 30f};

    /**
     * Width and height in pixels of each heart, read from a dimension resource in init.
     */
    private int heartSize;
    /**
     * How far above the touch point the heart's top edge is placed.
     */
    private int heartOffsetY;
    private MotionEvent lastEvent;

    public AnimationHeartView(Context context) {
        this(context, null);
    }

    public AnimationHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        heartSize = context.getResources().getDimensionPixelSize(R.dimen.px_120);
        heartOffsetY = context.getResources().getDimensionPixelSize(R.dimen.px_150);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    private void addHeart(final MotionEvent event) {
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(heartSize, heartSize);
        // Subtracting heartSize puts the heart's right edge at the touch x; with a touch at (400,
        // 700), heartSize 120 and offset 150, the margins are left 280 and top 550.
        layoutParams.leftMargin = (int) event.getX() - heartSize;
        layoutParams.topMargin = (int) event.getY() - heartOffsetY;
        // heart drawable resource
        imageView.setImageDrawable(getResources().getDrawable(2131231888));
        imageView.setLayoutParams(layoutParams);
        this.addView(imageView);

        AnimatorSet animatorSet = new AnimatorSet();
        // Every animator is joined with with(), so all start together and only their start delays
        // order the phases: 0–100 ms shrink from 2x to 0.9x and fade in, 150–200 ms settle to 1x,
        // then from 400 ms rise 600 px over 800 ms, fade out by 700 ms and grow to 3x by 1300 ms.
        animatorSet.play(scale(imageView, "scaleX", 2f, 0.9f, 100, 0))
                .with(scale(imageView, "scaleY", 2f, 0.9f, 100, 0))
                .with(rotation(imageView, 0, 0, rotationAngles[new Random().nextInt(4)]))
                .with(alpha(imageView, 0f, 1f, 100, 0))
                .with(scale(imageView, "scaleX", 0.9f, 1f, 50, 150))
                .with(scale(imageView, "scaleY", 0.9f, 1f, 50, 150))
                .with(translationY(imageView, 0f, -600, 800, 400))
                .with(alpha(imageView, 1f, 0f, 300, 400))
                .with(scale(imageView, "scaleX", 1f, 3f, 900, 400))
                .with(scale(imageView, "scaleY", 1f, 3f, 900, 400));
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Drops the finished heart so repeated taps do not leave hidden child views
                // behind.
                AnimationHeartView.this.removeViewInLayout(imageView);
            }
        });
    }

    /**
     * propertyName must name a float view property such as scaleX or scaleY for ObjectAnimator to
     * drive it.
     */
    public static ObjectAnimator scale(View view, String propertyName, float from, float to, long duration, long delay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, propertyName, from, to);
        anim.setInterpolator(new LinearInterpolator());
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        return anim;
    }

    public static ObjectAnimator translationY(View view, float from, float to, long duration, long delay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", from, to);
        anim.setInterpolator(new LinearInterpolator());
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        return anim;
    }

    public static ObjectAnimator alpha(View view, float from, float to, long duration, long delay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", from, to);
        anim.setInterpolator(new LinearInterpolator());
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * The interpolator returns its input unchanged, which is linear timing; addHeart passes a
     * duration of 0, so the heart takes its tilt at once.
     */
    public static ObjectAnimator rotation(View view, long duration, long delay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", values);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return animator;
    }

    /**
     * Throttled entry point; a rejected tap adds no view at all.
     */
    public void showHeartClick(MotionEvent event) {
        if (canClick()) {
            this.addHeart(event);
        }
    }

    long lastClickTime = 0;

    /**
     * Taps within 500 ms of the last accepted tap are rejected, and only accepted taps move
     * lastClickTime: with an accepted tap at 1000, a tap at 1400 is rejected and one at 1501 is
     * accepted.
     */
    private boolean canClick() {
        if (System.currentTimeMillis() - lastClickTime <= 500) {
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
    }
}
