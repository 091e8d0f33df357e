/*
 * Shows one media item full screen in a preview activity and lets the user dismiss it by gesture,
 * animating between a thumbnail rectangle and the full view. onCreate reads a BigPicEntity from
 * the arguments and takes its zoom info. bindTargetView then attaches the touch listener and a
 * one-shot pre-draw listener that computes the starting transform and runs animateEnter. The touch
 * listener sorts each gesture into tap, double tap, drag or pinch: a downward drag moves and
 * shrinks the view through dragTo and applyScale, and on release the view either exits or springs
 * back through settleToOrigin. The shared fields state, downX and downY link these steps, and a
 * single tap or a fast or long drag ends in exitWithAnimation, which finishes the activity once
 * animateExit completes.
 */
package com.cyrotec.app.mass.tools.fragment;

import com.cyrotec.app.mass.tools.R;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.tools.activity.MediaPreviewActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.entity.WXZoomImageEntity;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ZoomImageView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

@PageInfo(business = "jishi", owner = "李华", pageName = "工具-查看媒体子页面", pageSubtitle ="")
public class ZoomViewFragment extends YmtPluginFragment {
    /**
     * Gesture phases held in state; while settling, the touch listener ignores input so the
     * spring-back animation cannot be interrupted.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;//松手自动回弹过程中
    public static final String SCALE_VIEW_PAGER_TAG="ScaleViewPager";
    public static final float MIN_SCALE = 0.25f;  // 最小缩放比例
    public static final int ANIM_DURATION_MS = 300;  // 过渡动画需要时间  单位：ms。
    /**
     * Vertical travel in px below the touch-down point that a move must exceed before it starts a
     * drag; at 50 or less the event goes to the view's own onTouchEvent.
     */
    public static final int DRAG_THRESHOLD_PX = 50;
    protected BigPicEntity bigPicEntity;
    /**
     * Only dragTo sets DRAGGING and only settleToOrigin sets SETTLING; the last frame of a
     * spring-back returns it to IDLE.
     */
    private int state = STATE_IDLE;
    private int mode;
    /**
     * Raw screen coordinates of the last touch-down; dragTo measures translation from them, and a
     * finished spring-back resets both to 0.
     */
    float downX;
    float downY;

    @Nullable
    private View targetView;
    /**
     * Transform that places the view over the thumbnail rectangle; the pre-draw listener fills it
     * for entry, and animateExit recomputes it for the reverse animation.
     */
    private float startTransX, startTransY, startScaleX, startScaleY;


    private ColorDrawable backgroundDrawable;  // 黑色背景
    @Nullable
    private WXZoomImageEntity zoomInfo;
    @Nullable
    private ZoomImageView zoomImageView;
    /**
     * Also sets the exit distance, which is a quarter of this height.
     */
    float screenHeight = DisplayUtil.getScreenHeight();   // 屏幕高度，用于计算下滑时的缩放比例
    private long animDuration = 300L;  // 过渡动画需要时间  单位：ms。
    /**
     * Created during fragment construction and bound to that thread's looper; it runs the delayed
     * single-tap check.
     */
    private Handler handler = new Handler();
    /**
     * Time of the first tap of a possible double tap, 0 when none is pending; any release that is
     * not a tap resets it to 0.
     */
    private long lastTapTime = 0;
    /**
     * Records whether the last double tap zoomed in to 1.5x, so the next double tap animates back
     * to 1x.
     */
    private boolean isZoomed = false;

