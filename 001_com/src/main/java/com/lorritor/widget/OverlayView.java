/*
 * Draws a guide frame over a camera preview: a faint gradient, a filled rounded rectangle, a white
 * outline, and blue edges lit by the detection info. It can also draw a scan-line image sweeping
 * down the guide. A background thread moves the line by advancing laserLineTop every 16 ms. onDraw
 * draws the line, wraps it at the bottom, and schedules the next redraw of the guide area while
 * scanning is on. Drawing needs both setCameraPreviewRect and setGuideAndRotation. release stops
 * this view's thread.
 */
package com.lorritor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lorritor.R;
import com.didiglobal.booster.instrument.ShadowThread;
import com.garlevel.face.DetectionInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.lang.ref.WeakReference;

public class OverlayView extends View {

    private static final String TAG = OverlayView.class.getSimpleName();

    private boolean isLaserLine = false;
    private boolean isScanning = false;

    public static final int VERSION_1 = 1001;
    public static final int VERSION_2 = 1002;

    //默认的激光线的高度
    private static final int DEFAULT_LASER_LINE_HEIGHT = 5;
    /**
     * Padding in pixels added to each side of the guide when requesting a partial redraw.
     */
    private static final int POINT_SIZE = 6;

    
    private final Paint mGuidePaint;
    private final Paint mLockedBackgroundPaint;
    private final Paint mBackgroundPaint;
    private static final int GUIDE_STROKE_WIDTH = 4;
    //圆角半径(px)
    private float mRadius;

    //每次移动的像素
    private long laserMoveSpeed;
    //相邻两帧的时间间隔
    private long animationDelay;

    private boolean isCheck;
    private DetectionInfo mDInfo;
    private Rect mGuide;
    private Rect mCameraPreviewRect;
    private LinearGradient mLaserLineGradient;
    private Bitmap laserLineBitmap;
    /**
     * Zero means no custom resource, and the built-in scan-line drawable is used.
     */
    private int laserLineResId;
    private Rect laserRect;

    private MoveThread thread;
    private static boolean isRunning = false;
    //激光线的高度
    private int laserLineHeight;
    //激光线的位置
    private int laserLineTop;

    private GradientDrawable mGradientDrawable;
    /**
     * Indexed by rotation / 90, so 0, 90, 180 and 270 degrees make the gradient run top-to-bottom,
     * left-to-right, bottom-to-top and right-to-left.
     */
    private static final GradientDrawable.Orientation[] GRADIENT_ORIENTATIONS = {
            GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.BOTTOM_TOP,
            GradientDrawable.Orientation.RIGHT_LEFT
    };

    private Path mLockedBackgroundPath;
    /**
     * Indices are top, right, bottom, left. In arcsEdges, indices are the top-left, top-right,
     * bottom-right and bottom-left corners.
     */
    private boolean[] linesEdges;
    private boolean[] arcsEdges;
    private int guideEdgeColor;
    private int guideEdgeLightColor;
    private RectF mRectF;

    private int version = VERSION_1 ;

    /**
     * The move thread starts here, so laserLineTop advances from construction on, even before any
     * guide exists or scanning begins.
     */
    public OverlayView(Context context,AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guideEdgeColor = ActivityCompat.getColor(context, R.color.alv_face_edge_white);
        guideEdgeLightColor = ActivityCompat.getColor(context, R.color.alv_face_edge_blue);
        int guideBackgroundColor = ActivityCompat.getColor(context, R.color.alv_face_guide_frame_background);

        mLockedBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLockedBackgroundPaint.clearShadowLayer();
        mLockedBackgroundPaint.setStyle(Paint.Style.FILL);
        mLockedBackgroundPaint.setColor(guideBackgroundColor);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.clearShadowLayer();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(guideBackgroundColor);

        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

        // At density 2 the line moves 7 px per thread tick, and its height starts at 10 px until a
        // bitmap sets it.
        laserMoveSpeed = dp2px(context, 3.5F);
        laserLineHeight = dp2px(context, 5);

        laserRect = new Rect();
        // isRunning is static and shared by every instance; each view has its own thread, and
        // release() stops only that thread once its current sleep ends.
        isRunning = true;
        // The thread holds only a weak reference to this view.
        thread = new MoveThread(this);
        thread.setName(ShadowThread.b("MoveThread", "\u200bcom.lorritor.widget.OverlayView"));
        ShadowThread.a(thread, "\u200bcom.lorritor.widget.OverlayView").start();
    }

