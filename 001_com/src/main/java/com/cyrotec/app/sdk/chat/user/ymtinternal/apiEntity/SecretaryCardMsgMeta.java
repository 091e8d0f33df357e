/*
 * Holds a purchase-intention card's details as nullable strings, plus a long order id.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * content starts with a fixed Chinese prompt instead of null, so that text stays unless it is
 * replaced. purchaseCid is a long and starts at 0.
 */
public class SecretaryCardMsgMeta {

    //文字描述的内容
    public String content = "老板，有客户发来采购意向单";
    //商品名称
    @Nullable
    public String productName;
    //产地
    @Nullable
    public String locationName;
    //价格
    @Nullable
    public String price;
    //单位
    @Nullable
    public String unit;
    //数量
    @Nullable
    public String count;
    //备注
    @Nullable
    public String remarks;
    //采购意向单ID
    @Nullable
    public long purchaseCid;

}
