/*
 * Groups the request and response types for comment screens: seller and buyer comment lists, a
 * seller reply, a seller appeal, and the list of comments on one user. Most responses extend
 * YmtResponse, but BuyerCommentListResponse implements IAPIResponse itself and does its own
 * parsing and status check.
 */
package com.cyrotec.app.mass.user.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.user.apiEntity.CommentListItemEntity;
import com.cyrotec.app.mass.user.apiEntity.UserCommentListItemEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价相关
 */
public class EvaluationApi {

    /**
     * 卖家评价列表
     */
    @Post(value = "uc/credit/index/app_comment_seller.json", background = false)
    public static class SellerCommentListRequest extends YmtRequest<SellerCommentListResponse> {
        private int start;//开始id
        private int order_by;//0时间,1点赞数,2好评,3中评,4差评,5晒图
        private int pagesize;//分页大小

        /**
         * Arguments come in the order start, pagesize, order_by, which differs from the field
         * order above.
         */
        public SellerCommentListRequest(int start, int pagesize, int order_by) {
            this.start = start;
            this.order_by = order_by;
            this.pagesize = pagesize;
        }
    }

    /**
     * comments is nullable, so an absent list must be handled by callers; average_score is a float
     * while the counts are ints.
     */
    public static class SellerCommentListResponse extends YmtResponse {
        public float average_score;//平均分
        public int show_star5;
        public int cnt_commented;//累计评价人次
        @Nullable
        public ArrayList<CommentListItemEntity> comments;//评价详情列表
        @Nullable
        public String seller_type;

    }

    /**
     * 买家评价列表
     */
    @Post(value = "uc/credit/index/app_comment_buyer.json", background = false)
    public static class BuyerCommentListRequest extends YmtRequest<BuyerCommentListResponse> {
        private int start;//开始id
        private int order_by;//排序方式 0时间,1点赞数,2好评,3中评,4差评,5晒图
        private int pagesize;//分页大小
        private int status;//评价状态 0买家评论 1卖家回复,2,买家申述

        /**
         * Arguments come in the order start, pagesize, order_by, status; the codes for order_by
         * and status are listed beside the fields.
         */
        public BuyerCommentListRequest(int start, int pagesize, int order_by, int status) {
            this.start = start;
            this.pagesize = pagesize;
            this.order_by = order_by;
            this.status = status;
        }
    }

    /**
     * Handles its own parsing instead of extending YmtResponse; status 0 means success and any
     * other value is reported as an error.
     */
    public static class BuyerCommentListResponse implements IAPIResponse {
        public int status; //0表示成功，其它表示失败
        public int cnt_seller_commented;// 累计评价人次
        public int credits;//信誉分
        public int cnt_seller_to_comment;//待评论人次
        @Nullable
        public ArrayList<CommentListItemEntity> comments;//评价详情列表

        public BuyerCommentListResponse() {
        }

        @Override
        public boolean isStatusError() {
            // A status key absent from the JSON stays 0 and so counts as success; status 2, for
            // example, makes this return true.
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject data) throws JSONException {
            // Gson's fromJson returns a new object, so the whole JSON is parsed into a temporary
            // instance and each field is copied into this one; keys absent from the JSON leave 0
            // or null.
            BuyerCommentListResponse instance = new Gson().fromJson(data.toString(), BuyerCommentListResponse.class);
            status = instance.status;
            cnt_seller_commented = instance.cnt_seller_commented;
            credits = instance.credits;
            cnt_seller_to_comment = instance.cnt_seller_to_comment;
            comments = instance.comments;
        }

        @Override
        @Nullable
        public IAPIObject commonResponseData() {
            // No common response object is supplied for this type.
            return null;
        }
    }


    @Post(value = "uc/credit/user_comment/app_reply_add.json")
    public static class SellerReplyRequest extends YmtRequest<SellerReplyResponse> {


        /**
         * The fields, declared below the constructor, hold the id of the comment being answered
         * and the reply text.
         */
        public SellerReplyRequest(long comment_id, String reply) {
            this.comment_id = comment_id;
            this.reply = reply;
        }

        public long comment_id;
        public String reply;
    }

    public static class SellerReplyResponse extends YmtResponse {

    }


    @Post(value = "uc/credit/user_comment/app_comment_apeal.json", background = false)
    public static class SellerApealCommentRequest extends YmtRequest<SellerApealCommentResponse> {

        public long comment_id;

        public SellerApealCommentRequest(long comment_id) {
            this.comment_id = comment_id;
        }
    }

    public static class SellerApealCommentResponse extends YmtResponse {

        public int id;
    }



    @Post(value = "uc/credit/index/app_comment_list.json")
    public static class UserCommentListRequest extends YmtRequest<UserCommentListResponse> {

        private int start; // 翻页起始值
        private int pagesize;
        private long customer_id;
        private int comment_level;
        private int option_id;

        public UserCommentListRequest(int start, int pagesize, long customer_id, int comment_level, int option_id) {
            this.start = start;
            this.pagesize = pagesize;
            this.customer_id = customer_id;
            this.comment_level = comment_level;
            this.option_id = option_id;
        }
    }

    public static class UserCommentListResponse extends YmtResponse {
        /**
         * Fields are private and exposed only through the nullable getters below; any of the two
         * lists or the summary may be null.
         */
        @Nullable
        private ArrayList<UserCommentListItemEntity.UserCommentDetailEntity> comments;
        @Nullable
        private UserCommentListItemEntity.UserCommentGeneralEntity general;
        @Nullable
        private ArrayList<UserCommentListItemEntity.UserCommentOptionEntity> options;

        @Nullable
        public ArrayList<UserCommentListItemEntity.UserCommentDetailEntity> getComments() {
            return comments;
        }
        @Nullable
        public UserCommentListItemEntity.UserCommentGeneralEntity getGeneral() {
            return general;
        }
        @Nullable
        public ArrayList<UserCommentListItemEntity.UserCommentOptionEntity> getOptions() {
            return options;
        }
    }


}
