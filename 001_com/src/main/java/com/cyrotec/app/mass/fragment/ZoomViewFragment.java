/*
 * Runs a full-screen picture viewer: the target view grows out of the thumbnail rectangle passed
 * in the arguments, and can be dragged downward to shrink it and fade the black background, after
 * which it either closes or springs back. setZoomTarget wires the view, and once the view is laid
 * out its pre-draw callback computes the start offsets and calls playEnterAnimation. During a
 * gesture, ACTION_MOVE feeds dragTo, and the release path picks one of two endings. dismiss runs
 * playExitAnimation and then finishes the activity; settle animates back to the touch start
 * through dragTo. The touch listener and the animators share touchStartX/Y, gestureState and the
 * velocity tracker, while double taps toggle a 1.5x zoom and multi-touch gestures are left to
 * ZoomImageView.
 */
package com.cyrotec.app.mass.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.BigPicEntity;
import com.cyrotec.app.plugin.common.entity.WXZoomImageEntity;
import com.cyrotec.app.mass.pluginConnector.PluginFragment;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.view.ZoomImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

/**
 * 处理看大图缩放的逻辑
 */
public class ZoomViewFragment extends PluginFragment {

    public static final String TAG = "ScaleViewPager";
    /**
     * View that is scaled and moved by drags and animations; dragTo does nothing while it is null.
     */
    View zoomTarget;
    /**
     * Thumbnail rectangle read from the arguments in onCreate; when it is null, no entry animation
     * is scheduled and the exit animation shrinks the picture to scale 0.
     */
    WXZoomImageEntity zoomInfo;
    /**
     * 拖拽模式
     */
    int dismissMode;
    /**
     * 拖拽状态
     */
    int gestureState = GESTURE_STATE_NONE;
    /**
     * 默认的拖拽状态
     */
    public static final int GESTURE_STATE_NONE = 0;
    /**
     * 返回拖拽状态
     */
    public static final int GESTURE_STATE_DRAGGING = 1;
    /**
     * 释放时滑动动画状态
     */
    public static final int GESTURE_STATE_SETTLING = 2;
    /**
     * 拖拽缩放的最小值
     */
    public static final float MIN_SCALE = 0.25f;
    /**
     * 滑动屏幕最小的距离
     */
    public static final int DRAG_THRESHOLD = 50;
    /**
     * 动画执行的时间
     */
    public static final int ANIMATION_DURATION = 300;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; drags are measured from here, and the settle
     * animators return to this point and then zero it.
     */
    float touchStartX;
    float touchStartY;

    /**
     * Read once when the fragment object is built; dragTo divides the drag distance by it to get
     * both scale and fade.
     */
    float screenHeight = DisplayUtil.getScreenHeight();
    /**
     * Obtained lazily on the first tracked event and recycled when the Y velocity is read on
     * release, so each gesture gets a new tracker.
     */
    private VelocityTracker velocityTracker;
    /**
     * Black background of the root view; its alpha follows the drag and animates from 0 to 255 on
     * entry and back to 0 on exit.
     */
    private ColorDrawable backgroundDrawable;
    private View rootView;
    private long animDuration = ANIMATION_DURATION;
    /**
     * startScale and startTranslation values hold the entry animation's start state, and
     * playExitAnimation overwrites them with the exit animation's end state.
     */
    float startScaleY;
    float startTranslationX;
    float startTranslationY;
    /**
     * Time of the first tap of a possible double tap, or 0 when no tap is pending.
     */
    long lastTapTime = 0;
    /**
     * Set only when the zoom target is a ZoomImageView; whether it is zooming decides if the
     * listener leaves multi-touch releases to it.
     */
    ZoomImageView zoomImageView;
    float startScaleX;
    protected BigPicEntity picEntity;
    /**
     * Whether the double-tap zoom is at 1.5x; each accepted double tap flips it.
     */
    boolean zoomedIn = false;

