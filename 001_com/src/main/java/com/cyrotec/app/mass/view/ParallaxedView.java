package com.cyrotec.app.mass.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a class to 'hide' the implementation of
 * the parallax effect behind an equivalent interface
 * than that provided by and Honeycomb+  views
 */
public abstract class ParallaxedView {
    /**
     * From API 11 the View's own translation and alpha are used. Older versions emulate them with
     * animations.
     */
    static public boolean nativeAnimationSupported = Build.VERSION.SDK_INT >= 11;

    /**
     * A weak reference, so the view is not kept alive. Once it is collected, every call does
     * nothing.
     */
    protected WeakReference<View> viewRef;
    protected int offsetY = 0;
    protected List<Animation> animations = new ArrayList<Animation>();

    public ParallaxedView(View view) {
        viewRef = new WeakReference<View>(view);
    }

    public boolean isAttachedTo(View view) {
        return view != null && viewRef != null && viewRef.get() != null && viewRef.get().equals(view);
    }

    /**
     * For API level up to 10 included,
     * this is method to emulate View.setTranslationY() (API > 10 only),
     * using animations.
     */
    @SuppressLint("NewApi")
	public void setTranslationY(float f) {
        View view = viewRef.get();
        if (view != null) {
            if (nativeAnimationSupported) {
                view.setTranslationY(f);
            } else {
                setTranslationYCompat(view, f);
            }
        }
    }

    /**
     * For API level up to 10 included,
     * this is method use setAlphaCompat(view, alpha) to set the view's alpha value.
     */
    public void setAlpha(float a) {
        View view = viewRef.get();
        if (view != null) {
            if (nativeAnimationSupported) {
                view.setAlpha(a);
            } else {
                setAlphaCompat(view, a);
            }
        }
    }

    synchronized protected void addAnimation(Animation anim) {
        animations.add(anim);
    }

    protected abstract void setTranslationYCompat(View view, float f);

    protected void setAlphaCompat(View view, float a) {
        // A constant-alpha animation. It only takes effect when applyAnimations runs.
        final Animation anim = new AlphaAnimation(a, a);
        addAnimation(anim);
    }

    /**
     * Synchronized with addAnimation so the queue is not changed mid-apply.
     */
    synchronized protected void applyAnimations() {
        View view = viewRef.get();
        if (view != null) {
            final AnimationSet set = new AnimationSet(true);
            for (Animation anim : animations) {
                if (null != anim) {
                    set.addAnimation(anim);
                }
            }
            // Zero duration plus fillAfter shows the final state at once and keeps it. The queue
            // is cleared only when the view still exists.
            set.setDuration(0);
            set.setFillAfter(true);
            view.setAnimation(set);
            set.start();
            animations.clear();
        }
    }

    /**
     * Queued animations are kept and will apply to the new target.
     */
    public void setTargetView(View newTarget) {
        viewRef = new WeakReference<View>(newTarget);
    }
}
