/*
 * Popup request with type, business id, priority and optional result, ordered by popSort.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/* 弹出页提示实体类*/
public class PopupEntry implements Comparable<PopupEntry>, Serializable {
    public String popupMasterType;
    public String popupSubType;
    public String busId; //业务ID
    public long source = 0; //1 表示卖家来源
    public int popSort; // 优先级
    @Nullable
    public PopupResult popupResult;//具体的内容
    public boolean isSellerSource() {
        // Only exactly 1 counts as a seller source; the default 0 and any other value do not.
        return source == 1;
    }

    public void setSellerSource() {
        this.source = 1;
    }

    /**
     * Stamped with the wall-clock time in milliseconds at construction.
     */
    public long createAt = System.currentTimeMillis();

    @Override
    public int compareTo(PopupEntry o) {
        // Ascending popSort puts lower values first; equal priorities compare as 0 even when the
        // entries differ.
        return Integer.compare(this.popSort, o.popSort);
    }
}
