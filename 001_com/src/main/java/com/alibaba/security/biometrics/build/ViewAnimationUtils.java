/*
 * Static helpers for view effects: an alpha animation, a fade-in built on it, and starting or
 * stopping a frame animation on an ImageView. showWithFade() relies on startAlphaAnimation() and
 * makes sure the view ends fully visible with its animation cleared.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ViewAnimationUtils {

    public static void startAlphaAnimation(final View view, float start, float end, int duration
        , Animation.AnimationListener animationListener) {
        //启动透明度动画
        Animation alphaTransform = new AlphaAnimation(start, end);
        //继续显示
        alphaTransform.setFillBefore(true);
        // Fill-after keeps the end alpha applied once the animation finishes instead of snapping
        // back to the view's own alpha.
        alphaTransform.setFillAfter(true);
        alphaTransform.setDuration(duration);
        alphaTransform.setAnimationListener(animationListener);
        // This replaces any animation already running on the view.
        view.startAnimation(alphaTransform);
    }

    public static void showWithFade(final View view, int duration) {
        try {
            if (view == null) {
                return;
            }
            // The fade only runs on API 11 and later; on older levels the view is simply made
            // visible below.
            if (Build.VERSION.SDK_INT >= 11) {

                startAlphaAnimation(view, 0.0f, 1.0f, duration, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The animation is cleared at the end, so the view's own alpha is set to 1
                        // first to keep it fully visible instead of reverting to an earlier alpha.
                        view.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= 11) {
                            view.setAlpha(1.0f);
                        }
                        view.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            // Set right after the animation starts, so the view is visible even where no animation
            // ran; any exception is only printed.
            view.setVisibility(View.VISIBLE);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static void startFrameAnimation(ImageView imageView) {
        // Nothing happens for a null view, a missing drawable, or a drawable that is not an
        // AnimationDrawable.
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        if (!(imageView.getDrawable() instanceof AnimationDrawable)) {
            return;
        }
        AnimationDrawable dc = (AnimationDrawable) imageView.getDrawable();
        dc.start();
    }

    public static void stopFrameAnimation(ImageView imageView) {
        // Same guards as startFrameAnimation(); stop() halts the frames on the one currently
        // shown.
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        if (!(imageView.getDrawable() instanceof AnimationDrawable)) {
            return;
        }
        AnimationDrawable dc = (AnimationDrawable) imageView.getDrawable();
        dc.stop();
    }
}