    @Nullable
    private VelocityTracker velocityTracker;
    /**
     * Release speed in px per second (computeYVelocity uses 1000 ms units) at or above which a
     * drag exits regardless of distance.
     */
    private final int MAX_VELOCITY = 1500;
    /**
     * Returning false leaves the event to the view's own onTouchEvent; most other paths call that
     * method directly, so ZoomImageView keeps its own handling except while a drag consumes moves
     * here.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {

            if (state == STATE_SETTLING) {//松手自动回弹过程中
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The flag set by ACTION_POINTER_DOWN is cleared only here, on a fresh
                    // touch-down while the image is not zooming.
                    if (isMultiTouch && zoomImageView != null && zoomImageView.isZooming()==false) {
                        isMultiTouch = false;//多指捏合，后放开一根手指继续滑的情况，不应为多指操作
                    }
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // The tracker is created lazily here and released after each velocity read.
                    trackVelocity(event);
                    return v.onTouchEvent(event);
                case MotionEvent.ACTION_MOVE:
                    if (isMultiTouch) {
                        return false;
                    }
                    trackVelocity(event);
                    //下滑超过阈值或已在拖动中时，视图跟随手指移动
                    int deltaY = (int) (event.getRawY() - downY);
                    // Example: a finger 30 px below touch-down with no drag under way is still
                    // under the threshold, so the view handles the move; at 60 px the drag starts,
                    // and once dragging the view follows even upward moves.
                    if (deltaY <= DRAG_THRESHOLD_PX && state != STATE_DRAGGING) {
                        return v.onTouchEvent(event);
                    }
                    if (mode != 1 && (deltaY > DRAG_THRESHOLD_PX || state == STATE_DRAGGING)) {
                        dragTo(event.getRawX(), event.getRawY());
                        return true;
                    }
                    return v.onTouchEvent(event);
                case MotionEvent.ACTION_POINTER_DOWN:
                    LogUtil.logDebug("--ACTION_POINTER_DOWN---");
                    isMultiTouch = true;//标记多指触摸
                    // Returning false lets the view process the second pointer in its own
                    // onTouchEvent.
                    return false;
                case MotionEvent.ACTION_UP:
                    boolean canDo = false;
                    // While a pinch is still zooming, the release is left to the view and neither
                    // a tap nor the end of a drag is evaluated.
                    if (isMultiTouch && zoomImageView != null && zoomImageView.isZooming()) {
                        return false;
                    }
                    // A release counts as a tap when no drag is under way and horizontal plus
                    // vertical travel is under 80 px. For example, 30 px down and 40 px across
                    // (70) is still a tap.
                    if (state != STATE_DRAGGING && (Math.abs(event.getRawY() - downY) + Math.abs(event.getRawX() - downX) < 80.0f) ) {//移动距离阀值拦截
                        canDo = true;
                    }
                    if (canDo) {
                        // A first tap does not act at once; singleTapRunnable runs after 200 ms
                        // unless a second tap cancels it.
                        if (lastTapTime == 0) {
                            //第一次点击
                            lastTapTime = System.currentTimeMillis();
                            tapPending = true;
                            handler.postDelayed(singleTapRunnable, 200);
                        } else {
                            //不是第一次点击
                            long clickTimeDiff = System.currentTimeMillis() - lastTapTime;
                            // Example: a second tap 150 ms after the stored time is a double tap
                            // and toggles the zoom; at 250 ms it counts as another single tap and
                            // schedules the exit check again.
                            if (clickTimeDiff < 200) {//双击
                                lastTapTime = 0;
                                tapPending = false;
                                handler.removeCallbacks(singleTapRunnable);
                                if (!isZoomed) {
                                    isZoomed = true;
                                    // Scales the whole view from 1 to 1.5 around its current
                                    // pivot; no duration is set, so the animator's default
                                    // applies.
                                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.5f);
                                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            if (targetView != null) {
                                                targetView.setScaleY((Float) animation.getAnimatedValue());
                                                targetView.setScaleX((Float) animation.getAnimatedValue());
                                            }
                                        }
                                    });
                                    valueAnimator.start();
                                } else {
                                    isZoomed = false;
                                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.5f, 1f);
                                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            if (targetView != null) {
                                                targetView.setScaleY((Float) animation.getAnimatedValue());
                                                targetView.setScaleX((Float) animation.getAnimatedValue());
                                            }
                                        }
                                    });
                                    valueAnimator.start();
                                }
                            } else {
                                tapPending = true;
                                handler.postDelayed(singleTapRunnable, 200);
                            }
                        }
                    } else {
                        // A drag or a long move breaks any double-tap sequence.
                        lastTapTime = 0;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    return v.onTouchEvent(event);
            }

            // Only ACTION_UP and ACTION_CANCEL reach this point, because every other action
            // returned above.
            if(isMultiTouch && zoomImageView != null && zoomImageView.isZooming()){
                return false;
            }
            switch (state) {
                case STATE_IDLE:
                    break;
                case STATE_DRAGGING:
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // Example: on a 2000 px tall screen, a release more than 500 px from
                    // touch-down exits, and so does any downward release at 1500 px/s or faster;
                    // the velocity read also releases the tracker.
                    if (computeYVelocity() >= MAX_VELOCITY
                            || Math.abs(y - downY) > screenHeight / 4) {
                        //滑动速度较快或者满足下滑距离，需要松手后自动退出
                        //关闭 Activity
                        exitWithAnimation();
                    } else {
                        //非快速滑动，不满足下滑距离，都表现为回弹
                        settleToOrigin(x, y);
                    }
                    break;
            }

            return v.onTouchEvent(event);
        }
    };
    /**
     * Called on down and move; after computeYVelocity has released the previous tracker, a new one
     * is obtained here.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
    }
    /**
     * Returns vertical speed in px per second, positive downward, or 0 when no tracker exists.
     */
    private float computeYVelocity() {
        float result;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            result = velocityTracker.getYVelocity();

            releaseVelocityTracker();   // 只要计算过速度，就立即释放。
        } else {
            result = 0;
        }
        return result;
    }
    /**
     * Clears the tracker, recycles it to the platform pool and drops the reference, so it must not
     * be used afterwards; repeated calls do nothing.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }

    }
    /**
     * 回弹过程
     */
    private void settleToOrigin(final float x, final float y) {
        //设置状态，保证过程中手指再次触摸时不再响应
        state = STATE_SETTLING;

        // The axis that moved is animated, and the other coordinate is interpolated in proportion
        // so the view returns along a straight line.
        if (y != downY) {
            //y 坐标的回弹直接采用属性动画
            ValueAnimator animator = ValueAnimator.ofFloat(y, downY);
            animator.setDuration(ANIM_DURATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newY = (float) animation.getAnimatedValue();
                    //根据当前下滑距离占总距离的百分比计算 x 坐标应该回弹至什么位置
                    float xProgress = (newY - downY) / (y - downY);
                    float newX = downX + xProgress * (x - downX);

                    dragTo(newX, newY);

                    // State becomes idle only on the frame whose animated value equals the start
                    // point, so input stays ignored until then.
                    if (newY == downY) {
                        //回弹结束
                        downX = 0;
                        downY = 0;
                        state = STATE_IDLE;
                    }
                }
            });
            animator.start();
        } else {
            //y == downY，直接处理x
            if (x != downX) {
                //x 坐标的回弹直接采用属性动画
                ValueAnimator animator = ValueAnimator.ofFloat(x, downX);
                animator.setDuration(ANIM_DURATION_MS);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float newX = (float) animation.getAnimatedValue();
                        //根据当前滑动距离占总距离的百分比计算 y 坐标应该回弹至什么位置
                        float xProgress = (newX - downX) / (x - downX);
                        float newY = downY + xProgress * (y - downY);

                        dragTo(newX, newY);

                        if (newX == downX) {
                            //回弹结束
                            downX = 0;
                            downY = 0;
                            state = STATE_IDLE;
                        }
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * 移动到指定坐标 施加不同程度透明度的效果。
     */
    private void dragTo(float x, float y) {
        if (targetView == null){
            return;
        }
        if (state != STATE_SETTLING) {
            state = STATE_DRAGGING;
        }
        // Translation is measured from the touch-down point, not from the drag threshold.
        float translateX = x - downX;
        float translateY = y - downY;

        //下拉退出时候需要进行比例缩放
        float scale = 1.0f;
        // Only downward travel shrinks the view; for example, 500 px down on a 2000 px screen
        // gives scale 0.75, while dragging above touch-down keeps scale 1.
        if (translateY > 0) {
            scale = 1 - (Math.abs(translateY) / screenHeight);  // 慢慢缩小
        }

        // With the pivot at the top-left corner set in animateEnter, scaling alone would pull the
        // view left; adding half the lost width recentres it, e.g. a 1080 px width at scale 0.75
        // adds 135 px.
        targetView.setTranslationX(translateX + DisplayUtil.getScreenWidth() * (1 - scale) / 2);
        targetView.setTranslationY(translateY);
        applyScale(scale);

    }
    private void applyScale(float scale) {
        // Clamps to 0.25..1, so very long drags stop shrinking at a quarter of full size.
        scale = Math.min(Math.max(scale, MIN_SCALE), 1.0f);

        if (targetView != null){
            targetView.setScaleX(scale);
            targetView.setScaleY(scale);
            try {
                // Fades the host activity's background with the scale: at 0.75 the alpha is
                // (int)(191.25 + 0.5) = 191.
                if( getContext() instanceof MediaPreviewActivity){
                    ((MediaPreviewActivity)getContext()).findViewById(R.id.vgPainterBackground).setBackgroundColor(Color.argb((int) (scale * 255 + 0.5f), 0, 0, 0));
                }
            }catch (Exception e){
                LocalLog.log(e,"com/ymt360/app/mass/tools/fragment/ZoomViewFragment");
                e.printStackTrace();
            }
        }

    }
    /**
     * 初始的微弱透明，逐渐不透明，利用 “黑色背景＋alpha逐渐变大“ 来实现  。
     */

    public void animateEnter() {
        if (null == targetView) return;

        // A top-left pivot lets the start translation and scale describe the thumbnail rectangle
        // directly.
        targetView.setPivotX(0);
        targetView.setPivotY(0);

        targetView.setScaleX(startScaleX);
        targetView.setScaleY(startScaleY);
        targetView.setTranslationX(startTransX);
        targetView.setTranslationY(startTransY);

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        // The property animation starts on the next frame without an explicit start call, and the
        // background fade below runs alongside it for the same duration.
        targetView.animate()
                .setDuration(animDuration)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setInterpolator(decelerateInterpolator);


        // 黑色背景逐渐变为不透明。
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
        backgroundAnimator.setDuration(animDuration);
        backgroundAnimator.start();
    }

    /**
     * 退出动画：缩放平移回起始位置，黑色背景逐渐变为透明。
     */

    public void animateExit(final Runnable afterRun) {
        if (null == targetView) return;

        try {
            // Restyles the host activity before the transition; any failure is only logged and
            // does not stop the exit animation.
            if( getContext() instanceof MediaPreviewActivity){
                StatusBarUtil.setColor(getAttachActivity(),getResources().getColor(R.color.a2),0);
                StatusBarUtil.setAndroidNativeLightStatusBar(getAttachActivity(), true);
                ((MediaPreviewActivity)getContext()).findViewById(R.id.vgPainterBackground).setBackgroundResource(R.color.a6);
                ((MediaPreviewActivity)getContext()).findViewById(R.id.tvTitle).setVisibility(View.GONE);
                ((MediaPreviewActivity)getContext()).findViewById(R.id.reportImg).setVisibility(View.GONE);
            }
        }catch (Exception e){
            LocalLog.log(e,"com/ymt360/app/mass/tools/fragment/ZoomViewFragment");
        }

        // y is taken relative to the view's top, and both axes use the width ratio to keep the
        // aspect ratio, e.g. a 270 px thumbnail over a 1080 px view gives 0.25.
        if (zoomInfo != null) {
            startTransX = zoomInfo.x;
            startTransY = zoomInfo.y - targetView.getTop();
            startScaleX = (float) zoomInfo.width / targetView.getMeasuredWidth();
            startScaleY = startScaleX;
        }else {
            startTransX = 0;
            startTransY = 0;
            startScaleX = 0;
            startScaleY = 0;
        }

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        // afterRun runs only when this animation ends, through withEndAction.
        targetView.animate()
                .setDuration(animDuration)
                .scaleX(startScaleX)
                .scaleY(startScaleY)
                .translationX(startTransX)
                .translationY(startTransY)
                .setInterpolator(decelerateInterpolator)
                .withEndAction(afterRun);


        // 黑色背景逐渐变为透明。
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0);
        // With a single value, ofInt animates from the drawable's current alpha down to 0.
        backgroundAnimator.setDuration(animDuration);
        backgroundAnimator.start();
    }

    /**
     * 单击或滑动退出（退出缩放动画）
     */
    public void exitWithAnimation() {
        // The end action hides the view, finishes the host activity and replaces the activity
        // transition with anim_none.
        animateExit(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (targetView != null) {
                    targetView.setAlpha(0);
                }
                getAttachActivity().finish();
                getAttachActivity().overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Call after onCreate, because the touch listener and the entry animation are installed only
     * when zoomInfo was read there; a null target is stored and the method returns.
     */
    public void bindTargetView(final View target) {
        this.targetView = target;
        if (this.targetView == null) return;
        if (this.targetView instanceof ZoomImageView) {
            zoomImageView = (ZoomImageView) this.targetView;
        }

        this.targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/fragment/ZoomViewFragment$5");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (zoomInfo != null) {
            this.targetView.setOnTouchListener(touchListener);
            // Waits for layout so that the view's screen position and width are known before the
            // entry animation starts.
            this.targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (zoomInfo == null) {
                        return true;
                    } else {
                        // Removing the listener on first use makes the entry animation run once.
                        target.getViewTreeObserver().removeOnPreDrawListener(this);
                        int[] location = new int[2];
                        target.getLocationOnScreen(location);
                        if (location[1] > 900) {
                            location[1] = 0;
                        }
                        // Example: a thumbnail at x 100 over a view at x 0 starts 100 px to the
                        // right, and a 270 px thumbnail over a 1080 px view starts at scale 0.25.
                        startTransX = zoomInfo.x - location[0];
                        startTransY = zoomInfo.y - location[1];
                        startScaleX = (float) zoomInfo.width / target.getWidth();
                        startScaleY = startScaleX;
                        animateEnter();
                        return true;
                    }
                }
            });

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a big_pic entity in the arguments, zoomInfo stays null and bindTargetView
        // installs neither gestures nor the entry animation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bigPicEntity = bundle.getParcelable("big_pic");
        }

        if (bigPicEntity != null) {
            zoomInfo = bigPicEntity.zoominfo;
        }
        backgroundDrawable = new ColorDrawable(Color.BLACK);

    }

    /**
     * Runs 200 ms after a tap; tapPending is false if a double tap arrived in between, so only a
     * confirmed single tap exits.
     */
    Runnable singleTapRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (tapPending) {
                tapPending = false;
                exitWithAnimation();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    /**
     * Set whenever a single-tap check is scheduled and cleared when a double tap or the check
     * itself consumes it.
     */
    private boolean tapPending = false;
    /**
     * Set by a second pointer; while it is set, moves are not turned into a drag.
     */
    private boolean isMultiTouch = false;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // When the fragment becomes invisible, the pinch flag is cleared and the zoom view is
        // reset.
        if (!visible){
            if(zoomImageView != null){
                isMultiTouch = false;
                zoomImageView.resetView();
            }
        }
    }
}
