/*
 * Search history entry holding the query text, its creation time in milliseconds and an optional
 * product.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

/**
 * 节点的定义如下：
 * <p/>
 * searchString:历史
 * <p/>
 * long timestemp:用以记录时间
 */
public class SearchEntity {
    public String searchString = "";
    public long timestemp;
    @Nullable
    public Product product;

    public SearchEntity() {
        timestemp = System.currentTimeMillis();
    }


    /**
     * Entries are equal when their text matches, whatever their time or product, so a repeated
     * query counts as the same entry; hashCode also uses only the text.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof SearchEntity)){return false;}
        SearchEntity searchEntity = (SearchEntity)o;
        return this.searchString.equals(searchEntity.searchString);
    }

    @Override
    public int hashCode() {
        return searchString == null ? -1 : searchString.hashCode();
    }

    @Override
    public String toString() {
        return searchString;
    }
}
