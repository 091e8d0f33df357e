/*
 * Declares the request and response pairs for the market essay and review flow. The requests fetch
 * a template, build initial text, publish, add or remove the products an author may write for, and
 * page through published items. Each request names its endpoint in @Post and its response type
 * through MarketRequest. Publishing, adding and removing expect the plain YmtResponse. Publishing
 * sends both the structured desc_json map and the text, and the text is converted from HTML as the
 * request is built.
 */
package com.cyrotec.app.mass.market.api;

import android.text.Html;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.market.MarketRequest;
import com.cyrotec.app.mass.market.apiEntity.EssayStructuredTemplatesEntity;
import com.cyrotec.app.mass.market.viewEntity.MarketPublishableEssayEntity;
import com.cyrotec.app.mass.market.viewEntity.MarketPublishedEssayEntity;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.List;
import java.util.Map;

public class MarketEssayApi {
    /**
     * 随笔／点评发布页 获得模板信息／是否有上次发布内容等信息
     */
    @Post("price/v13/market/desc_template")
    public static class MarketEssayStructuredConfigRequest extends MarketRequest<MarketEssayStructuredConfigResponse> {
        int type_id;
        int title_id;

        /**
         * Takes type_id first, while MarketEssayTextRequest and PublishMarketEssayRequest take
         * title_id first, so argument order must be checked per class.
         */
        public MarketEssayStructuredConfigRequest(int type_id, int title_id) {
            this.type_id = type_id;
            this.title_id = title_id;
        }

    }

    public static class MarketEssayStructuredConfigResponse extends YmtResponse {
        /**
         * The field is spelled templete, and callers must use that name.
         */
        public EssayStructuredTemplatesEntity templete;
    }

    /**
     * 发布指定随笔－点评 作为随笔／点评发布页初始模板
     */
    @Post("price/v13/market/essay_text")
    public static class MarketEssayTextRequest extends MarketRequest<MarketEssayTextResponse> {
        int title_id;
        int type_id;
        Map<String, Object> desc_json;

        public MarketEssayTextRequest(int title_id, int type_id, Map<String, Object> desc_json) {
            this.title_id = title_id;
            this.type_id = type_id;
            // The map reference is stored as passed, so later changes the caller makes to the same
            // map show through this request.
            this.desc_json = desc_json;
        }
    }

    public static class MarketEssayTextResponse extends YmtResponse {
        public String desc;
    }

    /**
     * 发布随笔／点评
     */
    @Post("price/v13/market/publish_essay")
    public static class PublishMarketEssayRequest extends MarketRequest<YmtResponse> {
        int title_id;
        int type_id;
        Map<String, Object> desc_json;
        String desc;

        /**
         * Whatever desc holds is converted here, so the built request never keeps the HTML markup.
         */
        public PublishMarketEssayRequest(int title_id, int type_id, Map<String, Object> descJson, String desc) {
            this.title_id = title_id;
            this.type_id = type_id;
            // The text is reduced to plain text before storing, with tags dropped and entities
            // decoded: "<b>A&amp;B</b>" becomes "A&B".
            this.desc = Html.fromHtml(desc).toString();
            this.desc_json = descJson;
        }
    }


    /**
     * 随笔/点评适用产品变更－添加适用产品
     */
    @Post("price/v13/market/add_publishable_essay")
    public static class AddMarketPublishableEssayRequest extends MarketRequest<YmtResponse> {
        long product_id;
        long breed_id;

        /**
         * Adds a product by its product and breed ids, while removal below takes a single int id.
         */
        public AddMarketPublishableEssayRequest(long product_id, long breed_id) {

            this.product_id = product_id;
            this.breed_id = breed_id;
        }
    }

    /**
     * 随笔/点评适用产品变更－删除适用产品
     */
    @Post("price/v13/market/remove_publishable_essay")
    public static class RemoveMarketPublishableEssayRequest extends MarketRequest<YmtResponse> {
        int id;

        /**
         * Removal takes one int id, not the product and breed pair used when adding.
         */
        public RemoveMarketPublishableEssayRequest(int id) {
            this.id = id;
        }
    }

    /**
     * 随笔/点评适用产品列表
     */
    @Post("price/v13/market/publishable_essay")
    public static class MarketPublishableEssayRequest extends MarketRequest<MarketPublishableEssayResponse> {
    }

    public static class MarketPublishableEssayResponse extends YmtResponse {
        public List<MarketPublishableEssayEntity> result;
    }


    /**
     * 我发布的随笔／点评
     */
    @Post("price/v13/market/published")
    public static class MarketEssayListRequest extends MarketRequest<MarketEssayListResponse> {

        int index;
        int length;

        /**
         * index and length are passed through with no range check.
         */
        public MarketEssayListRequest(int index, int length) {
            this.index = index;
            this.length = length;
        }
    }

    public static class MarketEssayListResponse extends YmtResponse {
        /**
         * A public list read directly, with no getter.
         */
        public List<MarketPublishedEssayEntity> result;
    }
}
