/*
 * One product shown in a payment reminder: SKU title, supply image and supply name, all nullable
 * strings.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 催付提醒的意向产品信息
 */
public class TipProduct {

    @Nullable
    public String skuTitle;
    @Nullable
    public String supplyImage;
    @Nullable
    public String supplyName;

}
