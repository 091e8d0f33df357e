/*
 * Hosts a camera preview for Flutter as a platform view: a FrameLayout container holding a
 * SurfaceView that fills it. resize animates the container's layout size from its current value to
 * a target over 300 ms, and reposts itself until the container has been measured. The factory
 * records the view on creation, and dispose removes it from the factory, stops animations and
 * drops the surface.
 */
package com.cyrotec.hybrid.video.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class PreviewPlatformView implements PlatformView {
    private SurfaceView surfaceView;
    private final FrameLayout container;
    private final PreviewPlatformViewFactory factory;
    private final int viewId;
    /**
     * At most one resize animation runs at a time; resize cancels a running one before replacing
     * it.
     */
    private ValueAnimator animator;

    public PreviewPlatformView(@NonNull Context context, int id, @Nullable Map<String, Object> creationParams,
                               PreviewPlatformViewFactory factory) {
        this.factory = factory;
        this.viewId = id;
        container = new FrameLayout(context);
        surfaceView = new SurfaceView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        container.addView(surfaceView, params);
    }

    /**
     * Re-enters resize from a posted runnable, so the measurement check runs again and may post
     * again until the container has a size.
     */
    private void resizeDeferred(int width, int height) {
        resize(width, height);
    }
    
    /**
     * Interpolates both sizes from the animator fraction, e.g. 400x300 to 800x600 at fraction 0.5
     * gives 600x450, then writes them into the container's layout params, creating params if none
     * exist.
     */
    private void applyAnimatedSize(int startWidth, int endWidth, int startHeight, int endHeight, ValueAnimator v) {
        float fraction = (float) v.getAnimatedValue();
        int newWidth = startWidth + Math.round((endWidth - startWidth) * fraction);
        int newHeight = startHeight + Math.round((endHeight - startHeight) * fraction);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(newWidth, newHeight);
        } else {
            lp.width = newWidth;
            lp.height = newHeight;
        }
        container.setLayoutParams(lp);
        container.requestLayout();
    }

    public void resize(int width, int height) {
        if (container == null) return;
        // Non-positive targets are ignored.
        if (width <= 0 || height <= 0) return;
        final int measuredWidth = container.getWidth();
        final int measuredHeight = container.getHeight();
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            container.post(() -> resizeDeferred(width, height));
            return;
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(measuredWidth, measuredHeight);
            container.setLayoutParams(lp);
        }
        // Negative layout values such as MATCH_PARENT fall back to the measured size, so the
        // animation starts from what is on screen.
        int startWidth = lp.width > 0 ? lp.width : measuredWidth;
        int startHeight = lp.height > 0 ? lp.height : measuredHeight;
        // Already at the target, so there is nothing to animate.
        if (startWidth == width && startHeight == height) {
            return;
        }
        // 取消未结束的动画，再从当前尺寸过渡到目标尺寸
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        final int sW = startWidth, eW = width, sH = startHeight, eH = height;
        animator.addUpdateListener(v -> applyAnimatedSize(sW, eW, sH, eH, v));
        animator.start();
    }



    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void dispose() {
        // Removed from the factory first, so lookups by this id return null from here on;
        // getSurfaceView returns null once the field is cleared below.
        factory.removeView(viewId);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        container.animate().cancel();
        surfaceView = null;
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * The Flutter lifecycle hooks below only delegate to the interface defaults.
     */
    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        PlatformView.super.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }
}
