package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

/**
 * 代采 权益周期
 */

public class CattleTraderBlockEntity {
    public String icon;              //top_icon,权益背景
    public String expireDate;        //expire_date 过期时间
    public String tips;              //红色小点小字
    /**
     * This is an int, so a missing value reads as 0 days.
     */
    public int remainingDays;        //show_message,倒计时的内容
    public String url;               //url 跳转网页的链接
}
