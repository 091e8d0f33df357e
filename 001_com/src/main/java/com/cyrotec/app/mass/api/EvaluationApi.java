/*
 * Request and response types for the user_comment and comment-list endpoints: adding a comment,
 * fetching the comment of one order, the app_comment_apeal call, and listing a seller's or a
 * buyer's comments. Each request is a plain object whose field names become the JSON keys sent to
 * the path in its @Post annotation. EvaluateRequest builds its JSON itself through Gson, while the
 * other requests inherit toJSONObject from YmtRequest. The hand-written responses parse the whole
 * reply into a new instance of their own class, copy the fields onto this, and treat any non-zero
 * status as an error; the others extend YmtResponse.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.EvaluationQuestionEntity;
import com.cyrotec.app.mass.apiEntityV5.CommentListItemEntity;
import com.cyrotec.app.mass.apiEntityV5.OrderEvaluateEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 评价API
 */
public class EvaluationApi {


    /***
     * 评价
     */
    @Post(value = "uc/credit/user_comment/app_comment_add.json", background = false)
    public static class EvaluateRequest extends YmtRequest<EvaluateResponse> {

        private String type;
        /**
         * Both constructors put the order id passed to them into related_id.
         */
        private long related_id;
        // field names are the serialized JSON keys
        private long customer_id_0;
        private ArrayList<EvaluationQuestionEntity.EvaluationQuestionOption4Request> comment;//评价详情
        private int score;//评价分数
        private String content;//补充评价内容
        private int duration;//在详情页的时长
        private int ignore;// 代表不评价

        /***
         * 买家评价
         */
        public EvaluateRequest(long customerId, String type, long orderId, int score, String content, int duration, EvaluationQuestionEntity.EvaluationQuestionOption4Request evaluationQuestionOption4Request) {
            // Buyer form: sets score, content and the chosen options, and leaves ignore at 0, so
            // every buyer request sends ignore=0.
            this.customer_id_0 = customerId;
            this.type = type;
            this.related_id = orderId;
            this.score = score;
            this.content = content;
            this.duration = duration;
            // comment stays null unless an option object with at least one option_id is given, and
            // Gson omits null fields by default. Example: an option whose option_id list is empty
            // leaves comment null, so the JSON has no comment key and only type, related_id,
            // customer_id_0, score, content, duration and ignore are sent.
            if (evaluationQuestionOption4Request != null && evaluationQuestionOption4Request.option_id != null && evaluationQuestionOption4Request.option_id.size() > 0) {
                comment = new ArrayList<EvaluationQuestionEntity.EvaluationQuestionOption4Request>();
                comment.add(evaluationQuestionOption4Request);
            }
        }

        /*
         * 卖家 评价
         */
        public EvaluateRequest(long customerId, String type, long orderId, int duration, int ignore) {
            // Seller form: score stays 0, and content and comment stay null. Gson therefore sends
            // score 0 with no content or comment keys, and ignore is passed through exactly as
            // given.
            this.customer_id_0 = customerId;
            this.type = type;
            this.related_id = orderId;
            this.duration = duration;
            this.ignore = ignore;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // gson is always a Gson here, so the NBSGsonInstrumentation.toJson branch is the one
            // taken. Every non-transient field is serialized by reflection, including primitives
            // left at 0.
            String jsonString = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(jsonString);
        }

        @Override
        public byte[] getPostBlob() {
            // Supplies no byte body and returns null; the request content comes from toJSONObject.
            return null;
        }
    }

    public static class EvaluateResponse implements IAPIResponse {

        /**
         * Declared short, so getStatus widens it to int. A reply with no status key leaves it at
         * 0, which isStatusError reads as success.
         */
        private short status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();

            // For any non-null json the instanceof test is true, so
            // NBSJSONObjectInstrumentation.toString is used.
            String jsonString = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

            // Gson builds a new object rather than filling this one, so the text is parsed into a
            // fresh EvaluateResponse and only its status is copied onto this.
            EvaluateResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, EvaluateResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, EvaluateResponse.class);

