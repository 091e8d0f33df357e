/*
 * Submits ratings and comments, and reads the result. EvaluateRequest and ServiceEvaluateRequest
 * build their JSON by serializing themselves with Gson and supply no raw blob. Both share
 * EvaluateResponse, which keeps only the status code. The sample-order endpoints use a separate
 * pair: CommentInitRequest loads the initial comment data for an order, and CreateCommentRequest
 * posts satisfaction and purchase details for it.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CommentInitEntity;
import com.cyrotec.app.plugin.common.entity.EvaluationTypeQuestionsEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationApi {
    public static class EvaluateResponse implements IAPIResponse {

        /**
         * Kept as a short and widened to int by getStatus; any non-zero value counts as an error.
         */
        private short status;

        public int getStatus() {
            return this.status;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            // Gson maps the reply onto a fresh instance and only status is copied. A reply without
            // "status" leaves 0, which reads as success.
            EvaluateResponse data = gson.fromJson(jsonObject.toString(), EvaluateResponse.class);
            status = data.status;
        }

    }

    @Post(value = "uc/credit/user_comment/app_comment_add.json", background = false)
    public static class EvaluateRequest extends YmtRequest<EvaluateResponse> {
        private long customer_id_0; //是指被评论方的小秘书customer_id
        private String type;        //评论类型,buyer_to_provider,provider_to_buyer等,由服务端决定
        private int score;          //评分，5表示非常满意，4为比较满意，3为一般，2为不满意，1为非常不满意
        private long related_id;    //订单ID 型
        @Nullable
        private String content;     //内容
        private int ignore;         //0表示按评论处理，1表示按忽略处理
        private boolean anonymous; //是否匿名 true ，false
        @Nullable
        private ArrayList<String> pic;
        @Nullable
        private ArrayList<EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request> comment;
        private int duration;       //服务时长，单位：小时
        @Nullable
        private ArrayList<VideoPicPreviewEntity> video;

        /**
         * btnJudge is stored as duration. comment becomes a one-item list only when comments has
         * at least one option_id; otherwise it stays null. anonymous keeps its default of false.
         */
        public EvaluateRequest(long customerId, String type, long related_id, int score, String content, int btnJudge, EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request comments, ArrayList<String> pic, ArrayList<VideoPicPreviewEntity> video) {
            this.customer_id_0 = customerId;
            this.type = type;
            this.related_id = related_id;
            this.score = score;
            this.content = content;
            this.duration = btnJudge;
            if (comments != null && comments.option_id != null && comments.option_id.size() > 0) {
                this.comment = new ArrayList<>();
                this.comment.add(comments);
            }
            this.pic = pic;
            this.video = video;
        }

        /**
         * The ignore form sets only the ids, type, duration and the ignore flag. score stays 0,
         * and content, pic, video and comment stay null.
         */
        public EvaluateRequest(long customerId, String type, long related_id, int duration, int ignor) {
            this.customer_id_0 = customerId;
            this.type = type;
            this.related_id = related_id;
            this.duration = duration;
            this.ignore = ignor;
        }

        /**
         * 带标签的请求
         *
         * @param anonymous  是否匿名
         */
        public EvaluateRequest(long customerId, String type, long related_id, int score, String content, int btnJudge, EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request comments, ArrayList<String> pic, ArrayList<VideoPicPreviewEntity> video, boolean anonymous) {

            // Same steps as the first full constructor, with the anonymous flag set at the end.
            this.customer_id_0 = customerId;
            this.type = type;
            this.related_id = related_id;
            this.score = score;
            this.content = content;
            this.duration = btnJudge;
            if (comments != null && comments.option_id != null && comments.option_id.size() > 0) {
                this.comment = new ArrayList<>();
                this.comment.add(comments);
            }
            this.pic = pic;
            this.video = video;
            this.anonymous = anonymous;
        }

        /**
         * Supplies no raw blob, unlike the voice upload request.
         */
        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(this);
            return new JSONObject(jsonStr);
        }

    }

    @Post(value = "uc/credit/user_comment/app_add_staff_comment.json", background = false)
    public static class ServiceEvaluateRequest extends YmtRequest<EvaluateResponse> {
        private long customer_id_0; //是指被评论方的小秘书customer_id
        private String type;//评论类型,buyer_to_provider,provider_to_buyer,buyer_to_staff等,由服务端决定
        private int score;//评分，5表示非常满意，4为比较满意，3为一般，2为不满意，1为非常不满意
        private long related_id;    //订单ID 型
        @Nullable
        private String content;//内容
        private int ignore;//0表示按评论处理，1表示按忽略处理

        @Nullable
        private ArrayList<String> pic;
        @Nullable
        private ArrayList<VideoPicPreviewEntity> video;
        @Nullable
        private ArrayList<EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request> comment;
        private int duration;   //服务时长，单位：小时

        public ServiceEvaluateRequest(long customerId, String type, long related_id, int score, String content, int btnJudge, EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request comments, ArrayList<String> pic, ArrayList<VideoPicPreviewEntity> video) {
            this.customer_id_0 = customerId;
            this.type = type;
            this.related_id = related_id;
            this.score = score;
            this.content = content;
            this.duration = btnJudge;
            // As in EvaluateRequest, an empty or missing option_id list leaves comment null, so it
            // is omitted from the Gson output.
            if (comments != null && comments.option_id != null && comments.option_id.size() > 0) {
                this.comment = new ArrayList<>();
                this.comment.add(comments);
            }
            this.pic = pic;
            this.video = video;
        }

        public ServiceEvaluateRequest(long customerId, String type, long related_id, int duration, int ignor) {
            this.customer_id_0 = customerId;
            this.type = type;
            this.related_id = related_id;
            this.duration = duration;
            this.ignore = ignor;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(this);
            return new JSONObject(jsonStr);
        }

    }

    @Get(value = "/app-channel-core/sample/order/comment/init", background = false)
    public static class CommentInitRequest extends YmtRequest<CommentInitResponse> {
        public long orderId;

        public CommentInitRequest(long orderId) {
            this.orderId = orderId;
        }
    }

    public static class CommentInitResponse extends YmtResponse {

        @Nullable
        public CommentInitEntity result;
    }

    @Post(value = "/app-channel-core/sample/order/comment/create", background = false)
    public static class CreateCommentRequest extends YmtRequest<CreateCommentResponse> {
        /**
         * All four values are fixed by the constructor and have no setters.
         */
        private long orderId;
        private boolean satisfaction;
        private boolean purchased;
        private int purchaseNum;

        public CreateCommentRequest(long orderId, boolean satisfaction, boolean purchased, int purchaseNum) {
            this.orderId = orderId;
            this.satisfaction = satisfaction;
            this.purchased = purchased;
            this.purchaseNum = purchaseNum;
        }
    }

    public static class CreateCommentResponse extends YmtResponse {
    }
}
