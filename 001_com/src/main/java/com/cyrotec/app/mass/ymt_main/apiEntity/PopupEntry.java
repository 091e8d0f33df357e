/*
 * Describes one popup with its type ids, optional PopupResult payload, seller-source flag and
 * creation time, and sorts by popSort.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PopupEntry implements Comparable<PopupEntry>, Serializable {
    public String busId;
    public String popupMasterType;
    public String popupSubType;
    public int popSort;
    @Nullable
    public PopupResult popupResult;

    /**
     * 1 表示卖家来源
     */
    public long source = 0L;

    public boolean isSellerSource() {
        return source == 1L;
    }

    public void setSellerSource() {
        source = 1L;
    }

    /**
     * Set from the wall clock in milliseconds when the object is constructed.
     */
    public long createAt = System.currentTimeMillis();


    /**
     * 用于排序，按popSort由小到大
     */
    @Override
    public int compareTo(PopupEntry popupEntry) {
        return Integer.compare(popSort, popupEntry.popSort);
    }
}
