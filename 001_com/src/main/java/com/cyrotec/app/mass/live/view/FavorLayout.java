package com.cyrotec.app.mass.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * The like animation of the live room: each addFavor sends a coloured dot up from the bottom
 * centre along a random Bezier curve, fading as it rises.
 */
public class FavorLayout extends RelativeLayout {
    private static final int[] COLORS = {Color.RED, Color.MAGENTA, 0xFFFF9800, 0xFFE91E63, 0xFF03A9F4};
    private static final int DURATION = 3000;
    private final Random random = new Random();
    private int dotSize;

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void addFavor() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        final ImageView dot = new ImageView(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(COLORS[random.nextInt(COLORS.length)]);
        dot.setImageDrawable(shape);
        LayoutParams lp = new LayoutParams(dotSize, dotSize);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(dot, lp);

        PointF start = new PointF((width - dotSize) / 2f, height - dotSize);
        PointF end = new PointF(random.nextInt(Math.max(1, width - dotSize)), 0);
        PointF control1 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)) + height / 2f);
        PointF control2 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)));
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        animator.addUpdateListener(new BezierListener(dot));
        animator.setTarget(dot);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(dot);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                child.clearAnimation();
            }
        }
    }
}
