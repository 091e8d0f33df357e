/*
 * Declares two configuration calls: a GET for evaluation options and per-type questions, and a
 * POST for the seller tag catalogue. The evaluation response fills itself by parsing the whole
 * reply with Gson into a temporary instance, then copying over status and both lists. The tag
 * response is a bare holder of public lists on top of YmtResponse.
 */
package com.cyrotec.app.plugin.common.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.apiEntity.YmtTagEntity;
import com.cyrotec.app.plugin.common.entity.EvaluationTypeQuestionsEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SortableItemConfigApi {

    /**
     * Declares no fields, so the request carries no parameters of its own.
     */
    @Get(value = "uc/credit/user_comment/app_get_options.json")
    public static class EvaluationQuestionsRequest extends YmtRequest<EvaluationQuestionsResponse> {
    }

    public static class EvaluationQuestionsResponse implements IAPIResponse {
        private int status;
        /**
         * Has no initial value, so this list and type_questions stay null when the reply lacks the
         * key. The getters return the stored lists directly.
         */
        private ArrayList<IdNameEntity> options;
        private ArrayList<EvaluationTypeQuestionsEntity> type_questions;

        @Override
        public boolean isStatusError() {
            // Only status 0 counts as success.
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            // Returns null, so this response offers no common response data.
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            // Gson matches the keys status, options and type_questions to fields by name, so
            // renaming a field drops that key from the result.
            EvaluationQuestionsResponse response = gson.fromJson(object.toString(),
                    EvaluationQuestionsResponse.class);
            status = response.status;
            options = response.options;
            type_questions = response.type_questions;
        }

        public int getStatus() {
            return status;
        }

        public ArrayList<IdNameEntity> getOptions() {
            return options;
        }

        public ArrayList<EvaluationTypeQuestionsEntity> getTypeQuestions() {
            return type_questions;
        }
    }

    /**
     * Declares no fields, so no parameters of its own are sent.
     */
    @Post("uc/ucenter/index/appget_ymt_tags")
    public static class YmtTagsConfigRequest extends YmtRequest<YmtTagsConfigResponse> {
    }

    /**
     * None of the ten tag lists has an initial value, so a caller must allow for null when a
     * category is absent.
     */
    public static class YmtTagsConfigResponse extends YmtResponse {
        /**
         * 卖家-身份标签
         */
        public ArrayList<YmtTagEntity> user_cert_tags;
        /**
         * 卖家-主营标签
         */
        public ArrayList<YmtTagEntity> business_tags;
        /**
         * 卖家-物流配送标签
         */
        public ArrayList<YmtTagEntity> logistics_tags;
        /**
         * 卖家-经营模式标签
         */
        public ArrayList<YmtTagEntity> operation_tags;
        /**
         * 卖家-经营特色标签
         */
        public ArrayList<YmtTagEntity> business_feature_tags;
        /**
         * 卖家-动态标签
         */
        public ArrayList<YmtTagEntity> dynamic_tags;
        /**
         * 卖家-动态金标签
         */
        public ArrayList<YmtTagEntity> dynamic_ad_tags;

        /**
         * 卖家-用户奖章
         */
        public ArrayList<YmtTagEntity> user_medal_tags;

        /**
         * 卖家-用户权益
         */
        public ArrayList<YmtTagEntity> user_privilege_tags;

        /**
         * 卖家-其他标签
         */
        public ArrayList<YmtTagEntity> other_tags;

    }
}
