/*
 * Holds one seller home data metric: a name, a value with a separate unit, a difference and its
 * description, a red point type and a link. Further fields carry popup data for online customer
 * analysis and ranking data, including a nested rank_list of the same type. Tracking data comes
 * from the parent class.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.util.List;

public class SellerHomeDataChildEntity extends YaTrackEntity {

    private String name;
    /**
     * The value is kept as text, with its unit held in a separate field.
     */
    private String value;
    private String valueUnit;
    /**
     * diff is an int and reads 0 when never set.
     */
    private int diff;
    private String diffDesc;
    private String redPointType;
    /**
     * Exposed as getTargetUrl and setTargetUrl rather than under the snake-case field name.
     */
    private String target_url;

    //在线客户分析弹窗新增数据
    private String icon;
    private int exitInterval;
    private SellerHomeDataBubbleEntity bubble;
    private SellerHomeDataTipGroupEntity tipGroup;
    //排行榜数据
    private String title;
    private String content;
    /**
     * Items are of this same type, so a ranking entry can itself carry every metric field.
     */
    private List<SellerHomeDataChildEntity> rank_list;
    private int light;
    private String buttonText;//按钮文字
    private String buttonTargetUrl;//按钮目标

    /**
     * This is false until set.
     */
    private boolean showFlag;//是否展示该项的标志

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public void setDiffDesc(String diffDesc) {
        this.diffDesc = diffDesc;
    }

    public void setRedPointType(String redPointType) {
        this.redPointType = redPointType;
    }

    public void setTargetUrl(String target_url) {
        this.target_url = target_url;
    }

    public String getValue() {
        return value;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public int getDiff() {
        return diff;
    }

    public String getDiffDesc() {
        return diffDesc;
    }

    public String getRedPointType() {
        return redPointType;
    }

    public String getTargetUrl() {
        return target_url;
    }
}
