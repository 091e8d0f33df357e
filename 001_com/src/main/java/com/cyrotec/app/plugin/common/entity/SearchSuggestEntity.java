/*
 * Search suggestion with a word, the original backend term, a target URL, nested property
 * suggestions, an ab_tag and a tag icon. It builds string keys from its content instead of relying
 * on object identity.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.ArrayList;

public class SearchSuggestEntity {
    @Nullable
    public String word;
    @Nullable
    public String origin_word;//搜索后台返回的原始词
    @Nullable
    public String target_url;//跳转url
    @Nullable
    public ArrayList<SearchSuggestEntity> properties;//属性列表
    public String ab_tag;
    public TagViewEntity tag_icon;

    /**
     * Joins word and target_url, skipping nulls, so the word apple with no URL gives apple.
     */
    public String entityHashCode() {
        StringBuilder hash = new StringBuilder();
        if (word != null) {
            hash.append(word);
        }
        if (target_url != null) {
            hash.append(target_url);
        }
        return hash.toString();
    }

    /**
     * Joins the entityHashCode of each property in list order; a null or empty property list gives
     * an empty string.
     */
    public String entityChildHashCode() {
        StringBuilder hash = new StringBuilder();
        if (properties != null && !ListUtil.isEmpty(properties)) {
            for (SearchSuggestEntity ssEntity : properties) {
                hash.append(ssEntity.entityHashCode());
            }
        }
        return hash.toString();
    }
}