    //设置检测到的边缘信息
    public void setDetectionInfo(DetectionInfo info) {
        // A null update is ignored, so the last detection stays lit.
        if (info == null) return;

        mDInfo = info;
        if (arcsEdges == null) arcsEdges = new boolean[4];
        // A corner counts as detected only when both edges meeting there are detected; top and
        // left give the top-left corner.
        arcsEdges[0] = mDInfo.leftEdge && mDInfo.topEdge;
        arcsEdges[1] = mDInfo.topEdge && mDInfo.rightEdge;
        arcsEdges[2] = mDInfo.rightEdge && mDInfo.bottomEdge;
        arcsEdges[3] = mDInfo.bottomEdge && mDInfo.leftEdge;

        if (linesEdges == null) linesEdges = new boolean[4];
        linesEdges[0] = mDInfo.topEdge;
        linesEdges[1] = mDInfo.rightEdge;
        linesEdges[2] = mDInfo.bottomEdge;
        linesEdges[3] = mDInfo.leftEdge;

        invalidate();
    }

    public void setCameraPreviewRect(Rect rect) {
        mCameraPreviewRect = rect;
    }

    public void setGuideAndRotation(Rect guide, int rotation) {
        mGuide = guide;
        mRectF = new RectF(mGuide.left, mGuide.top, mGuide.right, mGuide.bottom);
        // The gradient and path are built for every guide, whichever setter is called first.
        if (mGuide != null) {
            // A rotation of 450 wraps to index 1, like 90. A negative rotation such as -90 gives
            // index -1, and the array access throws.
            GradientDrawable.Orientation orientation = GRADIENT_ORIENTATIONS[(rotation / 90) % 4];
            mGradientDrawable = new GradientDrawable(orientation, new int[]{Color.WHITE, Color.BLACK});
            mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            mGradientDrawable.setBounds(mGuide);
            mGradientDrawable.setCornerRadius(mRadius);
            // 80 of 255 keeps the white-to-black gradient faint under the frame.
            mGradientDrawable.setAlpha(80);
            mLockedBackgroundPath = new Path();
            mLockedBackgroundPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        }
        // Built only on the first call, so its width follows the first guide even if later guides
        // differ.
        if (mLaserLineGradient == null) {
            mLaserLineGradient = new LinearGradient(0, 0, mGuide.width(), 0,
                    new int[]{Color.parseColor("#b4b4b6"), Color.parseColor("#ffffff"), Color.parseColor("#b4b4b6")}
                    , new float[]{0, 0.5f, 1},
                    Shader.TileMode.CLAMP);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both the guide and the preview rectangle must be set; until then nothing is drawn.
        if (mGuide == null || mCameraPreviewRect == null) return;

        if (version == VERSION_1) {
            //绘制四边亮边
            mGradientDrawable.draw(canvas);
            // 绘制有色透明罩圆角矩形
            if (mDInfo != null && isCheck) {
                canvas.drawPath(mLockedBackgroundPath, mLockedBackgroundPaint);
                isCheck = false;
            } else {
                canvas.drawPath(mLockedBackgroundPath, mBackgroundPaint);
            }
            // 绘制白边
            mGuidePaint.clearShadowLayer();
            mGuidePaint.setStrokeWidth(4);
            mGuidePaint.setColor(guideEdgeColor);
            mGuidePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(mRectF, mRadius, mRadius, mGuidePaint);
            // 绘制蓝边
            mGuidePaint.clearShadowLayer();
            mGuidePaint.setStrokeWidth(GUIDE_STROKE_WIDTH);
            mGuidePaint.setColor(guideEdgeLightColor);
            if (mDInfo != null) {
                // Each rounded corner is split into two 45-degree halves, one per adjacent edge.
                // The top edge lights 225 to 270 degrees at the top-left and 270 to 315 at the
                // top-right, and the left edge lights 180 to 225. A corner is fully blue only when
                // both its edges are detected.
                if (mDInfo.topEdge) {
                    canvas.drawLine(mGuide.left + mRadius, mGuide.top, mGuide.right - mRadius, mGuide.top, mGuidePaint);
                    // 绘制圆弧
                    canvas.drawArc(getRectF(mGuide.left, mGuide.top, mGuide.left + (int) mRadius * 2, mGuide.top + (int) mRadius * 2),
                            225, 45, false, mGuidePaint);
                    // The cast binds before the multiply: an mRadius of 24.5 gives 24 * 2 = 48 px
                    // for the arc square.
                    canvas.drawArc(getRectF(mGuide.right - (int)mRadius*2, mGuide.top, mGuide.right, mGuide.top + (int)mRadius*2),
                            270, 45, false, mGuidePaint);
                }
                if (mDInfo.bottomEdge) {
                    canvas.drawLine(mGuide.left + mRadius, mGuide.bottom, mGuide.right - mRadius, mGuide.bottom, mGuidePaint);
                    // 绘制圆弧
                    canvas.drawArc(getRectF(mGuide.left, mGuide.bottom - (int)mRadius*2, mGuide.left + (int)mRadius*2, mGuide.bottom),
                            90, 45, false, mGuidePaint);
                    canvas.drawArc(getRectF(mGuide.right - (int)mRadius*2, mGuide.bottom - (int)mRadius*2, mGuide.right, mGuide.bottom),
                            45, 45, false, mGuidePaint);
                }
                if (mDInfo.leftEdge) {
                    canvas.drawLine(mGuide.left, mGuide.top + mRadius, mGuide.left, mGuide.bottom - mRadius, mGuidePaint);
                    // 绘制圆弧
                    canvas.drawArc(getRectF(mGuide.left, mGuide.top, mGuide.left + (int)mRadius*2, mGuide.top + (int)mRadius*2),
                            180, 45, false, mGuidePaint);
                    canvas.drawArc(getRectF(mGuide.left, mGuide.bottom - (int)mRadius*2, mGuide.left + (int)mRadius*2, mGuide.bottom),
                            135, 45, false, mGuidePaint);
                }
                if (mDInfo.rightEdge) {
                    canvas.drawLine(mGuide.right, mGuide.top + mRadius, mGuide.right, mGuide.bottom - mRadius, mGuidePaint);
                    // 绘制圆弧
                    canvas.drawArc(getRectF(mGuide.right - (int)mRadius*2, mGuide.top, mGuide.right, mGuide.top + (int)mRadius*2),
                            315, 45, false, mGuidePaint);
                    canvas.drawArc(getRectF(mGuide.right - (int)mRadius*2, mGuide.bottom - (int)mRadius*2, mGuide.right, mGuide.bottom),
                            0, 45, false, mGuidePaint);
                }
            }

            // Drawing comes first, then moveLaserSpeed wraps the position and queues the next
            // frame, which keeps the sweep going.
            if (isLaserLine) {
                drawLaserLine(canvas);
                moveLaserSpeed();
            }
        }

        // Version 2 draws no frame or edges, only the paint setup and the scan line.
        if (version == VERSION_2) {
            mGuidePaint.setStrokeWidth(GUIDE_STROKE_WIDTH);
            mGuidePaint.setStyle(Paint.Style.STROKE);
            mGuidePaint.setColor(Color.WHITE);

            if (isLaserLine) {
                drawLaserLine(canvas);
                moveLaserSpeed();
            }
        }


    }

    /**
     * 移动scan的速度
     */
    private void moveLaserSpeed() {
        //如果扫描线从上到下移动完成，就将它恢复到第一行
        if (laserLineTop < mGuide.top) {
            // A line above the guide, including one never placed, starts at the guide top.
            laserLineTop = mGuide.top;
        }
        // The line wraps once its bottom would pass the guide's bottom. With the guide from 100 to
        // 500 and a 13 px line, a top of 487 or more restarts at 100.
        if (laserLineTop >= mGuide.bottom - laserLineHeight) {
            laserLineTop = mGuide.top;
        }

        if (animationDelay == 0) {
            // Computed once, from the first guide. With a speed of 7 px and a guide 400 px high,
            // 7000 / 400 = 17.5, truncated to 17 ms.
            animationDelay = (int) (laserMoveSpeed * 1000.0F / (mGuide.bottom - mGuide.top));
        }

        if (isScanning) {
            // Only the guide area plus POINT_SIZE on each side is redrawn. If scanning is off, no
            // further frame is queued.
            postInvalidateDelayed(animationDelay,
                    mGuide.left - POINT_SIZE,
                    mGuide.top - POINT_SIZE,
                    mGuide.right + POINT_SIZE,
                    mGuide.bottom + POINT_SIZE);
        }
    }


    private void drawLaserLine(Canvas canvas) {
        if (isScanning) {
            // A horizontal inset of a twenty-fifth of the guide height; a 400 px high guide leaves
            // 16 px on each side.
            int left_top = mGuide.height() / 25;
            // A custom resource is decoded again on every scanning frame and replaces the previous
            // bitmap.
            if (laserLineResId != 0) {
                laserLineBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), laserLineResId);
            }

            if (laserLineBitmap == null) {
                laserLineBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.alv_img_liveness_laser_scanline);
            }


