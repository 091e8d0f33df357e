/*
 * An ImageView that draws its normal image into a cached bitmap, clears everything outside a
 * rounded rectangle, then draws the bitmap to the screen. It can optionally draw a circle, and
 * optionally turn gray while pressed. Attributes are read in the three-argument constructor.
 * setFrame records the view bounds, onLayout turns the radius into half the width in circle mode,
 * and onDraw rebuilds the cache and the clip path when the size changes. Pressed-state changes
 * post a redraw so the gray filter follows the touch. Drawing errors are caught and logged rather
 * than thrown.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {

    private boolean grayWhenPressed = false;
    private boolean circle = false;
    @Nullable
    private ColorMatrixColorFilter grayFilter;
    private Paint bitmapPaint;
    private Paint clearPaint;
    @Nullable
    private Rect bounds;
    private boolean needsRedraw = false;
    /**
     * A default of 6 px applies when the cornerRadius attribute is absent; in circle mode onLayout
     * replaces it.
     */
    private float cornerRadius = 6;
    /**
     * Starts as a 1x1 bitmap so onDraw can recycle it on the first real size without a null check.
     */
    private Bitmap cacheBitmap;
    @Nullable
    private Path roundPath;
    /**
     * Both start at 0, so the first draw with a nonzero size always takes the reallocation branch
     * and builds the path.
     */
    private int cachedWidth, cachedHeight;
    @Nullable
    private RectF layerRect;
    private boolean drag;


    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * INVERSE_WINDING makes the path cover everything outside the rounded rectangle. Drawing it
     * with the CLEAR paint therefore erases only the corners.
     */
    private void buildRoundPath(int width, int height) {
        roundPath = new Path();
        roundPath.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
        roundPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on state changes such as pressed. The posted redraw lets onDraw pick or drop the
        // gray filter.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public boolean isDrag() {
        return drag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (bounds == null)
                return;
            int width = bounds.width();
            int height = bounds.height();

            // A zero width or height would make Bitmap.createBitmap throw, so drawing is skipped.
            if (width == 0 || height == 0)
                return;
            // Redraws the cache when needsRedraw is false or the size has changed. setFrame resets
            // needsRedraw to false whenever the frame changes.
            if (!needsRedraw || width != cachedWidth || height != cachedHeight) {
                if (width != cachedWidth || height != cachedHeight) {
                    // Frees the old bitmap before allocating one of the exact new size, then
                    // rebuilds the path for it. For example, going to 200x100 allocates an
                    // ARGB_8888 bitmap of 200 * 100 * 4 = 80,000 bytes.
                    cacheBitmap.recycle();
                    cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    cachedWidth = width;
                    cachedHeight = height;
                    buildRoundPath(cachedWidth, cachedHeight);
                } else {
                    // For an unchanged size, the bitmap is reused and cleared to transparent so no
                    // old pixels show through.
                    cacheBitmap.eraseColor(0);
                }
                Canvas cacheCanvas = new Canvas(cacheBitmap);
                int saveCount = cacheCanvas.save();
                // The filter is chosen before saveLayer because the layer is composited through
                // bitmapPaint, so the gray applies to the whole image at restore.
                if (grayWhenPressed && isPressed() && grayFilter != null) {
                    bitmapPaint.setColorFilter(grayFilter);
                } else {
                    bitmapPaint.setColorFilter(null);
                }
                if (null != layerRect) {
                    cacheCanvas.saveLayer(layerRect, bitmapPaint, Canvas.ALL_SAVE_FLAG);
                }
                // Draws into the cache canvas rather than the screen canvas, so the corner
                // clearing affects only this image.
                super.onDraw(cacheCanvas);
                if (roundPath != null && clearPaint != null) {
                    cacheCanvas.drawPath(roundPath, clearPaint);
                }
                // Restoring to the count taken before saveLayer pops both the layer and the save
                // in one call, compositing the layer through bitmapPaint.
                cacheCanvas.restoreToCount(saveCount);
            }
            // bounds always starts at (0,0) as set in setFrame, so the cache lands at the view's
            // origin.
            canvas.drawBitmap(cacheBitmap, bounds.left, bounds.top, null);
        }catch (Exception e){
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/RoundCornerImageView");
            Trace.warnTraceDetail("drawImage error","","com/ymt360/app/plugin/common/view/RoundCornerImageView");
            e.printStackTrace();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (circle) {
            // Integer half of the measured width; for example, a width of 101 gives a radius of
            // 50.
            cornerRadius = getMeasuredWidth() / 2;
        }
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to its field's default when unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyleAttr, 0);

        grayWhenPressed = ta.getBoolean(R.styleable.RoundCornerImageView_grayWhenPressed, grayWhenPressed);
        circle = ta.getBoolean(R.styleable.RoundCornerImageView_circle, circle);
        cornerRadius = ta.getDimension(R.styleable.RoundCornerImageView_cornerRadius, cornerRadius);
        ta.recycle();

        bitmapPaint = new Paint();
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cacheBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (grayWhenPressed) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 maps every color to gray. The filter exists only when gray-on-press is
            // on; otherwise it stays null and onDraw never applies it.
            colorMatrix.setSaturation(0.0F);
            grayFilter = new ColorMatrixColorFilter(colorMatrix);
        }
    }


    /**
     * Only stores the value; the clip path picks it up the next time onDraw rebuilds the path,
     * which happens on a size change.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean result = super.setFrame(left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The bounds are in the view's own coordinates, from (0,0) to the new width and height,
        // and the layer rectangle matches them.
        bounds = new Rect(0, 0, width, height);
        layerRect = new RectF(bounds);
        // super.setFrame returns true only when the frame actually changed.
        if (result) {
            needsRedraw = false;
        }
        return result;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }
}
