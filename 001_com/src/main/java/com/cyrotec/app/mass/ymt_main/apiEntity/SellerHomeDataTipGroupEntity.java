/*
 * Holds a tip group for seller home data: the tip image size and link, rich and grouped tip texts,
 * a button text and a link. Tracking data comes from the parent class.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.util.List;

public class SellerHomeDataTipGroupEntity extends YaTrackEntity {
    /**
     * Width and height are ints and read 0 when absent.
     */
    private int tipImgWidth;
    private int tipImgHeight;
    private String tipImgUrl;
    private List<String> richTipTextGroup;
    private String tipButtonText;
    private String target_url;
    private List<SellerHomeDataTipTextGroupEntity> tipTextGroup;


    public String getTipButtonText() {
        return tipButtonText;
    }


    public int getTipImgHeight() {
        return tipImgHeight;
    }


    public String getTipImgUrl() {
        return tipImgUrl;
    }


    public int getTipImgWidth() {
        return tipImgWidth;
    }


    /**
     * Returns the stored list itself, so callers share it with this entity.
     */
    public List<SellerHomeDataTipTextGroupEntity> getTipTextGroup() {
        return tipTextGroup;
    }

}
