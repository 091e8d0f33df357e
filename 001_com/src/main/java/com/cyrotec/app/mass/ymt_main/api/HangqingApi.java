/*
 * Declares two price-posting calls, one for origin-side quotes and one for market-side quotes.
 * Both requests extend an abstract base that adds moment_id on top of YmtMainRequest, so every
 * post carries the id of its linked moment. The two response classes add no fields beyond
 * YmtResponse.
 */
package com.cyrotec.app.mass.ymt_main.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ymt_main.YmtMainRequest;
import com.cyrotec.app.mass.ymt_main.apiEntity.HangqingFormEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.HangqingFormSpecEntity;

import java.util.ArrayList;

/**
 * 功能描述：发布行情实体类
 */
public class HangqingApi {

    /**
     * 基础请求体类
     *
     * @param <T>
     */
    public static abstract class PublishHangqingBaseRequest<T> extends YmtMainRequest {
        /**
         * Shared by both publish requests through the base class.
         */
        public long moment_id;
    }

    /**
     * 发布产地行情
     */
    @Post("/hangqing_chandi/api/post_video_price.json")
    public static class PublishChandiHangqingRequest extends PublishHangqingBaseRequest<PublishChandiHangqingResponse> {
        /**
         * The origin request sends one breed with its spec list, the predicted price and analysis
         * text, and product and location ids.
         */
        public long breed_id;
        public ArrayList<HangqingFormSpecEntity> spec_list;
        public String predict_price;
        public String analysis;
        public long product_id;
        public long location_id;
    }

    public static class PublishChandiHangqingResponse extends YmtResponse {

    }

    /**
     * 发布市场行情
     */
    @Post("/hangqing_ditu/api/post_video_price.json")
    public static class PublishShiChangHangqingRequest extends PublishHangqingBaseRequest<PublishShiChangResponse> {
        /**
         * The market request instead sends a list of HangqingFormEntity rows, each with its own
         * breed, spec list, market id and product id.
         */
        public ArrayList<HangqingFormEntity> price_list;
    }

    public static class PublishShiChangResponse extends YmtResponse {

    }


}
