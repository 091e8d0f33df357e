/*
 * Groups a purchase card's category items and action detail items with ids, style, display name,
 * image and time text. Every field is public and starts null or 0.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import java.util.List;

/**
 * 接收、发送方采购信息 card
 */
public class PurchaseInfoMeta {

    public List<PurchaseCategoryItem> purchaseCategoryNames;
    /**
     * ActionDetailItem has no import, so Java resolves it from this same package.
     */
    public List<ActionDetailItem> actionDetailList;
    public String id;
    public long customerId;
    public long relatedId;
    public String style;
    public String displayName;
    public String supplyImg;
    public String purchaseTime;
    public String index;
}
