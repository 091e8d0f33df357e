/*
 * Shows an image fitted and centred in the view, lets the user pan it with one finger and
 * pinch-zoom it with two, and passes a single tap to the click listener. Layout computes a
 * fit-centre base matrix. Each gesture starts from a snapshot of the current image matrix in
 * savedMatrix and builds the new matrix in workMatrix from that snapshot plus an accumulated
 * translation or a spacing ratio. Touch events go first to a ScaleGestureDetector subclass that
 * does the drag and zoom arithmetic itself, then to a GestureDetector that reports taps. The scale
 * and edgeState fields are recomputed from the displayed bounds on every move and decide whether
 * the parent may take horizontal drags.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

public class ZoomImageView extends ImageView {

    static final int EDGE_LEFT = 0;

    static final int EDGE_RIGHT = 1;

    static final int EDGE_BOTH = 2;

    static final int EDGE_NONE = -1;

    /**
     * EDGE_BOTH holds only until the first move, when updateScaleAndEdge replaces it with
     * EDGE_LEFT, EDGE_RIGHT or EDGE_NONE.
     */
    private int edgeState = EDGE_BOTH;

    private Boolean touchHandled;
    private MODE mode = MODE.NONE;// 用于标记模式
    private float translateX;// x方向平移距离
    private float translateY;// y方向平移距离
    /**
     * Displayed image width divided by view width, so 1 means the image spans the view exactly.
     */
    private float scale;// 缩放比例
    private float startSpacing;// 两指之间原始距离
    private PointF midPoint;// 两指原始中点
    private Matrix savedMatrix = new Matrix();// 按下时原始矩阵
    private Matrix baseMatrix = new Matrix();//居中矩阵
    private Matrix workMatrix = new Matrix();//工作矩阵
    private RectF displayRect;
    private PointF lastPoint = new PointF();// 上次触摸点
    private Bitmap bitmap;
    View.OnClickListener clickListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Reused for every bounds query, so displayRect refers to this same object and changes on the
     * next getDisplayRect call.
     */
    private final RectF drawRect = new RectF();

    public ZoomImageView(Context context) {
        super(context);
        initView(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setScaleType(ScaleType.MATRIX);
        scale = 1;
        gestureDetector = new GestureDetector(context, gestureListener);
        // The listener is null and the subclass's onTouchEvent never calls the superclass, so
        // scaling is computed from pointer spacing in this class rather than through detector
        // callbacks.
        scaleGestureDetector = new MyScaleGestureDetector(context, null);
    }

    /**
     * Restores the fit-centre matrix and marks the view as not zoomed without waiting for the next
     * move to recompute scale.
     */
    public void resetView() {
        setImageMatrix(baseMatrix);
        scale = 1;
    }

    public boolean isZooming() {
        return scale == 1 ? false : true;
    }

    /**
     * The listener is kept here and invoked from onSingleTapConfirmed instead of being registered
     * with the view.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (scaleGestureDetector != null && scaleGestureDetector.onTouchEvent(motionEvent)) {
            touchHandled = true;
        }

        if (gestureDetector != null && gestureDetector.onTouchEvent(motionEvent)) {
            touchHandled = true;
        }
        // Both detectors see every event; either one returning true marks the touch as handled.
        return touchHandled;
    }

    /**
     * Uses the scale measured on the last move, so an image pinched smaller than the view snaps
     * back to the fit-centre matrix when a finger lifts.
     */
    private void handlePointerUp() {
        LogUtil.logDebug("pointerUp");
        if (scale < 1.0f) {
            setImageMatrix(baseMatrix);
        }
    }

    /**
     * 多点触控时，计算最先放下的两指距离
     */
    private float getSpacing(MotionEvent event) {
        // If the lookup of the second pointer throws IllegalArgumentException, spacing stays 0,
        // which the callers' 10-pixel threshold rejects.
        float spacing = 0;
        try {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            spacing = (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            LocalLog.log(e);
        }
        return spacing;
    }

    private PointF getMidPoint(MotionEvent event) {
        // Average of the first two pointers, used as the fixed point of the pinch.
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    /**
     * 判断平移是否到达边界
     */
    private void updateScaleAndEdge() {
        // Example: view width 1080 and mapped bounds from -540 to 1620 give scale 2160 / 1080 = 2;
        // left is not above 0 and right is not below 1080, so edgeState is EDGE_NONE.
        displayRect = getDisplayRect();
        if (displayRect != null) {
            // A positive left means the image's left edge is already inside the view, so no more
            // content lies to the left.
            if (displayRect.left > 0) {
                edgeState = EDGE_LEFT;
            } else if (displayRect.right < getWidth()) {
                edgeState = EDGE_RIGHT;
            } else {
                edgeState = EDGE_NONE;
            }

            scale = (displayRect.right - displayRect.left) / getWidth();
        }
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (null != d) {
            // Maps the drawable's intrinsic bounds through the current image matrix to get its
            // on-screen rectangle.
            drawRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(drawRect);
            return drawRect;
        }
        return null;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getDrawable() != null) {
            if (getDrawable() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            }
            LogUtil.logDebug("onLayout--" + bitmap);
            // Runs on every layout, so any pan or zoom is replaced by the fit-centre matrix when
            // the view is laid out again.
            centerBitmap(bitmap, baseMatrix);
            setImageMatrix(baseMatrix);
        }
    }

    private void centerBitmap(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return;
        }

        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        final float bitmapWidth = bitmap.getWidth();
        final float bitmapHeight = bitmap.getHeight();

        matrix.reset();

        final float widthScale = viewWidth / bitmapWidth;
        final float heightScale = viewHeight / bitmapHeight;

        // The smaller factor makes the whole bitmap fit. Example: view 1080x1920 and bitmap
        // 540x540 give factors 2 and about 3.56, so scale is 2, dx is 0 and dy is (1920 - 1080) /
        // 2 = 420.
        final float scale = Math.min(widthScale, heightScale);
        matrix.postScale(scale, scale);

        final float dx = (viewWidth - bitmapWidth * scale) / 2f;
        final float dy = (viewHeight - bitmapHeight * scale) / 2f;

        matrix.postTranslate(dx, dy);
    }

    private enum MODE {
        NONE,//无效模式
        DRAG,//拖动模式
        ZOOM//调整大小模式
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.logDebug("----onSingleTapConfirmed-----");
            if (clickListener != null) {
                clickListener.onClick(ZoomImageView.this);
            }
            return true;
        }
    };

    class MyScaleGestureDetector extends ScaleGestureDetector {

        public MyScaleGestureDetector(Context context, OnScaleGestureListener listener) {
            super(context, listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap != null) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mode = MODE.DRAG;
                        savedMatrix.set(getImageMatrix());
                        translateX = 0;
                        translateY = 0;
                        lastPoint.set(event.getX(), event.getY());
                        // When already zoomed, the parent is told not to intercept, so the drag
                        // reaches this view.
                        if (scale > 1f) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        LogUtil.logDebug("--ACTION_POINTER_DOWN---");
                        mode = MODE.ZOOM;
                        // Zoom is measured against the matrix saved at this moment; spacing of 10
                        // pixels or less leaves midPoint null and disables zooming for this
                        // gesture.
                        startSpacing = getSpacing(event);
                        if (startSpacing > 10f) {
                            midPoint = getMidPoint(event);
                            savedMatrix.set(getImageMatrix());
                        } else {
                            midPoint = null;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger ends the gesture, so dragging after a pinch needs a
                        // fresh down.
                        mode = MODE.NONE;
                        handlePointerUp();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateScaleAndEdge();
                        if (mode == MODE.DRAG) {
                            if (scale <= 1) {
                                // An image not larger than the view cannot be panned; the event is
                                // still consumed.
                                return true;
                            }
                            float tranX = event.getX() - lastPoint.x;
                            float tranY = event.getY() - lastPoint.y;
                            lastPoint.set(event.getX(), event.getY());
                            // At the left edge dragging right, or at the right edge dragging left,
                            // by at least one pixel, the parent may take over the gesture.
                            if (scale > 1f
                                    && (edgeState == EDGE_LEFT && tranX >= 1
                                    || edgeState == EDGE_RIGHT && tranX <= -1)) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }


                            // 已到达上下边界时不再纵向平移
                            if (displayRect.top > 0 && tranY > 0
                                    || displayRect.bottom < getHeight() && tranY < 0) {
                                tranY = 0;
                            }
                            // Blocks horizontal movement that would pull an edge further into the
                            // view; movement back toward the edge is still allowed.
                            if (displayRect.left > 0 && tranX > 0 || displayRect.right < getWidth()
                                    && tranX < 0) {
                                tranX = 0;
                            }
                            // Deltas accumulate from the saved matrix rather than the current one,
                            // so each frame rebuilds the full offset since the down event.
                            translateX += tranX;
                            translateY += tranY;
                            workMatrix.set(savedMatrix);
                            workMatrix.postTranslate(translateX, translateY);
                            setImageMatrix(workMatrix);
                        } else if (mode == MODE.ZOOM && midPoint != null) {
                            float newSpacing = getSpacing(event);
                            if (newSpacing > 10f) {
                                workMatrix.set(savedMatrix);
                                // The ratio is relative to the spacing at pointer down. Example:
                                // 200 pixels then 300 gives a factor of 1.5 about the midpoint.
                                workMatrix.postScale(newSpacing / startSpacing, newSpacing / startSpacing, midPoint.x, midPoint.y);
                                setImageMatrix(workMatrix);
                            }
                        }
                        break;
                }
                return true;
            }
            // Without a bitmap, no touch handling happens here and the result is left to the
            // gesture detector.
            return false;
        }
    }
}
