/*
 * Gradient background with start and end colours as strings and the angle kept as text.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Serializable;

public class BgGradient implements Serializable {
    @Nullable
    public String start; //"#278997",
    @Nullable
    public String end; //"#278997",
    public String angle;

    /**
     * Gives 0 when angle is null or not a whole number: "45" gives 45, "45.5" gives 0.
     */
    public int getAngle() {
        int anInt = 0;
        try {
            anInt = Integer.parseInt(angle);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/entity/BgGradient");
        }
        return anInt;
    }
}
