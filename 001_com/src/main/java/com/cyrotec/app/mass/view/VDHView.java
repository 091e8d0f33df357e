/*
 * A two-child RelativeLayout in which the second child slides vertically over the first, driven by
 * ViewDragHelper. The content can move only between the top padding and getMaxTop, which is the
 * first child's height plus the top padding. While dragging, the title shifts upward by up to two
 * fifths of its height as the content rises. On release the content settles either at the top
 * (open) or back down (closed); computeScroll drives the settle and onLayout keeps the chosen
 * position on relayout.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.cyrotec.app.util.LogUtil;

public class VDHView extends RelativeLayout {

    // 自动滑动时，最小的速度（为了兼容不同分辨率的手机效果保证相对统一）
    private static final int MIN_FLING_VELOCITY = 600;

    /**
     * Created in initView; every intercept, touch and settle step goes through it.
     */
    ViewDragHelper mDragger;
    /**
     * Set from children 0 and 1 in onFinishInflate; tryCaptureView lets only ll_content be
     * dragged.
     */
    View ll_title;
    View ll_content;

    public VDHView(Context context) {
        this(context, null);
    }

    public VDHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Scales the 600 minimum by screen density, so on a density-2 screen the settle uses at
        // least 1200 px/s.
        float velocity = getResources().getDisplayMetrics().density * MIN_FLING_VELOCITY;
        mDragger = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            // 何时开始检测触摸事件
            @Override
            public boolean tryCaptureView(View arg0, int arg1) {
                // 如果当前触摸的child是ll_content时开始检测
                return arg0 == ll_content;
            }

            // 处理垂直滑动
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // 顶部高度
                int paddingTop = getPaddingTop();
                // 要滑动到的位置
                int maxTop = getMaxTop();
                // Clamps top to [paddingTop, maxTop]; e.g. padding 0 and a 200 px title keep the
                // content between 0 and 200.
                return Math.min(Math.max(top, paddingTop), maxTop);
            }

            // 水平滑动的是否的一些操作
            @Override
            public int getViewHorizontalDragRange(View child) {
                // Zero horizontal range means horizontal drags are never captured.
                return 0;
            }

            // 垂直滑动的是否的一些操作
            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero vertical range lets the helper capture vertical drags that begin on
                // clickable children.
                return getMaxTop();
            }

            // 处理水平滑动
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Always 0, so the content never moves sideways.
                return 0;
            }

            // 当view的位置改变的时候处理的方法
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mTop = top;// 保存当前top的值
                // diff is 0 with the content at the top and 1 at maxTop; e.g. padding 0, maxTop
                // 200 and top 50 give 0.25.
                diff = (float) ((mTop - getPaddingTop()) * 1.0 / (getMaxTop() - getPaddingTop()));
                LogUtil.ld("onViewPositionChangedtop: " + top + " diff :" + diff);
                // At diff 0.25 the title moves up by height × 0.75 × 2/5, i.e. 30% of its height;
                // at diff 1 it does not move.
                ViewHelper.setTranslationY(ll_title, -ll_title.getHeight() * (1 - diff) * 2 / 5.0f);
                invalidate();
            }

            // Shared by the position and release callbacks, so the release decision sees the last
            // drag fraction.
            float diff;

            // 当view被释放的时候，处理的逻辑
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                LogUtil.ld("yvel:" + yvel + " diff: " + diff);
                // 判断执行关闭还是开启
                int finalTop = getPaddingTop();
                // A downward fling, or a stop past halfway down, closes; an upward fling or a stop
                // in the upper half opens.
                if (yvel > 0 || (yvel == 0 && diff > 0.5f)) {
                    finalTop = getMaxTop();
                    isOpen = false;
                } else {
                    isOpen = true;
                }
                // 开启松手自动滑动到指定位置
                mDragger.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
                // invalidate starts the computeScroll loop that advances the settle.
                invalidate();
            }

        });

        mDragger.setMinVelocity(velocity);
    }

    /**
     * mTop keeps the last dragged position and isOpen whether the content rests at the top;
     * onLayout and onInterceptTouchEvent read them.
     */
    int mTop;
    boolean isOpen;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While open, touches at or below 20px from this view's top are not intercepted and go
        // to the children.
        if (isOpen && ev.getY() >= 20) {
            return false;

        } else {
            return mDragger.shouldInterceptTouchEvent(ev);

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture coming here so the helper can follow the
        // whole drag.
        mDragger.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ll_title = getChildAt(0);
        ll_content = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = ll_title.getMeasuredHeight();
        ll_title.layout(0, 0, r - l, height + getPaddingTop());
        // When closed the content sits at maxTop; when open it stays at the last dragged top, so a
        // relayout does not undo a drag.
        ll_content.layout(0, isOpen ? mTop : getMaxTop(), r - l, b - t);
    }

    private int maxTop;

    public int getMaxTop() {
        // Computed on first use and cached; later changes to the title height or padding do not
        // change it.
        if (maxTop == 0) {
            maxTop = getChildAt(0).getMeasuredHeight() + getPaddingTop();
        }
        return maxTop;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling(true) moves the view one step and returns true while the settle is
        // still running.
        if (mDragger.continueSettling(true)) {
            invalidate();
        }
    }

}
