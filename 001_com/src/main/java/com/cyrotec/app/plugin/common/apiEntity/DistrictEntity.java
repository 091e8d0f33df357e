/*
 * Holds a district's data: ids, location, salesman, per-location quotes and a price history list.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 产区动态 跳转聊天 地址栏信息实体类
 *
 */
public class DistrictEntity {
    public long supplyId;
    public long productId;
    public String updatedTime;
    public String locationName;
    public long locationId;
    public int is_page;//是否分页
    public @Nullable String title;//业务员内容
    public @Nullable String content;//业务员头衔
    public long peerCid;
    public List<DistrictQuoteList> quoteList;
    public DistrictSalesman salesman;
    /**
     * Reuses DistrictPriceList, the same element type as each quote's priceList.
     */
    public List<DistrictPriceList> transcationHistoryList;
    public boolean showPop;//是否展示信息卡片
}
