/*
 * Reads and resets the private static sDurationScale field of ValueAnimator through reflection.
 * Both access paths go through getDurationScaleField, which makes the field accessible. Any
 * reflection failure is logged and swallowed, so callers never see an exception.
 */
package com.cyrotec.app.plugin.common.view.litepager;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

class ValueAnimatorUtil {

    private static float getDurationScale() {
        try {
            Field durationScaleField = getDurationScaleField();

            // The field is static, so no instance is passed.
            return durationScaleField.getFloat(null);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/litepager/ValueAnimatorUtil");
            e.printStackTrace();
            // -1 signals a failed read; a real scale is never negative.
            return -1;
        }
    }

    @NonNull
    private static Field getDurationScaleField() throws NoSuchFieldException {
        Field durationScaleField = ValueAnimator.class.getDeclaredField("sDurationScale");
        durationScaleField.setAccessible(true);
        return durationScaleField;
    }

    static void resetDurationScale() {
        try {
            Field f = getDurationScaleField();
            // 1 makes animator durations unscaled, whatever the system animation scale was before.
            f.setFloat(null, 1f);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/litepager/ValueAnimatorUtil");
            e.printStackTrace();
        }
    }
}
