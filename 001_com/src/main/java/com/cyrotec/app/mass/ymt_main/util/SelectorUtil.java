/*
 * Builds Android drawables and colour state lists that switch on the checked or selected state,
 * from resource ids, image file paths and colour strings. The image selectors pair a checked and
 * an unchecked drawable in a StateListDrawable. The gradient builders map an angle to a
 * GradientDrawable.Orientation through getGradientOrientation and parse colours with
 * Color.parseColor. The builders taking colour strings or file paths return null rather than
 * throwing when parsing or decoding fails.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * desc: 自定义selector
 */
@NBSInstrumented
public class SelectorUtil {
    /**
     * 动态生成图片 selector，高度为 px_44
     */
    public static StateListDrawable createSelectorPx44(Context context, int drawableUnchecked, int drawableChecked) {
        // Target height in pixels from the px_44 dimension; the width below is scaled to keep the
        // drawable's aspect ratio.
        int defaultHeightSize = context.getResources().getDimensionPixelSize( R.dimen.px_44);
        StateListDrawable selectorDrawable = new StateListDrawable();
        Drawable uncheckedDrawable = context.getResources().getDrawable(drawableUnchecked);
        Drawable checkedDrawable = context.getResources().getDrawable(drawableChecked);
        // The checked entry goes first and the negated attribute matches every unchecked state, so
        // each view state picks exactly one of the two drawables.
        selectorDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        selectorDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);
        int height = selectorDrawable.getIntrinsicHeight();
        int width = selectorDrawable.getIntrinsicWidth();
        // Scales width by the same factor as height. If px_44 resolves to 44 px and the intrinsic
        // size is 200 by 100, width is 44 * 200 / 100 = 88; integer division truncates any
        // fraction.
        int viewWidth = defaultHeightSize * width / height;
        // Fixes the drawn size at viewWidth by the dimension height.
        selectorDrawable.setBounds(0, 0, viewWidth, defaultHeightSize);
        return selectorDrawable;
    }

    /**
     * 动态生成图片 selector，高度为 px_104
     */
    public static StateListDrawable createSelectorPx104(Context context, int drawableUnchecked, int drawableChecked) {
        // Same steps as createSelectorPx44, with the px_104 dimension as target height.
        int defaultHeightSize = context.getResources().getDimensionPixelSize( R.dimen.px_104);
        StateListDrawable selectorDrawable = new StateListDrawable();
        Drawable uncheckedDrawable = context.getResources().getDrawable(drawableUnchecked);
        Drawable checkedDrawable = context.getResources().getDrawable(drawableChecked);
        selectorDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        selectorDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);
        int height = selectorDrawable.getIntrinsicHeight();
        int width = selectorDrawable.getIntrinsicWidth();
        int viewWidth = defaultHeightSize * width / height;
        selectorDrawable.setBounds(0, 0, viewWidth, defaultHeightSize);
        return selectorDrawable;
    }

    /**
     * 渐变色纹理 方向设定
     * @param direction 0-360范围的角度值
     */
    private static GradientDrawable.Orientation getGradientOrientation(int direction){
        // Buckets the angle into 45-degree steps, rounding down: 100 falls in the 90 bucket and
        // gives BOTTOM_TOP, 359 gives TL_BR. Negative angles also take this first branch.
        if (direction < 45 ) {//0
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (direction < 90) {//45
            return GradientDrawable.Orientation.BL_TR;
        } else if (direction < 135) {//90
            return GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (direction < 180) {//135
            return GradientDrawable.Orientation.BR_TL;
        } else if (direction < 225) {//180
            return GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (direction < 270) {//225
            return GradientDrawable.Orientation.TR_BL;
        } else if (direction < 315) {//270
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (direction < 360) {//315
            return GradientDrawable.Orientation.TL_BR;
        }
        // Reached only for 360 and above. These are not reduced modulo 360, so 405 gives
        // LEFT_RIGHT rather than BL_TR.
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }

    /**
     * Returns null when decoding fails or throws.
     */
    public static Drawable loadBitmapDrawable(Context context, String path) {
        try {
            // Decodes the whole file at full size. A missing or undecodable file yields a null
            // bitmap, which returns null without throwing.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/SelectorUtil");
        }
        return null;
    }

    /**
     * 创建渐变图包
     *
     * @param beginColor      渐变开始颜色
     * @param endColor        渐变结束颜色
     * @param gradientAngle   渐变的方向
     */
    @Nullable
    public static GradientDrawable createGradientDrawable(String beginColor, String endColor,
                                                          int gradientAngle) {
        GradientDrawable mGradientDrawable = null;
        try {
            // A colour string parseColor cannot read makes it throw. The exception is logged and
            // null is returned.
            mGradientDrawable = new GradientDrawable(getGradientOrientation(gradientAngle),
                    new int[]{Color.parseColor(beginColor), Color.parseColor(endColor)});
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/SelectorUtil");
            e.printStackTrace();
        }
        return mGradientDrawable;
    }

    /**
     * 创建渐变图包
     *
     * @param colors 颜色支持数组，至少一个哦
     * @param gradientAngle   渐变的方向
     */
    @Nullable
    public static GradientDrawable createGradientDrawableFromList(List<String> colors ,
                                                          int gradientAngle) {
        // Both a null and an empty list return null before any parsing.
        if(colors == null || ListUtil.isEmpty(colors)){
            return null;
        }

        GradientDrawable mGradientDrawable = null;
        try {
            String beginColor = colors.get(0);
            // Only the first two colours are used; further entries are ignored.
            if(colors.size() > 1) {
                String endColor = colors.get(1);
                mGradientDrawable = new GradientDrawable(getGradientOrientation(gradientAngle),
                        new int[]{Color.parseColor(beginColor), Color.parseColor(endColor)});
            }else{
                // With one colour the result is a solid fill, and gradientAngle is not used.
                mGradientDrawable = new GradientDrawable();
                mGradientDrawable.setColor(Color.parseColor(beginColor));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/SelectorUtil");
            e.printStackTrace();
        }
        return mGradientDrawable;
    }

    /**
     * 创建 COlorStateList
     *
     * @param unCheckedColor 未选中的颜色
     * @param checkedColor   选中的颜色
     */
    @Nullable
    public static ColorStateList createCheckedColorStateList(String unCheckedColor,
                                                             String checkedColor) {
        ColorStateList colorStateList = null;
        int[] currentStateColors;
        try {
            // Colours are ordered to match the states below: index 0 for unchecked, index 1 for
            // checked.
            currentStateColors = new int[]{Color.parseColor(unCheckedColor),
                    Color.parseColor(checkedColor)};
            int[][] states = new int[2][];
            int[] state0 = {-android.R.attr.state_checked};
            int[] state1 = {android.R.attr.state_checked};
            states[0] = state0;
            states[1] = state1;
            // Each state row holds one condition, and the two rows are opposites, so every view
            // state matches exactly one colour.
            colorStateList = new ColorStateList(states, currentStateColors);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/SelectorUtil");
            e.printStackTrace();
        }
        return colorStateList;
    }

    /**
     * 创建 COlorStateList
     *
     * @param unselectedColor 未选中的颜色
     * @param selectedColor   选中的颜色
     */
    @Nullable
    public static ColorStateList createSelectedColorStateList(String unselectedColor,
                                                              String selectedColor) {
        ColorStateList colorStateList = null;
        int[] currentStateColors;
        try {
            currentStateColors = new int[]{Color.parseColor(unselectedColor),
                    Color.parseColor(selectedColor)};
            int[][] states = new int[2][];
            // Same layout as the checked version, keyed on state_selected instead.
            int[] state0 = {-android.R.attr.state_selected};
            int[] state1 = {android.R.attr.state_selected};
            states[0] = state0;
            states[1] = state1;
            colorStateList = new ColorStateList(states, currentStateColors);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/SelectorUtil");
            e.printStackTrace();
        }
        return colorStateList;
    }

    public static StateListDrawable createCheckedStateDrawable(Context context, String unselectedPath, String selectedPath) {
        // Both files are decoded before either result is checked.
        Drawable selectedDrawable = loadBitmapDrawable(context, selectedPath);
        Drawable unselectedDrawable = loadBitmapDrawable(context, unselectedPath);
        // All or nothing: a failed decode on either side returns null instead of a selector with
        // one state.
        if (selectedDrawable == null || unselectedDrawable == null) {
            return null;
        }
        // Unlike the px_44 and px_104 builders, no bounds are set here, so sizing is left to the
        // caller.
        StateListDrawable selectorDrawable = new StateListDrawable();
        selectorDrawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        selectorDrawable.addState(new int[]{-android.R.attr.state_checked}, unselectedDrawable);
        return selectorDrawable;
    }
}
