/*
 * Holds a tip's background color and its top and bottom border colors and widths, all as nullable
 * strings, so the code that reads them must parse them into colors or sizes.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class CommonTipsStyleEntity {
    /**
     * 背景颜色
     */
    @Nullable
    public String background_color;

    /**
     * 上边框颜色
     */
    @Nullable
    public String top_border_color;
    /**
     * 上边框宽度
     */
    @Nullable
    public String top_border_width;
    /**
     * 下边框颜色
     */
    @Nullable
    public String bottom_border_color;

    /**
     * 下边框宽度
     */
    @Nullable
    public String bottom_border_width;
}
