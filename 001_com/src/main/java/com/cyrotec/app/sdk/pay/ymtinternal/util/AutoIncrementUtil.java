/*
 * Animates a TextView's number from a start value to an end value with an accelerating
 * ValueAnimator. The animation runs either over floats directly or over integers made by rounding
 * or truncating both ends through formatValue.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AutoIncrementUtil {

    // int 类型
    public static final String INT_TYPE = "IntType";
    // float 类型
    public static final String FLOAT_TYPE = "FloatType";

    /**
     * 将入参格式化为整数字符串
     *
     * @param isIntegral 为 true 时按 DecimalFormat 取整，否则直接截断小数部分
     * @param value      待转化的数值
     */
    public static String formatValue(boolean isIntegral, float value) {
        // DecimalFormat rounds half-even by default, so 2.5 gives "2", 3.5 gives "4" and 2.7 gives
        // "3".
        if (isIntegral) {
            return new DecimalFormat("######0").format(value);
        } else {
            // intValue drops the fraction toward zero: 2.7 gives "2" and -2.7 gives "-2".
            return String.valueOf(new Float(value).intValue());
        }
    }

    /**
     * 数值自动增长效果
     *
     * @param type               类型(int 类型 or float 类型)
     * @param textView           变化的 view
     * @param startValue         开始数值
     * @param endValue           末尾数值
     * @param isFormatInt        整数格式化方式(针对 int 类型)
     * @param animatDurationTime 数值变化时长
     */
    public static void animateText(String type, final TextView textView, float startValue, final float endValue, boolean isFormatInt, int animatDurationTime) {
        ValueAnimator animator = null;
        // type must equal FLOAT_TYPE or INT_TYPE; these two branches are the only places animator
        // is assigned before setDuration uses it.
        if (type.equals(FLOAT_TYPE)) {
            animator = ValueAnimator.ofFloat(startValue, endValue);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (Float) animation.getAnimatedValue();
                    textView.setText(StringUtil.formatYuanAmount(animatedValue));
                }
            });
        } else if (type.equals(INT_TYPE)) {
            String startText = formatValue(isFormatInt, startValue);
            final String endText = formatValue(isFormatInt, endValue);
            // Both ends are formatted to text and parsed back. With isFormatInt true, an animation
            // from 0.4 to 9.6 therefore runs over the integers 0 to 10. Formatted text outside the
            // int range makes parseInt throw NumberFormatException.
            animator = ValueAnimator.ofInt(Integer.parseInt(startText), Integer.parseInt(endText));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer) animation.getAnimatedValue();
                    textView.setText(StringUtil.formatYuanAmount(animatedValue));
                }
            });
        }
        animator.setDuration(animatDurationTime);
        // The number changes slowly at first and faster toward the end.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }
}
