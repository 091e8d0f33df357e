/*
 * Switches one line of text with a 3D flip: each change rotates the old line out and the new line
 * in around the horizontal axis over 800 ms, while shifting them by up to half the view's height.
 * Four Rotate3dAnimation objects are built once. next() and previous() only choose which pair is
 * installed, so the direction they pick applies to the following setText. makeView supplies
 * single-line, end-ellipsized TextViews that use the optional textSize attribute and a white
 * fallback colour.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class MainPageBroadCastTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {

    private int textColor;
    /**
     * Kept for makeView. Both constructors assign it before initAnimations because setFactory
     * calls makeView at once for the switcher's two child views.
     */
    private Context context;
    /**
     * Pixel size, 0 when no attribute gave one; makeView then keeps the TextView's default size.
     */
    private int textSize;
    private Rotate3dAnimation nextInAnimation;
    private Rotate3dAnimation nextOutAnimation;
    private Rotate3dAnimation previousInAnimation;
    private Rotate3dAnimation previousOutAnimation;

    public MainPageBroadCastTextView(Context context) {
        super(context);
        this.context = context;
        initAnimations();
    }

    public MainPageBroadCastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null && attrs.getAttributeCount() > 0) {
            // Stores the pixel size of a dimension resource referenced by an un-namespaced
            // "textSize" attribute. makeView passes it through DisplayUtil.pxToSp.
            int textSizeResId = attrs.getAttributeResourceValue(null, "textSize", 0);
            if (textSizeResId != 0) {
                textSize = getResources().getDimensionPixelSize(textSizeResId);
            }
        }
        this.context = context;
        initAnimations();
    }

    /**
     * Every flip uses the same timing: 800 ms and an accelerating curve. No fill-after means the
     * view drops the transform once the animation ends.
     */
    private Rotate3dAnimation createAnimation(float fromDegrees, float toDegrees, boolean isOut, boolean isForward) {
        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, isOut, isForward);
        rotation.setDuration(800);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }


    private void initAnimations() {
        setFactory(this);
        // The incoming pair is built with the isOut flag true. That branch starts half a height
        // away and slides to rest, while false starts at rest and slides away. Forward turns the
        // new line from -90 to 0 and the old one from 0 to 90; the previous pair mirrors the
        // angles and the sign of the offset.
        nextInAnimation = createAnimation(-90, 0, true, true);
        nextOutAnimation = createAnimation(0, 90, false, true);
        previousInAnimation = createAnimation(90, 0, true, false);
        previousOutAnimation = createAnimation(0, -90, false, false);
        // The forward pair stays the default until previous() is called.
        setInAnimation(nextInAnimation);
        setOutAnimation(nextOutAnimation);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBroadCastTextView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageBroadCastTextView");
            e.printStackTrace();
        }
    }

    @Override
    public View makeView() {
        TextView textSwitcher = new TextView(context);
        textSwitcher.setGravity(Gravity.LEFT);
        if (textSize != 0) {
            // TextView.setTextSize(float) takes sp, so the stored pixel size is converted first.
            textSwitcher.setTextSize(DisplayUtil.pxToSp(textSize));
        }
        textSwitcher.setMaxLines(1);
        // A textColor of 0 counts as unset and falls back to R.color.white.
        if (textColor != 0) {
            textSwitcher.setTextColor(textColor);
        } else {
            textSwitcher.setTextColor(getResources().getColor(R.color.white));
        }
        textSwitcher.setEllipsize(TextUtils.TruncateAt.END);
        return textSwitcher;
    }


    public void next() {
        // The reference checks skip reinstalling a pair that is already active. Call this before
        // setText so the change uses this direction.
        if (!(getInAnimation() == nextInAnimation))
            setInAnimation(nextInAnimation);
        if (!(getOutAnimation() == nextOutAnimation))
            setOutAnimation(nextOutAnimation);
    }

    public void previous() {
        if (!(getInAnimation() == previousInAnimation))
            setInAnimation(previousInAnimation);
        if (!(getOutAnimation() == previousOutAnimation))
            setOutAnimation(previousOutAnimation);
    }


    /**
     * Rotates the view about the X axis through a Camera and shifts it vertically by up to half
     * its height, centred on the view's middle.
     */
    class Rotate3dAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        @Nullable
        private Camera camera;
        private float pivotX;
        private float pivotY;
        private final boolean isOut;
        private final boolean isForward;

        public Rotate3dAnimation(float fromDegrees, float toDegrees,
                                 boolean isOut, boolean isForward) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.isOut = isOut;
            this.isForward = isForward;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = this.fromDegrees;
            // Linear blend of the angle. With from -90 and to 0 at interpolatedTime 0.5 it gives
            // -90 + 90 × 0.5 = -45.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

            final float pivotX = this.pivotX;
            final float pivotY = this.pivotY;
            Camera camera = this.camera;
            int sign = this.isForward ? 1 : -1;

            final Matrix matrix = t.getMatrix();

            camera.save();
            // With height 100 (pivotY 50), a forward incoming flip at time 0.5 translates 50 ×
            // (0.5 − 1) = −25 and reaches 0 at the end; the other branch goes from 0 to 50.
            if (isOut) {
                camera.translate(0, sign * pivotY * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0, sign * pivotY * interpolatedTime, 0);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            // save and restore keep the Camera's transform from piling up across frames.
            camera.restore();

            // Moving the centre to the origin before the camera matrix and back after it makes the
            // rotation turn about the view's centre rather than its top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The Camera exists only after initialize, which the animation framework calls before
            // applyTransformation.
            camera = new Camera();
            // The division is done in integers before the float is stored, so a height of 101
            // gives pivotY 50.
            pivotY = getHeight() / 2;
            pivotX = getWidth() / 2;
        }
    }

}
