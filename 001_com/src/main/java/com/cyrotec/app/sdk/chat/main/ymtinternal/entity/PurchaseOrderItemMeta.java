/*
 * Plain mutable holder of two longs and a string, with no behavior.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.entity;

public class PurchaseOrderItemMeta {

    public long customerId;
    public String style;
    public long relatedId;
}
