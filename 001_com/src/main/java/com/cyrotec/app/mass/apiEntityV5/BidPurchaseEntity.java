package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.mass.apiEntity.CallInfoEntity;

/**
 * 新版供源会话》求购单
 */
public class BidPurchaseEntity {

    public boolean contacted;//求购详情是否沟通过
    public int chatable;   // 0 不可点，1 可点

    public BuyerInfoEntity buyer_info;

    public PurchaseInfoEntity purchase_info;

    public CallInfoEntity call_info;

    public BidInfoEntity bid_info;

    //客户端枚举状态 1，待报价 2，报价时间到 3，已报价
    public final static int STATUS_TO_BID = 1;
    public final static int STATUS_BID_TIME_OVER = 2;
    public final static int STATUS_BIDED = 3;

    public String no_contact_tip;

    public String time = "";             //求购时间 eg:"分钟前求购" 字段
    public int is_te_mai;//0: 普通单 1: 特卖单
}
