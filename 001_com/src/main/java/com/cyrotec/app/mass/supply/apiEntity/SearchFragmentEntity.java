/*
 * Bundles the values of one search-page request or event: a key, an optional advance filter, a
 * code, refresh and first-init flags, a step kind, a response, and keyword and selection text.
 * Each constructor sets only its own subset and leaves the rest at the field defaults.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.IAPIResponse;

public class SearchFragmentEntity {

    /**
     * key, keyWords and selected start as "" and step starts as NONE. Any constructor that does
     * not assign them keeps these values.
     */
    @Nullable
    public String key = "";
    @Nullable
    public SupplyOptionEntity mAdvanceFilter;
    public long code;
    public boolean isRefresh;
    @Nullable
    public IAPIResponse response;
    public boolean isFristInit;
    public SearchType step = SearchType.NONE;
    @Nullable
    public String keyWords = "";
    @Nullable
    public String selected = "";

    public enum SearchType {
        NONE,
        SEARCH_TYPE, //切换搜索类型
        SEARCH_ERROR_TYPE,//搜索类型在tab缓存中找不到对应的tab
        PAGE_CHANGE //页面滑动
    }

    public SearchFragmentEntity() {
    }

    public SearchFragmentEntity(@Nullable String key, SearchType type, long code) {
        this.key = key;
        this.step = type;
        this.code = code;
    }

    public SearchFragmentEntity(@Nullable String key, SearchType type, long code, @Nullable String keyWords) {
        this.key = key;
        this.step = type;
        this.code = code;
        this.keyWords = keyWords;
    }

    /**
     * Differs from the (key, SearchType, code) constructor only by the type of the second
     * parameter. This one sets isRefresh and leaves step at NONE.
     */
    public SearchFragmentEntity(@Nullable String s, boolean isRefresh, long code) {
        this.key = s;
        this.isRefresh = isRefresh;
        this.code = code;
    }

    public SearchFragmentEntity(@Nullable SupplyOptionEntity supplyOptionEntity, @Nullable String keyword, boolean isRefresh) {
        this.mAdvanceFilter = supplyOptionEntity;
        this.key = keyword;
        this.isRefresh = isRefresh;
    }

    public SearchFragmentEntity(@Nullable SupplyOptionEntity supplyOptionEntity, @Nullable String keyword, boolean isRefresh, boolean isFristInit) {
        this.mAdvanceFilter = supplyOptionEntity;
        this.key = keyword;
        this.isRefresh = isRefresh;
        this.isFristInit = isFristInit;
    }

    public SearchFragmentEntity(@Nullable String s, @Nullable SupplyOptionEntity supplyOptionEntity, long code) {
        this.key = s;
        this.mAdvanceFilter = supplyOptionEntity;
        this.code = code;
    }

    /**
     * The third argument is stored in key, not keyWords, and code stays 0 with step at NONE.
     */
    public SearchFragmentEntity(@Nullable String keyWords, @Nullable String selected, @Nullable String sogou_search_tab) {
        this.keyWords = keyWords;
        this.key = sogou_search_tab;
        this.selected = selected;
    }
}
