/*
 * Holds payment-reminder card data: a title, product entries as TipProduct items, price, count,
 * title and description texts, a link, button entries as TipBtnEntity items, and tail text.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 等待买家付款的催付提醒
 */
public class RemindPayMeta {

    @Nullable
    public String title;
    @Nullable
    public List<TipProduct> tipsProducts;
    /**
     * A single String rather than a list, unlike tipsProducts.
     */
    @Nullable
    public String tipsProductImgs;
    @Nullable
    public String tipsPrice;
    @Nullable
    public String tipsNum;
    @Nullable
    public String tipsTitle;
    @Nullable
    public String tipsDesc;
    @Nullable
    public String tipsUrl;
    @Nullable
    public List<TipBtnEntity> tipsBtns;
    @Nullable
    public String tipsTail;

}
