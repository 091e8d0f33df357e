/*
 * Holds a payment configuration as plain public fields: feature switches, display text and images,
 * credit-payment and installment settings, and a list of installment plans. Nothing is computed
 * here; readers use the fields directly.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;

import java.util.ArrayList;
import java.util.List;

public class ConfigEntity {
    /**
     * Starts false, so the feature stays off unless the data turns it on.
     */
    public boolean is_enable = false; //是否启用
    public long balance;  //可用借款金额
    public String title;  //标题
    public String sub_title = "";  //副标题
    public String link_url = "";  //领取地址跳转地址
    public String link_title = "";  //领取地址跳转名称
    public List<String> sub_tips;  //副标题文案
    public String icon = "";  //icon 图片 url
    public String tips = "";  //可借{}天,立省手续费
    public String tips_img = "";
    @Nullable
    public String corner_mark;  //角标

    //是否启用信用支付
    public boolean enable_credit;

    //信用支付标题
    public String credit_title;
    public String credit_description;
    public int periods;
    public int wx_content_pay_type;
    public String wx_mini_pro_ori_id;
    public String wx_mini_pro_page_path;

    //富汇通支付 appId
    public String channel_id;

    //富汇通 - 支付渠道
    public String channel_supplier;

    //支付页面上信用支付tips
    public String select_page_tip;
    public String select_page_tip_desc;
    public String select_page_tip_desc_link;
    //先用后付费用支持渠道  0：支行, 7:富汇通
    public int collect_channel;

    /**
     * Null when no installment plans were supplied; each FqInfo describes one plan.
     */
    public ArrayList<FqInfo> fq_info;
    @Nullable
    public CommonPopupEntity popup;



}
