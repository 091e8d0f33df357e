/*
 * Computes points on a cubic Bézier curve for an animator, using the animation's start and end
 * values as the curve's ends and two fixed control points.
 */
package com.cyrotec.app.mass.live.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float time, PointF startValue,
                           PointF endValue) {
        // The weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3. At t = 0.5 they are 0.125,
        // 0.375, 0.375 and 0.125, and t = 0 or 1 returns the start or end point exactly.
        float timeLeft = 1.0f - time;
        PointF pointF = new PointF();//结果
        PointF point0 = startValue;//起点

        PointF point3 = endValue;//终点
        //代入公式
        pointF.x = timeLeft * timeLeft * timeLeft * (point0.x)
                + 3 * timeLeft * timeLeft * time * (controlPoint1.x)
                + 3 * timeLeft * time * time * (controlPoint2.x)
                + time * time * time * (point3.x);
        pointF.y = timeLeft * timeLeft * timeLeft * (point0.y)
                + 3 * timeLeft * timeLeft * time * (controlPoint1.y)
                + 3 * timeLeft * time * time * (controlPoint2.y)
                + time * time * time * (point3.y);
        return pointF;
    }
}
