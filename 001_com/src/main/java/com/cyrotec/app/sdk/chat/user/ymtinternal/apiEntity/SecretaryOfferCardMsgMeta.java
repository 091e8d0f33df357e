/*
 * Holds an inquiry card's data as public string fields.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * Most fields come in title and value pairs (product name, location, amount, demand), followed by
 * button text and a link. Only content has a non-null default.
 */
public class SecretaryOfferCardMsgMeta {
    // 文字描述的内容
    public String content = "老板 发来询价";

    //商品名称标题
    @Nullable
    public String productNameTitle;
    //商品名称
    @Nullable
    public String productName;
    // 产地标题
    @Nullable
    public String locationNameTitle;
    // 产地
    @Nullable
    public String locationName;
    // 需要量标题
    @Nullable
    public String amountTitle;
    // 需要量
    @Nullable
    public String amount;
    // 蓝色文案标题
    @Nullable
    public String demandTitle;
    // 蓝色文案
    @Nullable
    public String demand;
    // 底部按钮文字
    @Nullable
    public String btn_txt;
    // 链接地址
    @Nullable
    public String target_url;

}
