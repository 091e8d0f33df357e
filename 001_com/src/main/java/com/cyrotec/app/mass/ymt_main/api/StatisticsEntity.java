/*
 * Pairs an unread pending count with two PurchaseStatistics blocks, one purchase-side and one
 * supplier-side.
 */
package com.cyrotec.app.mass.ymt_main.api;

public class StatisticsEntity {
    public int unread_pending_cnt;
    public PurchaseStatistics purchase_statistics;
    public PurchaseStatistics supplier_statistics;
}
