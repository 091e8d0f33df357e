/*
 * Sets a TextView to a number, animating only the lower digits up to the target with a
 * ValueAnimator. Each frame is formatted with at most two decimals.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 可以实现金额滚动效果
 *
 */

public class AutoIncrementUtil {
    public static void setAnimatedNumber(final TextView textView, float endValue, int duration) {
        // Zero and negative values are shown at once without animation; for example, 0 displays as
        // "0".
        if(endValue<=0){
            DecimalFormat decimalFormat=new DecimalFormat("#.##");
            String p=decimalFormat.format(endValue);
            textView.setText(p);
            return;
        }

        ValueAnimator animator = null;
        if(endValue/10000f>=1){
            // Animates only the tail of the number. For example, 12345 counts up from 10000 and
            // 523.5 counts up from 500.
            animator = ValueAnimator.ofFloat(endValue-endValue%10000f, endValue);
        }else  if(endValue/1000f>=1){
            // Values from 1000 up to 10000 also drop only the part below 100, so 4567 counts up
            // from 4500.
            animator = ValueAnimator.ofFloat(endValue-(endValue%100f), endValue);
        }else if(endValue/100f>=1){
            animator = ValueAnimator.ofFloat(endValue-(endValue%100f), endValue);
        }else if(endValue/10f>=1){
            // Two-digit values start from their tens, so 47 counts up from 40. Values below 10
            // count up from 0.
            animator = ValueAnimator.ofFloat(endValue-(endValue%10f), endValue);
        }else {
            animator = ValueAnimator.ofFloat(0, endValue);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 这里获取到每次变化的数字，这个数字是动态变化的
                float value = (float) valueAnimator.getAnimatedValue();
                // 保留两位小数

                DecimalFormat decimalFormat=new DecimalFormat("#.##");
                String p=decimalFormat.format(value);

                textView.setText(p);
            }
        });
        animator.setDuration(duration);
        // The accelerate interpolator makes the count start slowly and speed up toward the end
        // value.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }
}
