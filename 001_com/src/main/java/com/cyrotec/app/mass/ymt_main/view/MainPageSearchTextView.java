/*
 * A single-line search hint that is also its own view factory. Its text children flip between
 * entries by rotating around the X axis while sliding by half the switcher's height. Callers pick
 * the direction with next() or previous(), which swap in the matching in and out animation pair,
 * before changing the text. makeView reads textSize, textColor and context, so these must be set
 * before initAnimations calls setFactory. Runtime exceptions thrown while drawing children are
 * logged rather than propagated.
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

public class MainPageSearchTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context context;
    private Rotate3dAnimation nextInAnimation;
    private Rotate3dAnimation nextOutAnimation;
    private Rotate3dAnimation previousInAnimation;
    private Rotate3dAnimation previousOutAnimation;
    /**
     * 0 means makeView falls back to the gray3 colour resource.
     */
    private int textColor;
    /**
     * Held in pixels. 0 means makeView leaves the TextView's default size.
     */
    private int textSize;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSearchTextView");
            Trace.d(
                    "dispatchDraw error" + getClass().getName(),
                    e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageSearchTextView");
            e.printStackTrace();
        }
    }

    public MainPageSearchTextView(Context context) {
        super(context);
        this.context = context;
        initAnimations();
    }

    /**
     * The third argument is passed on as the animation's reverse flag. Each animation lasts 800 ms
     * and accelerates. fillAfter is false, so a child does not keep the end transform once the
     * animation finishes.
     */
    private Rotate3dAnimation createRotateAnimation(float fromDegrees, float toDegrees, boolean depthZ, boolean below) {
        Rotate3dAnimation transitionAnimation = new Rotate3dAnimation(fromDegrees, toDegrees, depthZ, below);
        transitionAnimation.setDuration(800);
        transitionAnimation.setFillAfter(false);
        transitionAnimation.setInterpolator(new AccelerateInterpolator());
        return transitionAnimation;
    }

    private void initAnimations() {
        // The ViewSwitcher factory builds the child TextViews through makeView. That is why both
        // constructors assign context, and the attrs constructor also assigns textSize, before
        // this method runs.
        setFactory(this);

        // Forward pair: the incoming view turns from -90 to 0 degrees with reverse and below set.
        // The outgoing view turns from 0 to 90 with below set.
        this.nextInAnimation = createRotateAnimation(-90, 0, true, true);
        this.nextOutAnimation = createRotateAnimation(0, 90, false, true);

        // Backward pair: mirrors the forward one with the angles negated and below cleared, so the
        // slide offset changes sign.
        previousInAnimation = createRotateAnimation(90, 0, true, false);
        previousOutAnimation = createRotateAnimation(0, -90, false, false);

        // Forward is the default direction until previous() is called.
        setInAnimation(nextInAnimation);
        setOutAnimation(nextOutAnimation);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.LEFT);
        // textSize is in pixels and converted to sp because setTextSize(float) takes sp.
        if (textSize != 0)
            t.setTextSize(DisplayUtil.pxToSp(textSize));
        t.setMaxLines(1);
        if (textColor != 0)
            t.setTextColor(textColor);
        else
            t.setTextColor(getResources().getColor(R.color.gray3));
        t.setEllipsize(TextUtils.TruncateAt.END);
        return t;
    }

    public void next() {
        // The animations are compared by identity and only replaced when they differ. Neither
        // method changes the text; they only choose how the next text change is animated.
        if (getInAnimation() != nextInAnimation) {
            setInAnimation(nextInAnimation);
        }
        if (getOutAnimation() != nextOutAnimation) {
            setOutAnimation(nextOutAnimation);
        }
    }

    public void previous() {
        if (getInAnimation() != previousInAnimation) {
            setInAnimation(previousInAnimation);
        }
        if (getOutAnimation() != previousOutAnimation) {
            setOutAnimation(previousOutAnimation);
        }
    }

    /**
     * Rotates a child around the X axis about the switcher's centre while sliding it vertically.
     * The slide distance is half the switcher's height.
     */
    class Rotate3dAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private float centerX;
        private float centerY;
        @Nullable
        private Camera camera;
        /**
         * When true, the slide offset shrinks to zero over the animation (incoming view). When
         * false, it grows from zero (outgoing view).
         */
        private final boolean reverse;
        /**
         * Chooses the sign of the slide: +1 when true, -1 when false.
         */
        private final boolean below;

        public Rotate3dAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean below) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.reverse = reverse;
            this.below = below;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // With a height of 40, centerY is 20. For the forward incoming view (reverse, below):
            // at t=0 the Y translation is 1*20*(0-1) = -20 and the angle is -90. At t=0.5 they are
            // -10 and -45. At t=1 both are 0. The forward outgoing view ends at +20 and 90
            // degrees.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            float centerX = this.centerX;
            float centerY = this.centerY;
            Camera camera = this.camera;

            final int bellowFlag = below ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            // The camera state is saved and restored around the transform so that each frame
            // starts from an untransformed camera.
            camera.save();
            if (reverse) {
                camera.translate(0.0f, bellowFlag * this.centerY * (interpolatedTime - 1.0f), 0.0f);

            } else {
                camera.translate(0.0f, bellowFlag * this.centerY * interpolatedTime, 0.0f);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the origin to the centre before the camera matrix and back afterwards makes
            // the rotation pivot on the switcher's centre, not its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The camera is created here, so applyTransformation relies on the Animation framework
            // calling initialize first.
            camera = new Camera();
            // The centre is taken from the switcher's current size, not from the width and height
            // passed in, using integer division (for example, 41 / 2 = 20).
            this.centerY = MainPageSearchTextView.this.getHeight() / 2;
            this.centerX = MainPageSearchTextView.this.getWidth() / 2;
        }
    }

    public MainPageSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // textSize is read as a resource reference from an unnamespaced textSize attribute. It is
        // kept in pixels and passed through DisplayUtil.pxToSp in makeView.
        if (attrs != null && attrs.getAttributeCount() > 0) {
            // The namespace is null, so this matches a textSize attribute written without a
            // prefix. A missing attribute or a literal value returns the default 0 and is ignored.
            int textSizeRes = attrs.getAttributeResourceValue(null, "textSize", 0);
            if (textSizeRes != 0)
                textSize = getResources().getDimensionPixelSize(textSizeRes);
        }
        this.context = context;
        initAnimations();
    }

}
