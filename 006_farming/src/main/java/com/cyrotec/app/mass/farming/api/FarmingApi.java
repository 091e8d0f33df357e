/*
 * Declares the farming request and response models. Each request class carries its endpoint path
 * in a @Post annotation and names its response class through YmtRequest's type parameter, which
 * pairs each endpoint with one response shape. Request classes hold only their parameters, as
 * private fields set in constructors: paging values for the article and topic lists, and a
 * topic_id for topic, hall-of-fame and rank lookups. Response classes expose public fields built
 * from the entity and view-item classes.
 */
package com.cyrotec.app.mass.farming.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.farming.entity.FarmExpertsEntity;
import com.cyrotec.app.mass.farming.entity.FarmingNavigationEntity;
import com.cyrotec.app.mass.farming.entity.FarmingNavigationStubEntity;
import com.cyrotec.app.mass.farming.entity.FarmingTopicRankEntity;
import com.cyrotec.app.mass.farming.viewItem.FarmArticleViewItem;
import com.cyrotec.app.mass.farming.viewItem.FarmingListViewItem;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.ArrayList;

public class FarmingApi {

    @Post("/ir/farming/v1/home_page")
    public static class FarmingHallTopRequest extends YmtRequest<FarmingHallTopResponse>{
    }

    /**
     * Top section of the home page: the expert block and a flat list of navigation stubs of the
     * kind the detail adapter displays.
     */
    public static class FarmingHallTopResponse extends YmtResponse{
        public FarmExpertsEntity farming_expert;
        public ArrayList<FarmingNavigationStubEntity> navigation;
    }

    @Post("/ir/farming/v1/home_page_article")
    public static class FarmingHallBottomRequest extends YmtRequest<FarmingHallBottomResponse>{
        /**
         * Paging values can be set only through the constructor because the class has no setters,
         * so each page needs a new request object.
         */
        private int page_size,offset;

        public FarmingHallBottomRequest(int page_size,int offset){
            this.page_size = page_size;
            this.offset = offset;
        }
    }

    public static class FarmingHallBottomResponse extends YmtResponse{
        public String list_title;
        public ArrayList<FarmArticleViewItem> list;
    }

    @Post("ir/farming/v1/topic_page")
    public static class FarmingTopicRequest extends YmtRequest<FarmingTopicResponse>{
        private long topic_id;
        private int page_size,offset;

        public FarmingTopicRequest(long topic_id,int page_size,int offset){
            this.topic_id = topic_id;
            this.page_size = page_size;
            this.offset = offset;
        }
    }

    /**
     * A topic page returns its items in two lists, top and list, both of FarmingListViewItem, next
     * to the expert block.
     */
    public static class FarmingTopicResponse extends YmtResponse{
        public FarmExpertsEntity farming_expert;
        public ArrayList<FarmingListViewItem> top;
        public ArrayList<FarmingListViewItem> list;
    }

    @Post("/ir/farming/v1/navigation")
    public static class FarmingNavigationRequest extends YmtRequest<FarmingNavigationResponse>{

    }

    /**
     * Each navigation group carries its own list of stubs, unlike the single flat stub list in
     * FarmingHallTopResponse.
     */
    public static class FarmingNavigationResponse extends YmtResponse{
        public ArrayList<FarmingNavigationEntity> navigation;
    }

    @Post("/ir/farming/v1/hof")
    public static class FarmingHallofFameRequest extends YmtRequest<FarmingHallofFameResponse>{

        private int topic_id;
        public FarmingHallofFameRequest(int topic_id){
            this.topic_id = topic_id;
        }

    }

    @Post("/ir/farming/v1/rank")
    public static class FarmingTopicRankRequest extends YmtRequest<FarmingTopicRankResponse>{

        private int topic_id;
        public FarmingTopicRankRequest(int topic_id){
            this.topic_id = topic_id;
        }
    }

    public static class FarmingTopicRankResponse extends YmtResponse{
        public String rank_pic_url;
        public String rank_name;
        public ArrayList<FarmingTopicRankEntity> rank_info;
    }

    /**
     * Has the same three fields as FarmingTopicRankResponse, and rank_info holds the same entity
     * type.
     */
    public static class FarmingHallofFameResponse extends YmtResponse{
        public String rank_pic_url;
        public String rank_name;
        public ArrayList<FarmingTopicRankEntity> rank_info;
    }

}
