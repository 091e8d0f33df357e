/*
 * RelativeLayout that draws its children, and optionally its own background, clipped to rounded
 * corners. It also offers a stroke and checked-state API and ignores touches that start outside
 * the rounded area. Shape state lives in an RCHelper: setters write its fields and call
 * invalidate, which asks the helper to refresh its region before redrawing, and onSizeChanged
 * forwards new sizes to it. Drawing renders into an offscreen layer sized by helper.mLayer and
 * then clips. Children are clipped through helper.onClipDraw in dispatchDraw, and the background
 * through clipCanvas in draw when mClipBackground is set.
 */
package com.cyrotec.app.plugin.common.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.ui.layout.helper.RCAttrs;
import com.cyrotec.app.plugin.common.ui.layout.helper.RCHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;

public class YmtCardLayout extends RelativeLayout implements Checkable, RCAttrs {

    /**
     * Fill paint used only by clipCanvas, which resets its xfermode on every call.
     */
    Paint paint = new Paint();
    RCHelper helper;

    public YmtCardLayout(Context context) {
        this(context, null);
    }

    public YmtCardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YmtCardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // From API 28 the view is drawn with a software layer, and clipCanvas also takes its
        // DST_OUT branch on those versions.
        if (Build.VERSION.SDK_INT >= 28) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        helper = new RCHelper();
        helper.initAttrs(context, attrs);
        // Runs after initAttrs, so any corner radii read from attributes are replaced by px_16 on
        // every corner, and the background starts white.
        setRadius(SizeUtil.px(R.dimen.px_16));
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * Both branches clear whatever lies outside mClipPath. Up to API 27, DST_IN keeps layer pixels
     * only where the path is drawn. From API 28, the layer rectangle minus the path is drawn with
     * DST_OUT, which erases that remainder.
     */
    private void clipCanvas(Canvas canvas) {
        if (Build.VERSION.SDK_INT <= 27) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(helper.mClipPath, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path path = new Path();
            path.addRect(0, 0, (int) helper.mLayer.width(), (int) helper.mLayer.height(),
                    Path.Direction.CW);
            path.op(helper.mClipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw into a separate layer so the clip applied by the helper affects only them;
        // restore then composites that layer onto the canvas.
        canvas.saveLayer(helper.mLayer, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        helper.onClipDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down event outside mAreaRegion returns false, so this view does not take the
            // gesture and its children never receive it.
            if (!helper.mAreaRegion.contains((int) ev.getX(), (int) ev.getY())) {
                return false;
            }
        }

        // Drawable state is refreshed on press and release; cancel also clears the pressed flag so
        // the view does not stay drawn as pressed.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            refreshDrawableState();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            refreshDrawableState();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        if (helper.mClipBackground) {
            canvas.saveLayer(helper.mLayer, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            clipCanvas(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        helper.drawableStateChanged(this);
    }

    /**
     * radii holds eight values, an x and a y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left. Getters return the first value of each pair, and
     * setters write both values.
     */
    @Override
    public float getBottomLeftRadius() {
        return helper.radii[6];
    }

    @Override
    public float getBottomRightRadius() {
        return helper.radii[4];
    }

    @Override
    public int getStrokeColor() {
        return helper.mStrokeColor;
    }

    @Override
    public int getStrokeWidth() {
        return helper.mStrokeWidth;
    }

    @Override
    public float getTopLeftRadius() {
        return helper.radii[0];
    }

    @Override
    public float getTopRightRadius() {
        return helper.radii[2];
    }

    @Override
    public void invalidate() {
        // invalidate can be reached from the superclass constructor before helper is assigned,
        // which is why it is null-checked.
        if (helper != null) {
            helper.refreshRegion(this);
        }
        super.invalidate();
    }

    @Override
    public boolean isChecked() {
        return helper.mChecked;
    }

    @Override
    public boolean isClipBackground() {
        return helper.mClipBackground;
    }

    @Override
    public boolean isRoundAsCircle() {
        return helper.mRoundAsCircle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.onSizeChanged(this, w, h);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse; forms such as
     * "#ff0000" are accepted.
     */
    public void setBackgroundColor(String colorString) {
        setBackgroundColor(Color.parseColor(colorString));
        invalidate();
    }

    @Override
    public void setBottomLeftRadius(int bottomLeftRadius) {
        helper.radii[7] = helper.radii[6] = bottomLeftRadius;
        invalidate();
    }

    @Override
    public void setBottomRightRadius(int bottomRightRadius) {
        helper.radii[5] = helper.radii[4] = bottomRightRadius;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // Acts only on a real change, so the listener fires once per flip and setting the same
        // value again does nothing.
        if (helper.mChecked != checked) {
            helper.mChecked = checked;
            refreshDrawableState();

            if (helper.mOnCheckedChangeListener != null) {
                helper.mOnCheckedChangeListener.onCheckedChanged(this, helper.mChecked);
            }
        }
    }

    @Override
    public void setClipBackground(boolean clipBackground) {
        helper.mClipBackground = clipBackground;
        invalidate();
    }

    public void setOnCheckedChangeListener(RCHelper.OnCheckedChangeListener onCheckedChangeListener) {
        helper.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Sets all eight radii, so any per-corner values set earlier are overwritten.
     */
    @Override
    public void setRadius(int radius) {
        for (int i = 0; i < helper.radii.length; i++) {
            helper.radii[i] = radius;
        }
        invalidate();
    }

    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {
        helper.mRoundAsCircle = roundAsCircle;
        invalidate();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        helper.mStrokeColor = strokeColor;
        invalidate();
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        helper.mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public void setTopLeftRadius(int topLeftRadius) {
        helper.radii[1] = helper.radii[0] = topLeftRadius;
        invalidate();
    }

    @Override
    public void setTopRightRadius(int topRightRadius) {
        helper.radii[3] = helper.radii[2] = topRightRadius;
        invalidate();
    }

    @Override
    public void toggle() {
        // toggle goes through setChecked, so it also refreshes drawable state and notifies the
        // listener.
        setChecked(!helper.mChecked);
    }

}
