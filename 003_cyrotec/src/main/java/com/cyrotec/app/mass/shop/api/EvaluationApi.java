/*
 * Declares the request and response types for evaluation calls: submitting an evaluation, paging
 * comment lists, appealing a comment and fetching one order's evaluation. Each request takes its
 * parameters once in a constructor and has no setters, so a new instance is needed per call or per
 * page. EvaluateRequest serializes itself with Gson, and EvaluateResponse keeps only the status
 * code that isStatusError checks.
 */
package com.cyrotec.app.mass.shop.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntityV5.CommentListItemEntity;
import com.cyrotec.app.mass.apiEntityV5.OrderEvaluateEntity;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.mass.shop.ShopRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价相关
 */
public class EvaluationApi {

    public static class EvaluateRequest extends ShopRequest {

        private long customer_id_0;
        private String type;
        private long related_id;
        private int score;
        private String content;
        private int duration; // 0 自主解封 1 永久封禁
        private int ignore; // 0 不忽略 1 忽略

        public JSONObject toJSONObject() throws JSONException {
            // Gson writes each non-transient field, inherited ones included, under its field name,
            // and by default it skips nulls, so content appears only when it was set. For new
            // EvaluateRequest(5, "a", 9, 4, "ok", 0) the keys include customer_id_0 5, score 4,
            // content "ok" and ignore 0. org.json then reparses that text, which is where
            // JSONException can come from.
            return new JSONObject(new Gson().toJson(this));
        }

        public byte[] getPostBlob() {
            return null;
        }

        public EvaluateRequest(long customer_id, String type, long related_id, int score, String content, int duration) {
            this.customer_id_0 = customer_id;
            this.type = type;
            this.related_id = related_id;
            this.score = score;
            this.content = content;
            this.duration = duration;
        }

        /**
         * Leaves score at 0 and content null, so the JSON from toJSONObject carries score 0 and no
         * content key.
         */
        public EvaluateRequest(long customer_id, String type, long related_id, int duration, int ignore) {
            this.customer_id_0 = customer_id;
            this.type = type;
            this.related_id = related_id;
            this.duration = duration;
            this.ignore = ignore;
        }
    }

    public static class EvaluateResponse implements IAPIResponse {

        private short status;

        public IAPIObject commonResponseData() {
            return null;
        }

        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            // Parses into a throwaway instance and copies only status. When the JSON has no status
            // key the field stays 0, which isStatusError treats as success.
            EvaluateResponse response = new Gson().fromJson(json.toString(), EvaluateResponse.class);
            status = response.status;
        }

        @Override
        public boolean isStatusError() {
            // Any nonzero code counts as an error, for example 1 or -1; only 0 passes.
            return this.status != 0;
        }
    }


    /**
     * 买家助手-我的评价
     */
    public static class SellerCommentListRequest extends ShopRequest {
        /**
         * Arguments arrive as start, pagesize, order_by, and BuyerCommentListRequest uses the same
         * order. The SupplyApi requests instead take page size before start.
         */
        public SellerCommentListRequest(int start, int pagesize, int order_by) {
            this.start = start;
            this.order_by = order_by;
            this.pagesize = pagesize;
        }

        private int start;
        private int order_by;
        private int pagesize;
    }

    public static class SellerCommentListResponse extends YmtResponse {

        public ArrayList<CommentListItemEntity> comments;
        public int cnt_commented;
        public float average_score;
        public String seller_type;

    }

    public static class BuyerCommentListRequest extends ShopRequest {

        public BuyerCommentListRequest(int start, int pagesize, int order_by) {
            this.start = start;
            this.order_by = order_by;
            this.pagesize = pagesize;
        }

        private int start;
        private int order_by;
        private int pagesize;
    }

    /**
     * 卖家助手-历史评价
     */
    public static class BuyerCommentListResponse extends YmtResponse {

        public ArrayList<CommentListItemEntity> comments;
        public int cnt_seller_commented;
        public int credits;

    }

    /**
     * 买家助手-申诉好评
     */
    public static class SellerApealCommentRequest extends ShopRequest {

        public SellerApealCommentRequest(long comment_id) {
            this.comment_id = comment_id;
        }

        public long comment_id;

    }

    public static class SellerApealCommentResponse extends YmtResponse {

        public int id;

    }

    public static class OrderEvaluateRequest extends ShopRequest {

        public OrderEvaluateRequest(long related_id, String customer_type, long customer_id) {
            this.related_id = related_id;
            // Only the exact string "1" routes the id to customer_id_0. Any other value, including
            // null, routes it to customer_id_1, and the field not chosen stays 0.
            if ("1".equals(customer_type)) {
                this.customer_id_0 = customer_id;
            } else {
                this.customer_id_1 = customer_id;
            }
            // Fixed values ask for the single first record: start 0 and size 1.
            this.type = "dingdan";
            this.size = 1;
            this.start = 0;

        }

        private int start;
        private int size;
        private String type;
        private long customer_id_0;
        private long customer_id_1;
        private long related_id;
    }

    public static class OrderEvaluateResponse extends YmtResponse {
        public List<OrderEvaluateEntity> result;
    }
}
