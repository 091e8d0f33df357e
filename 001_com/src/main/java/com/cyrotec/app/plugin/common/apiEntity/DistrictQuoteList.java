/*
 * One location's quote: its detail text, its own showPop flag and its price rows.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 产区动态 跳转聊天 产区详细信息实体类
 *
 */
public class DistrictQuoteList {
    public @Nullable String locationDetail;
    public boolean showPop;
    public List<DistrictPriceList> priceList;

}
