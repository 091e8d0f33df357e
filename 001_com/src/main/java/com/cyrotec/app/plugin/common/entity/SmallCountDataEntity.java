package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/*
*广告数据接口的解析类
* */
public class SmallCountDataEntity implements Serializable {
    public String imageUrl;// 图片url地址
    public String title;// 标题
    public String subTitle;//外层标题内容
    public String subTitleUrl; //外层标题的跳转url
    public String price;//内层价格标题
    public String couponPrice;// 内层价格内容//优惠金额
    /**
     * Primitive, so it reads 0 when absent. price and couponPrice are strings, not numbers.
     */
    public int endDuration;// 商家宣传信息存在的有效时间

}
