/*
 * Moves a view along the PointF values an animator produces, such as those from BezierEvaluator,
 * and fades the view as the animation runs.
 */
package com.cyrotec.app.mass.live.view;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

public class BezierListener implements ValueAnimator.AnimatorUpdateListener {

    private View target;

    public BezierListener(View target) {
        this.target = target;
    }

    /**
     * Alpha follows the animated fraction: a fraction of 0 leaves the view opaque, 0.5 makes it
     * half transparent, and 1 makes it fully transparent.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //这里获取到贝塞尔曲线计算出来的的x y值 赋值给view
        PointF pointF = (PointF) animation.getAnimatedValue();
        target.setX(pointF.x);
        target.setY(pointF.y);

        //这里顺便做了alpha动画
        target.setAlpha(1 - animation.getAnimatedFraction());
    }
}