            //如果设置了激光线Bitmap
            if (laserLineBitmap != null) {
                // The line height follows the image: a 10 px tall bitmap gives 13 px. This also
                // changes where moveLaserSpeed wraps.
                laserLineHeight = (int) (laserLineBitmap.getHeight() * 1.3f);
                laserRect.left = mGuide.left + left_top;
                laserRect.top = laserLineTop;
                laserRect.right = mGuide.right - left_top;
                laserRect.bottom = laserLineTop + laserLineHeight;
                // A null source rectangle stretches the whole bitmap into laserRect.
                canvas.drawBitmap(laserLineBitmap, null, laserRect, mGuidePaint);
            }
        }else {
            // When not scanning, the line's rectangle is stroked in transparent colour, so nothing
            // visible appears.
            mGuidePaint.setStyle(Paint.Style.STROKE);
            mGuidePaint.setColor(Color.TRANSPARENT);
            canvas.drawRect(mGuide.left, laserLineTop,
                    mGuide.right, laserLineTop + laserLineHeight, mGuidePaint);
        }

    }

    /**
     * This does not redraw; the flag is read at the next onDraw.
     */
    public void setLaserLine(boolean laserLine) {
        isLaserLine = laserLine;
    }

    public void setScanning(boolean scanning) {
        this.isScanning = scanning;
        invalidate();
    }

    public void setLaserLineResId(int laserLineResId) {
        this.laserLineResId = laserLineResId;
    }

    public void release() {
        // Only this view's thread is stopped; it exits when it next reads its running flag.
        if (thread != null) {
            thread.running = false;
            thread = null;
        }
    }

    /**
     * This does not redraw, so the new version shows at the next invalidate.
     */
    public void setVersion(int version){
        this.version = version;
    }

    static class MoveThread extends Thread {
        /**
         * A weak reference lets the view be collected while the thread runs. Once it is gone, the
         * loop just keeps sleeping until a flag stops it.
         */
        private WeakReference<OverlayView> reference;
        volatile boolean running = true;
        MoveThread(OverlayView view) {
            super("\u200bcom.lorritor.widget.OverlayView$MoveThread");
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            super.run();
            // The loop ends only through the running flag; an interrupt is printed and the loop
            // goes on.
            while (isRunning && running) {
                try {
                    Thread.sleep(16);
                    // The reference is read twice; the second read may differ from the one that
                    // was checked.
                    if (null != reference && null != reference.get()) {
                        OverlayView scanLineView = reference.get();
                        // The compound assignment narrows the long speed into the int position. At
                        // 7 px per 16 ms tick, the line moves about 437 px per second.
                        scanLineView.laserLineTop += scanLineView.laserMoveSpeed;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private RectF getRectF(int left, int top, int right, int bottom) {
        // A new rectangle is returned on each call, so callers get separate objects.
        RectF mRectF = new RectF();
        mRectF.left = left;
        mRectF.top = top;
        mRectF.right = right;
        mRectF.bottom = bottom;

        return mRectF;
    }

    /**
     * dp 2 px
     */
    public static int dp2px(Context context, float dpVal) {
        // The cast truncates: 3.5 dp at density 2.75 is 9.625, which becomes 9 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }


}
