/*
 * Adds red-badge and guide settings for a daily task to BaseDisplay, and exposes the inherited
 * red_content field through its own getter and setter.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class SellerDailyTask extends BaseDisplay {


    /**
     * Both intervals default to -1 until set.
     */
    private int red_interval = -1;

    private int guide_interval = -1;

    /**
     * Starts as "", so getGuide_content returns an empty string rather than null unless null is
     * set.
     */
    private String guide_content = "";

    public String getGuide_content() {
        return guide_content;
    }

    public int getGuide_interval() {
        return guide_interval;
    }

    public String getRed_content() {
        return red_content;
    }

    public int getRed_interval() {
        return red_interval;
    }

    public void setGuide_content(String guide_content) {
        this.guide_content = guide_content;
    }

    public void setGuide_interval(int guide_interval) {
        this.guide_interval = guide_interval;
    }

    public void setRed_content(String red_content) {
        this.red_content = red_content;
    }

    public void setRed_interval(int red_interval) {
        this.red_interval = red_interval;
    }
}
