/*
 * Configures an offer to buy exchangeable-WeChat rights: the pay button style and text, titles,
 * two SKU lists, an SPU description and the user's card info. Field initializers give a normal pay
 * style and a disabled state by default.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;

import java.util.ArrayList;

public class WechatSkuInfoEntity {
    /**
     * payStyle is a String that holds one of these three codes. An instance whose payStyle is
     * never assigned keeps "0", the normal style.
     */
    public final static String WECHATPAY_STYLE_NORMAL = "0";//普通样式
    public final static String WECHATPAY_STYLE_HORIZONTAL = "1";//微信横向授权
    public final static String WECHATPAY_STYLE_VERTICAL = "2";//微信竖向授权

    /**
     * 支付按钮类型
     * 0：普通样式
     * 1：微信支付横向授权
     * 2：微信支付竖向授权
     */
    public String payStyle = WECHATPAY_STYLE_NORMAL;

    public ArrayList<BossRightsBuyEntity> skuList;
    /**
     * 按钮文本
     */
    public String buttonName;
    /**
     * 顶部副标题
     */
    public String subTitle;
    /**
     * 标题
     */
    public String title;
    /**
     * 是否开启可交换微信
     */
    public boolean enabled = false;


    public SpuDomain spuDomain;

    /**
     * 用户所有微信卡
     */
    public WechatCardInfoEntity weChatCard;

    public ArrayList<BossRightsBuyEntity> weChatSkuUpDomainList;
}
