/*
 * Holds a bubble carousel for seller home data with background images, a list of bubble bodies, a
 * cycle play interval and a link, and inherits tracking data from its parent class.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.util.List;

public class SellerHomeDataBubbleEntity extends YaTrackEntity {
    private String bgImg;
    private String newBgImg;
    private List<SellerHomeDataBubbleBodyEntity> bubbleBody;
    /**
     * Kept as an int exactly as set, and 0 when absent.
     */
    private int cyclePlayInterval;
    private String target_url;

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    /**
     * Returns the stored list itself, so callers share it with this entity.
     */
    public List<SellerHomeDataBubbleBodyEntity> getBubbleBody() {
        return bubbleBody;
    }

    public void setBubbleBody(List<SellerHomeDataBubbleBodyEntity> bubbleBody) {
        this.bubbleBody = bubbleBody;
    }

    public int getCyclePlayInterval() {
        return cyclePlayInterval;
    }

    public void setCyclePlayInterval(int cyclePlayInterval) {
        this.cyclePlayInterval = cyclePlayInterval;
    }
}
