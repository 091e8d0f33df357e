/*
 * Holds one news detail payload: the article item, its recommended labels and its recommended news
 * items, each read through a plain getter.
 */
package com.cyrotec.app.mass.news.apiEntity;

import java.io.Serializable;
import java.util.List;

public class NewsDetailEntity implements Serializable {
    private RecommendNewsEntity news_item;
    private List<String> recommend_label;
    private List<RecommendNewsEntity> recommend_news;

    /**
     * Returns news_item, whatever the getter name says.
     */
    public RecommendNewsEntity getUrl_item() {
        return news_item;
    }

    public List<String> getRecommend_label() {
        return recommend_label;
    }

    public List<RecommendNewsEntity> getRecommend_news() {
        return recommend_news;
    }
}
