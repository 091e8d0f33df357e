/*
 * Shows a bitmap that can be pinch-zoomed and dragged through an image matrix, and reports single
 * taps to a click listener. On each layout the bitmap is fitted and centred into baseMatrix, and
 * fitScale records the image-to-view width ratio. Touches go first to MyScaleGestureDetector,
 * which rebuilds drawMatrix from savedMatrix on every move, and then to a GestureDetector that
 * confirms taps. currentScale and edgeState are recomputed from the mapped image bounds on each
 * move to decide whether the parent may take a horizontal drag. Lifting any finger snaps back to
 * baseMatrix when the image is smaller than its fitted size.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.facebook.infer.annotation.SuppressNullFieldAccess;
import com.facebook.infer.annotation.SuppressNullMethodCall;
import com.facebook.infer.annotation.SuppressParameterNotNullable;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@SuppressLint("AppCompatCustomView")
public class ZoomImageView extends ImageView {

    /**
     * EDGE_LEFT means the image's left edge is inside the view and EDGE_RIGHT means its right edge
     * is; EDGE_INITIAL is only the starting value.
     */
    static final int EDGE_LEFT = 0;

    static final int EDGE_RIGHT = 1;

    static final int EDGE_INITIAL = 2;

    static final int EDGE_NONE = -1;

    /**
     * DRAG follows one finger and ZOOM a two-finger pinch; any lifted finger returns the mode to
     * NONE.
     */
    private static enum MODE {
        NONE,
        DRAG,
        ZOOM,
    }
    /**
     * 当前模式
     */
    private MODE mode = MODE.NONE;

    /**
     * 记录的按下事件时的matrix
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * 图片适配视图后的初始matrix
     */
    private Matrix baseMatrix = new Matrix();

    /**
     * 图片展示用的matrix
     */
    private Matrix drawMatrix = new Matrix();

    /**
     * Total drag offset since ACTION_DOWN, applied on top of savedMatrix so each move starts from
     * the same base.
     */
    private float translateX;

    private float translateY;

    /**
     * 记录上一次的触点位置信息
     */
    private PointF lastTouch = new PointF();

    /**
     * 记录起始距离
     */
    private float startDistance;

    /**
     * 记录起始中心点
     */
    @Nullable
    private PointF midPoint;
    /**
     * 记录图片在矩阵上的临时边界
     */
    private final RectF tempBounds = new RectF();
    /**
     * 当前图片的边界记录
     */
    @Nullable
    private RectF imageBounds;

    private int edgeState = EDGE_INITIAL;

    private ScaleGestureDetector scaleGestureDetector;

    private GestureDetector gestureDetector;

    /**
     * Image width over view width right after fitting; the drag and snap-back checks compare
     * currentScale against it.
     */
    private float fitScale;

    private float currentScale;
    /**
     * Once set, it is never cleared, so every later event is reported as consumed.
     */
    private boolean touchHandled;

    /**
     * Taken from the drawable in onLayout; while it is null, the scale detector ignores all
     * touches.
     */
    @Nullable
    private Bitmap bitmap;
    @Nullable
    private View.OnClickListener clickListener;

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep following the gesture so it can
            // confirm a single tap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout has passed without a second tap.
            LogUtil.debug("----onSingleTapConfirmed-----");
            if (null != clickListener){
                clickListener.onClick(ZoomImageView.this);
            }
            return true;
        }

    };

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZoomImageView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 获取视图当前的图像边界
     */
    @Nullable
    private RectF getImageBounds() {
        // Maps the drawable's intrinsic rectangle through drawMatrix and returns the shared
        // tempBounds, so the next call overwrites the result.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            tempBounds.set(0, 0,
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(tempBounds);
            return tempBounds;
        } else {
            return null;
        }
    }

    /**
     * 计算图片宽度相对视图宽度的缩放比例，并更新边界状态
     */
    private float calculateScale() {
        imageBounds = getImageBounds();
        float scale ;
        if (imageBounds != null) {
            if (imageBounds.left > 0) {
                edgeState = EDGE_LEFT;
            } else if (imageBounds.right < getWidth()) {
                edgeState = EDGE_RIGHT;
            } else {
                edgeState = EDGE_NONE;
            }
            // An image mapped to 1080 px wide in a 720 px view gives 1.5.
            scale = (imageBounds.right - imageBounds.left) / getWidth();
        } else {
            scale = 1f;
            edgeState = EDGE_NONE;
        }
        return scale;
    }

    /**
     * 图片初始使用view进行适配
     */
    private void fitBitmapToView(Bitmap bitmap, Matrix outMat) {
        if (bitmap == null) return;
        float dwidth = bitmap.getWidth();
        float dheight = bitmap.getHeight();
        float vwidth = getWidth();
        float vheight = getHeight();
        outMat.reset();
        // 等比缩放并居中，保证完整显示
        float scale = Math.min(vwidth / dwidth, vheight / dheight);
        outMat.postScale(scale, scale);
        outMat.postTranslate((vwidth - dwidth * scale) / 2, (vheight - dheight * scale)/ 2);
    }

    @SuppressParameterNotNullable
    private void initView(Context context) {
        // MATRIX scale type makes setImageMatrix control drawing.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context ,gestureListener);
        // No listener is given because the overridden onTouchEvent does all the handling itself.
        scaleGestureDetector = new MyScaleGestureDetector(context, null);
    }

    private float spacing(MotionEvent event) {
        float x, y;
        try {
            // Reading pointer 1 throws when only one pointer is down, and the distance is then
            // taken as 0.
            x = event.getX(1) - event.getX(0);
            y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/ZoomImageView");
            return 0;
        }
    }

    private PointF computeMidPoint(MotionEvent event) {
        // Needs at least two pointers in the event.
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

    private void restoreBaseMatrix(){
        LogUtil.debug("pointerUp");
        // Snaps back only when the image is smaller than its fitted size; an enlarged image keeps
        // its zoom.
        if (currentScale < fitScale){
            setImageMatrix(baseMatrix);
        }
    }

    private void updateImageBounds(){
        imageBounds = getImageBounds();
        if (imageBounds != null) {
            if (imageBounds.left > 0) {
                edgeState = EDGE_LEFT;
            } else if (imageBounds.right < getWidth()) {
                edgeState = EDGE_RIGHT;
            } else {
                edgeState = EDGE_NONE;
            }
            // Same width ratio as calculateScale, stored into currentScale instead of returned.
            currentScale = (imageBounds.right - imageBounds.left) / getWidth();
        } else {
            currentScale = 1f;
            edgeState = EDGE_NONE;
        }
    }

    public boolean isZooming(){
        // Exact float comparison; resetView restores equality by copying fitScale.
        return currentScale != fitScale;
    }

    /** 自定义手势处理器 */
    class MyScaleGestureDetector extends ScaleGestureDetector {

        public MyScaleGestureDetector(Context context, OnScaleGestureListener listener) {
            super(context, listener);
        }

        @Override
        @SuppressNullFieldAccess
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) return false;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = MODE.DRAG;
                    // Snapshot taken so drag offsets apply relative to the matrix at touch-down.
                    savedMatrix.set(getImageMatrix());
                    translateX = 0;
                    translateY = 0;
                    lastTouch.set(event.getX(), event.getY());
                    if (currentScale > fitScale) {
                        // A zoomed image claims the gesture so the parent does not take the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    LogUtil.debug("--ACTION_POINTER_DOWN---");
                    mode = MODE.ZOOM;
                    startDistance = spacing(event);
                    // A pinch needs the fingers more than 10 px apart; otherwise midPoint and
                    // savedMatrix keep their earlier values.
                    if (startDistance > 10f) {
                        midPoint = computeMidPoint(event);
                        savedMatrix.set(getImageMatrix());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateImageBounds();
                    if (mode == MODE.DRAG) {
                        // At or below the fitted scale, a drag does not move the image.
                        if(currentScale <= fitScale) return true;
                        float dx = event.getX() - lastTouch.x;
                        float dy = event.getY() - lastTouch.y;
                        lastTouch.set(event.getX(), event.getY());
                        // Hands the swipe back to the parent when the left edge is showing and the
                        // finger moves right, or the right edge is showing and it moves left, by
                        // at least 1 px.
                        if (currentScale <= fitScale || edgeState == EDGE_LEFT && dx >= 1f || edgeState == EDGE_RIGHT && dx <= -1f) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // Drops movement toward a side whose image edge is already inside the
                        // view.
                        if (imageBounds.top > 0 && dy > 0 || imageBounds.bottom < getHeight() && dy < 0) {
                            dy = 0;
                        }
                        if (imageBounds.left > 0 && dx > 0 || imageBounds.right < getWidth() && dx < 0) {
                            dx = 0;
                        }
                        translateX += dx;
                        translateY += dy;
                        drawMatrix.set(savedMatrix);
                        drawMatrix.postTranslate(translateX, translateY);
                        setImageMatrix(drawMatrix);
                    } else if (mode == MODE.ZOOM) {
                        if (midPoint == null) return true;
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            drawMatrix.set(savedMatrix);
                            // Fingers that start 200 px apart and are now 300 px apart give 1.5,
                            // scaled about the starting midpoint.
                            float tScale = newDist / startDistance;
                            drawMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            setImageMatrix(drawMatrix);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Lifting any finger ends both drag and zoom, and the remaining finger does
                    // not drag again until a new ACTION_DOWN.
                    mode = MODE.NONE;
                    restoreBaseMatrix();
                    break;
            }
            return true;
        }
    }

    @Override
    @SuppressParameterNotNullable
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout re-fits the image, discarding any current zoom or pan.
        if (getDrawable() == null) return;
        // Only these two drawable types yield a bitmap; any other type leaves the previous bitmap
        // in place.
        if(getDrawable() instanceof BitmapDrawable){
            bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }else if (getDrawable() instanceof GlideBitmapDrawable ){
            bitmap = ((GlideBitmapDrawable) getDrawable()).getBitmap();
        }

        LogUtil.debug("onLayout--"+bitmap);
        fitBitmapToView(bitmap, baseMatrix);
        setImageMatrix(baseMatrix);
        fitScale = calculateScale();
    }

    @SuppressNullMethodCall
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the scale detector handles drag and pinch, and the
        // gesture detector handles taps.
        if (scaleGestureDetector != null && scaleGestureDetector.onTouchEvent(event)){
            touchHandled = true;
        }
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            /*事件被消费了*/
            touchHandled = true;
        }
        return touchHandled;
    }

    /**
     * Returns to the fitted image without a new layout; drawMatrix keeps its last value until the
     * next move rebuilds it.
     */
    public void resetView() {
        setImageMatrix(baseMatrix);
        currentScale = fitScale;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Keeps the listener instead of passing it to the superclass, so clicks arrive only from
        // confirmed single taps.
        clickListener = l;
    }
}