    /**
     * Requires arguments holding a parcelable under big_pic; its zoominfo may be null, and the
     * animation code checks for that.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picEntity = getArguments().getParcelable("big_pic");
        zoomInfo = picEntity.zoominfo;
        backgroundDrawable = new ColorDrawable(Color.BLACK);
    }

    /**
     * Installs the shared drawable as the background so its alpha changes show behind the picture.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        rootView.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Springs back after a drag that did not dismiss. It prefers animating Y back to touchStartY
     * and deriving X from it, and animates X only when Y is already there. While SETTLING, the
     * touch listener ignores touches; the animators set NONE when they reach the start point.
     */
    final void settle(float x, float y) {
        gestureState = GESTURE_STATE_SETTLING;
        if (y != touchStartY) {
            ValueAnimator animator = ValueAnimator.ofFloat(y, touchStartY);
            animator.setDuration(ANIMATION_DURATION);
            // Arguments are the release point: startValue is the released Y and endValue the
            // released X.
            animator.addUpdateListener(new ZoomViewFragment.Animator(y, x));
            animator.start();
        } else if (x != touchStartX) {
            ValueAnimator animator = ValueAnimator.ofFloat(x, touchStartX);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ZoomViewFragment.HorizontalAnimator(x, y));
            animator.start();
        }
    }

    /**
     * 沿Y轴回到起点，X按比例跟随
     */
    final class Animator implements ValueAnimator.AnimatorUpdateListener {
        final float startValue;
        final float endValue;

        Animator(float startValue, float endValue) {
            this.startValue = startValue;
            this.endValue = endValue;
        }

        public void onAnimationUpdate(ValueAnimator animator) {
            float y = (float) animator.getAnimatedValue();
            // X moves in the same proportion as Y. Example: start (100, 200), release (400, 800);
            // at y 500 the fraction is 300/600, so x = 0.5 * 300 + 100 = 250. settle uses this
            // only when y differs from touchStartY, so the divisor is non-zero.
            float x = (y - touchStartY) / (startValue - touchStartY) * (endValue - touchStartX) + touchStartX;
            dragTo(x, y);
            if (y == touchStartY) {
                ZoomViewFragment.this.touchStartY = 0f;
                ZoomViewFragment.this.touchStartX = 0f;
                gestureState = GESTURE_STATE_NONE;
            }
        }
    }

    /**
     * 沿X轴回到起点，Y按比例跟随
     */
    final class HorizontalAnimator implements ValueAnimator.AnimatorUpdateListener {
        final float startValue;
        final float endValue;

        HorizontalAnimator(float startValue, float endValue) {
            this.startValue = startValue;
            this.endValue = endValue;
        }

        public void onAnimationUpdate(ValueAnimator animator) {
            float x = (float) animator.getAnimatedValue();
            // Mirror of Animator with the axes swapped; settle uses it only when y already equals
            // touchStartY, so endValue - touchStartY is 0 and y stays at the start.
            float y = (x - touchStartX) / (startValue - touchStartX) * (endValue - touchStartY) + touchStartY;
            dragTo(x, y);
            if (x == touchStartX) {
                ZoomViewFragment.this.touchStartY = 0f;
                ZoomViewFragment.this.touchStartX = 0f;
                gestureState = GESTURE_STATE_NONE;
            }
        }
    }


    /**
     * 处理滑动退出逻辑
     *
     * @param x
     * @param y
     */
    final void dragTo(float x, float y) {
        if (zoomTarget == null) {
            return;
        }
        // Settle animations call this too, so SETTLING is kept and the touch listener stays
        // blocked.
        if (gestureState != GESTURE_STATE_SETTLING) {
            gestureState = GESTURE_STATE_DRAGGING;
        }
        float distanceX = x - touchStartX;
        float distanceY = y - touchStartY;
        float scale = 1f;
        float translucentRatio = 1f;
        // Only downward drags shrink and fade; upward or sideways moves just translate at full
        // size. Example: screenHeight 2000 and distanceY 500 give scale and alpha 0.75.
        if (distanceY > 0) {
            scale = 1f - Math.abs(distanceY) / screenHeight;
            translucentRatio = 1f - Math.abs(distanceY) / screenHeight;
        }
        //缩小后左右的空隙
        zoomTarget.setTranslationX(distanceX + (zoomTarget.getPivotX() == 0 ? DisplayUtil.getScreenWidth() * (1f - scale) / 2 : 0));
        zoomTarget.setTranslationY(distanceY);
        // Scale is clamped, so beyond three quarters of the screen height the picture stays at
        // MIN_SCALE while the fade continues.
        applyScale(scale);
        setBackgroundAlpha(translucentRatio);
    }

    private void setBackgroundAlpha(float alpha) {
        // Maps the 0..1 ratio onto the drawable's 0..255 alpha; 0.75 gives 191.
        backgroundDrawable.setAlpha((int) (255 * alpha));
    }

    /**
     * Builds black with an alpha byte taken from the ratio clamped to 0..1, padding one hex digit
     * to two: 0.5 gives 127, hex 7f, color #7f000000.
     */
    private int toShadeColor(float translucentRatio) {
        float alphaFactor = Math.min(1f, Math.max(0f, translucentRatio));
        String alpha = Integer.toHexString((int) (255 * alphaFactor)).toLowerCase();
        return Color.parseColor("#" + (alpha.length() < 2 ? "0" : "") + alpha + "000000");
    }

    /**
     * When the page is hidden, ZoomImageView's own zoom is reset and the multi-touch flag is
     * cleared, so the next visit starts unzoomed and single-finger drags work again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (zoomImageView != null) {
                multiTouch = false;
                zoomImageView.resetView();
            }
        }
    }

    /**
     * 根据比例缩放控件
     *
     * @param scale
     */
    private void applyScale(float scale) {
        // Keeps the picture between quarter size and full size, whatever the drag distance.
        scale = Math.max(scale, MIN_SCALE);
        scale = Math.min(scale, 1);
        zoomTarget.setScaleX(scale);
        zoomTarget.setScaleY(scale);
    }

    /**
     * 设置缩放的VIEW
     *
     * @param view
     */
    public void setZoomTarget(final View view) {
        // Call after onCreate: zoomInfo is read there, and without it no entry animation is
        // scheduled.
        zoomTarget = view;
        if (zoomTarget != null) {

            if (zoomTarget instanceof ZoomImageView) {
                zoomImageView = (ZoomImageView) zoomTarget;
            }
            // The listener only logs, but setting a click listener also makes the view clickable.
            zoomTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                }
            });
            zoomTarget.setOnTouchListener(touchListener);
            if (zoomInfo != null) {
                // Waits for layout so the measured size and screen position are known.
                zoomTarget.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the offsets and the entry animation are computed only
                        // once.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);

                        int[] location = new int[2];
                        view.getLocationOnScreen(location);

                        // Offsets place the view's top-left corner on the thumbnail, and a pivot
                        // of 0 keeps that corner fixed while scaling. Example: a thumbnail 270
                        // wide on a view measured at 1080 gives a start scale of 0.25, used for
                        // both axes.
                        startTranslationX = zoomInfo.x - location[0];
                        startTranslationY = zoomInfo.y - location[1];
                        startScaleX = (float) zoomInfo.width / view.getMeasuredWidth();
                        startScaleY = startScaleX;
                        playEnterAnimation();
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Set by a second pointer. It is cleared on the next ACTION_DOWN only if a ZoomImageView
     * exists and is not zooming, or when the page is hidden.
     */
    boolean multiTouch = false;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches are not consumed during a settle animation, so they cannot start a drag
            // midway.
            if (gestureState == GESTURE_STATE_SETTLING) {
                return false;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (multiTouch) {
                        if (zoomImageView != null && !zoomImageView.isZooming()) {
                            multiTouch = false;
                        }
                    }
                    // Raw coordinates are used because the view itself moves and scales during the
                    // drag, which would shift view-relative coordinates.
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    trackVelocity(event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    LogUtil.debug("--ACTION_POINTER_DOWN---");
                    multiTouch = true;
                    return false;
                case MotionEvent.ACTION_UP:
                    // A release that ends a multi-touch zoom counts as neither a tap nor a drag.
                    if (multiTouch && zoomImageView != null && zoomImageView.isZooming()) {
                        return false;
                    }
                    // A release within 80 px of the press, counted as |dx| + |dy|, is a tap; two
                    // taps within 200 ms toggle the zoom between 1x and 1.5x.
                    if ((Math.abs(event.getRawX() - touchStartX) + Math.abs(event.getRawY() - touchStartY)) < 80) {
                        if (lastTapTime == 0) {
                            lastTapTime = System.currentTimeMillis();
                            //lastTapTime<200 is double click.
                        } else if (System.currentTimeMillis() - lastTapTime < 200) {
                            // Cleared so that a third tap starts a new pair rather than toggling
                            // again.
                            lastTapTime = 0;
                            if (!zoomedIn) {
                                zoomedIn = true;
                                ValueAnimator animator = ValueAnimator.ofFloat(1, 1.5f);
                                animator.setInterpolator(new AccelerateInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        zoomTarget.setScaleY((float) animation.getAnimatedValue());
                                        zoomTarget.setScaleX((float) animation.getAnimatedValue());
                                    }
                                });
                                animator.start();
                            } else {
                                zoomedIn = false;
                                ValueAnimator animator = ValueAnimator.ofFloat(1.5f, 1);
                                animator.setInterpolator(new AccelerateInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        zoomTarget.setScaleY((float) animation.getAnimatedValue());
                                        zoomTarget.setScaleX((float) animation.getAnimatedValue());
                                    }
                                });
                                animator.start();
                            }
                        } else {
                            // A tap too late to complete a double tap becomes the first tap of a
                            // new pair.
                            lastTapTime = System.currentTimeMillis();
                        }
                    } else {
                        // A movement cancels any pending double tap.
                        lastTapTime = 0;
                    }
                    // 抬起与取消共用后续的释放处理
                case MotionEvent.ACTION_CANCEL:
                    if (multiTouch && zoomImageView != null && zoomImageView.isZooming()) {
                        return false;
                    }

                    // With no active drag, the release goes to the view's own handling, such as
                    // its click.
                    if (gestureState != GESTURE_STATE_DRAGGING) {
                        return v.onTouchEvent(event);
                    }

                    // Velocity is positive downward, so only a downward flick of 1500 px/s or more
                    // closes on speed alone; otherwise the view closes only past a quarter of the
                    // screen height, e.g. 500 px on a 2000 px screen.
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // 根据Y轴速度判断是否要关闭Fragment
                    if (computeYVelocity() >= 1500f || Math.abs(y - touchStartY) > (screenHeight / 4f)) {
                        dismiss();
                    } else {
                        settle(x, y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!multiTouch) {
                        trackVelocity(event);
                        // Only downward movement beyond DRAG_THRESHOLD starts a drag; once
                        // DRAGGING, moves keep dragging in any direction.
                        int distance = (int) (event.getRawY() - touchStartY);
                        if (distance > DRAG_THRESHOLD || gestureState == GESTURE_STATE_DRAGGING) {

                            // When dismissMode is 1, dragging is off and moves go to the view.
                            if (dismissMode != 1 && (distance > DRAG_THRESHOLD || gestureState == GESTURE_STATE_DRAGGING)) {
                                dragTo(event.getRawX(), event.getRawY());
                                return true;
                            }
                            return v.onTouchEvent(event);
                        }
                        return v.onTouchEvent(event);
                    }
                    // Moves during multi-touch are not consumed here.
                    return false;

            }
            // ACTION_DOWN and handled releases also reach the view's own handler.
            return v.onTouchEvent(event);
        }
    };

    /**
     * Called on ACTION_DOWN and on single-pointer moves.
     */
    private void trackVelocity(MotionEvent event) {

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private float computeYVelocity() {
        float velocityY = 0f;
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second. The tracker is released right after, so a
            // second read in the same gesture returns 0.
            velocityTracker.computeCurrentVelocity(1000);
            velocityY = velocityTracker.getYVelocity();
            releaseVelocityTracker();
        }
        return velocityY;
    }

    /**
     * Null marks the tracker as gone, so trackVelocity obtains a new one.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 进入动画
     */
    public void playEnterAnimation() {
        // Needs zoomTarget set; it is called from the pre-draw callback once the start offsets
        // exist.
        final View target = zoomTarget;
        // A top-left pivot makes scale and translation refer to the same corner, and dragTo's
        // width correction relies on this.
        target.setPivotX(0);
        target.setPivotY(0);
        target.setScaleX(startScaleX);
        target.setScaleY(startScaleY);
        target.setTranslationX(startTranslationX);
        target.setTranslationY(startTranslationY);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        // ViewPropertyAnimator starts by itself on the next frame, so no start() is needed.
        target.animate()
                .setDuration(animDuration)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setInterpolator(decelerateInterpolator);
        // The background fades in over the same duration as the picture grows.
        ObjectAnimator alphaAnim = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
        alphaAnim.setDuration(animDuration);
        alphaAnim.start();
    }

    /**
     * 退出动画
     */
    public void playExitAnimation(Runnable endAction) {
        final View target = zoomTarget;
        if (zoomInfo != null) {
            WXZoomImageEntity dataset = zoomInfo;
            startTranslationX = dataset.x;
            // End position of the exit: the thumbnail Y relative to the view's top, less the px_48
            // dimension, and the thumbnail X as given.
            startTranslationY = dataset.y - zoomTarget.getTop() - getResources().getDimensionPixelSize(R.dimen.px_48);
            startScaleX = (float) dataset.width / zoomTarget.getWidth();
            startScaleY = startScaleX;
        } else {
            // Without a thumbnail rectangle, the picture shrinks to scale 0.
            startTranslationX = 0;
            startTranslationY = 0;
            startScaleX = 0;
            startScaleY = 0;
        }
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        target.animate()
                .setDuration(animDuration)
                .scaleX(startScaleX)
                .scaleY(startScaleY)
                .translationX(startTranslationX)
                .translationY(startTranslationY)
                .setInterpolator(accelerateInterpolator)
                .withEndAction(endAction);
        // A single-value ofInt animates from the drawable's current alpha, so a half-faded drag
        // keeps fading down to 0.
        ObjectAnimator alphaAnim = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0);
        alphaAnim.setDuration(animDuration);
        alphaAnim.start();
    }

    public void dismiss() {
        // Finishes only after the exit animation ends; the fragment may be detached by then, which
        // is why the activity is checked for null.
        playExitAnimation(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().finish();
                    // Zero animation ids suppress the default activity transition, so it does not
                    // overlap the exit animation.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
    }
}