            status = response.status;
        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status counts as an error; zero, including a missing status, counts as
            // success.
            return status != 0;
        }

        public int getStatus() {
            return status;
        }
    }


    @Post("uc/credit/user_comment/app_order_evaluate.json")
    public static class OrderEvaluateRequest extends YmtRequest<OrderEvaluateResponse> {
        private String type;
        // field names are the serialized JSON keys
        private long customer_id_0;
        private long customer_id_1;
        private long related_id;
        private int size;
        private int start;


        /**
         * A role of "1" puts customerId into customer_id_0; any other role, null included, puts it
         * into customer_id_1, and the unused key is sent as 0. Example: role "1" with customerId
         * 42 gives customer_id_0=42 and customer_id_1=0. type, size and start are fixed to
         * "dingdan", 1 and 0 for every call.
         */
        public OrderEvaluateRequest(long orderId, String role, long customerId) {
            this.related_id = orderId;
            if ("1".equals(role)) {
                this.customer_id_0 = customerId;
            } else {
                this.customer_id_1 = customerId;
            }
            this.type = "dingdan";
            this.size = 1;
            this.start = 0;
        }

    }

    public static class OrderEvaluateResponse extends YmtResponse {
        public List<OrderEvaluateEntity> result;

    }


    @Post(value = "uc/credit/user_comment/app_comment_apeal.json", background = false)
    public static class SellerApealCommentRequest extends YmtRequest<SellerApealCommentResponse> {
        /**
         * This public id is the only field the request carries.
         */
        public long comment_id;

        public SellerApealCommentRequest(long comment_id) {
            this.comment_id = comment_id;
        }

    }

    public static class SellerApealCommentResponse extends YmtResponse {

        public int id;

    }

    /**
     * 卖家的交易评价列表
     */
    @Post(value = "uc/credit/index/app_comment_seller.json", background = false)
    public static class SellerCommentListRequest extends YmtRequest<SellerCommentListResponse> {
        private int start;

        private int order_by;//排序方式，1按时间排序（降序）
        private int pagesize;

        /**
         * 卖家的交易评价列表的请求
         * @param order_by 排序方式，1按时间排序（降序）2按评分排序(降序)
         */
        public SellerCommentListRequest(int start, int pagesize, int order_by) {
            this.start = start;
            this.order_by = order_by;
            this.pagesize = pagesize;
        }
    }

    public static class SellerCommentListResponse extends YmtResponse {
        public ArrayList<CommentListItemEntity> comments;
        public int cnt_commented;//已评价人数
        public int show_star5;//是否显示5星人数 0--不显示, 1--显示
        public String seller_type;//卖家分级 b：市场|A：合作基地|S：S级别|AA：AA级
        public float average_score;//平均评分

    }

    /**
     * 买家的待评价列表
     */
    @Post(value = "uc/credit/index/app_comment_buyer.json", background = false)
    public static class BuyerCommentListRequest extends YmtRequest<BuyerCommentListResponse> {

        private int status; //请求的订单状态列表。1为待付款，2为逾期未付款，3已付定金，4已付货款，10待发货，20已发货，30已签收。可组合使用。
        private int start;
        private int pagesize;
        private int order_by;

        /**
         * The parameter order differs from SellerCommentListRequest: start, pagesize, order_by,
         * and then status.
         */
        public BuyerCommentListRequest(int start, int pagesize, int order_by, int status) {
            this.start = start;
            this.pagesize = pagesize;
            this.order_by = order_by;
            this.status = status;
        }
    }

    /**
     * Parsed by hand in the same way as EvaluateResponse, but all five fields are copied, and
     * comments keeps the parsed list object itself.
     */
    public static class BuyerCommentListResponse implements IAPIResponse {

        public int status;
        public int cnt_seller_commented;
        public int credits;
        public int cnt_seller_to_comment;
        public ArrayList<CommentListItemEntity> comments;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString = !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object);

            // gson is always a Gson, so the instrumented fromJson runs. Any key missing from the
            // reply leaves its field at 0 or null in the copy.
            BuyerCommentListResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, BuyerCommentListResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, BuyerCommentListResponse.class);

            this.status = response.status;
            this.cnt_seller_commented = response.cnt_seller_commented;
            this.credits = response.credits;
            this.cnt_seller_to_comment = response.cnt_seller_to_comment;
            this.comments = response.comments;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

    }
}
