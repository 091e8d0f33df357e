/*
 * Holds seller header settings from the server, read through getters only: a gradient type, a
 * navigation background color, placeholder colors and an interval.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;

import java.util.List;

public class SellerHeaderParentTask extends BaseDisplay {

    private int gradient_type;
    private String nav_background_color;
    private List<String> placeholder_colors;
    private String taskCode;

    //后台数据
    private long interval;

    public int getGradientType() {
        return gradient_type;
    }

    public String getNavBackgroundColor() {
        return nav_background_color;
    }

    /**
     * Returns the stored list itself, so callers share it with this entity.
     */
    public List<String> getPlaceholderColors() {
        return placeholder_colors;
    }

    public long getInterval() {
        return interval;
    }
}
