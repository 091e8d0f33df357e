/*
 * Declares the news endpoints as pairs of nested request and response classes. Each request
 * carries its path in a @Get or @Post annotation and names its reply type through the generic
 * argument of YMTNewsRequest, and its fields hold the parameters. Each response extends
 * YmtResponse and exposes its payload through a getter that returns the stored field as is, so the
 * getter returns null when nothing was assigned.
 */
package com.cyrotec.app.mass.news.api;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.news.YMTNewsRequest;
import com.cyrotec.app.mass.news.apiEntity.NavigationImageEntity;
import com.cyrotec.app.mass.news.apiEntity.NewsColumnEntity;
import com.cyrotec.app.mass.news.apiEntity.NewsColumnTitleEntity;
import com.cyrotec.app.mass.news.apiEntity.NewsDetailEntity;
import com.cyrotec.app.mass.news.apiEntity.NewsHotKeyWordEntity;
import com.cyrotec.app.mass.news.apiEntity.NewsSearchResultEntity;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.ArrayList;

public class NewsApi {

    @Get("pub/v10/news/nav_images")
    public static class NewsNavPicsRequest extends YMTNewsRequest<NewsNavPicsResponse> {
    }

    public static class NewsNavPicsResponse extends YmtResponse {
        private ArrayList<NavigationImageEntity> result;

        public ArrayList<NavigationImageEntity> getResult() {
            return result;
        }
    }

    public static class NewsColumnTitleModulesRequest extends YMTNewsRequest {
    }

    public static class NewsColumnTitleModulesResponse extends YmtResponse {
        private ArrayList<NewsColumnTitleEntity> news_columns;

        /**
         * Exposes status, which this class inherits from YmtResponse rather than declaring.
         */
        public int getStatus() {
            return status;
        }


        public ArrayList<NewsColumnTitleEntity> getNewsColumnTitleEntityList() {
            return news_columns;
        }
    }

    /**
     * Fetches one page of a column. The list fragment builds it with start 0 on refresh or with
     * its current item count on load-more, and with pagesize 10 or 15.
     */
    @Post("pub/v10/news/column")
    public static class NewsColumnRequest extends YMTNewsRequest<NewsColumnResponse> {
        int column_id;
        int start;
        int pagesize;

        public NewsColumnRequest(int column_id, int start, int pagesize) {
            this.column_id = column_id;
            this.start = start;
            this.pagesize = pagesize;
        }
    }

    public static class NewsColumnResponse extends YmtResponse {
        private ArrayList<NewsColumnEntity> result;

        public ArrayList<NewsColumnEntity> getResult() {
            return result;
        }
    }

    @Get("pub/v10/news/detail")
    public static class NewsDetailRequest extends YMTNewsRequest<NewsDetailResponse> {
        private String news_id;

        /**
         * news_id picks the article whose detail, labels and recommendations come back in
         * NewsDetailResponse.
         */
        public NewsDetailRequest(String news_id) {
            this.news_id = news_id;
        }
    }

    public static class NewsDetailResponse extends YmtResponse {
        private NewsDetailEntity result;

        public int getStatus() {
            return status;
        }

        public NewsDetailEntity getResult() {
            return result;
        }
    }

    @Get("pub/v10/news/hot_keywords")
    public static class NewsHotKeyWordsRequest extends YMTNewsRequest<NewsHotKeyWordsResponse> {
    }

    public static class NewsHotKeyWordsResponse extends YmtResponse {
        private ArrayList<NewsHotKeyWordEntity> result;

        /**
         * Reads result, although the getter name does not match the field.
         */
        public ArrayList<NewsHotKeyWordEntity> getHot_keywords() {
            return result;
        }
    }

    /**
     * Searches by keyword, using the same start and pagesize paging as the column request.
     */
    @Post("pub/v10/news/search")
    public static class NewsSearchRequest extends YMTNewsRequest<NewsSearchResponse> {
        private String keyword;
        private int start;
        private int pagesize;

        public NewsSearchRequest(String keyword, int start,int pagesize) {
            this.keyword = keyword;
            this.start = start;
            this.pagesize = pagesize;
        }
    }
    public static class NewsSearchResponse extends YmtResponse {
        private ArrayList<NewsSearchResultEntity> result;

        public ArrayList<NewsSearchResultEntity> getResult() {
            return result;
        }
    }
}
