package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 功能描述：发现采购页面底部气泡
 */
public class BubbleTipEntity {
    /**
     * type is compared as a string, and center is the only listed value.
     */
    public String type; // 气泡位置 center：居中
    public String icon; // 气泡图标
    public String desc; // 气泡描述

}
