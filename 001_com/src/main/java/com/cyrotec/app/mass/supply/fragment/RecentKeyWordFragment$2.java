/*
 * Orders SearchEntity records newest first by their timestemp field, for sorting recent search
 * keywords.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.plugin.common.entity.SearchEntity;

import java.util.Comparator;

public class RecentKeyWordFragment$2 implements Comparator<SearchEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RecentKeyWordFragment fragment;

    RecentKeyWordFragment$2(RecentKeyWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(SearchEntity searchEntity, SearchEntity another) {
        if (searchEntity.timestemp == another.timestemp) {
            return 0;
        } else if (searchEntity.timestemp > another.timestemp) {
            return -1;
        }
        return 1;
    }
}
