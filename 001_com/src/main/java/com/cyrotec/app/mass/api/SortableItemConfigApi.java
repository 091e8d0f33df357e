/*
 * Declares config requests and answers for user identity categories, tag groups, evaluation
 * questions and business user types. The request classes add nothing but an endpoint annotation to
 * _DefaultGetRequest. The responses that implement IAPIResponse parse themselves: Gson reads the
 * JSON into a fresh instance whose fields are copied across, and a nonzero status means error. The
 * others extend YmtResponse and expose their lists through fields or getters.
 * EvaluationQuestionsResponse.getQuestionsOfType then joins one type's score questions with the
 * shared option table to give named options.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.fetchers.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.EvaluationTypeQuestionsEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;
import com.cyrotec.app.mass.apiEntity.TradingUserTypeEntity;
import com.cyrotec.app.mass.apiEntity.UserIdentityCategoryEntity;
import com.cyrotec.app.mass.apiEntity.YmtTagEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SortableItemConfigApi {

    /**
     * 用户身份分类列表
     */
    @Get("uc/identity/utype/appget_identity_config.json")
    public static class UserIdentityCategoriesRequest extends _DefaultGetRequest<UserIdentityCategoriesResponse> {
    }

    /**
     * Identity category list with its status, filled only by populateUsingJSONObject.
     */
    @NBSInstrumented
    public static class UserIdentityCategoriesResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int status;
        private ArrayList<UserIdentityCategoryEntity> result;

        public int getStatus() {
            return status;
        }

        public ArrayList<UserIdentityCategoryEntity> getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject obj) throws JSONException {
            // If PatchProxy reports isSupported, the parse below is skipped and the fields stay as
            // they were.
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1529, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            Gson gson = new Gson();
            String json;
            // Any non-null obj takes the instrumented toString; a null obj throws
            // NullPointerException at obj.toString().
            if(!(obj instanceof JSONObject)) {
                json = obj.toString();
            } else{
                json = NBSJSONObjectInstrumentation.toString(obj);
            }
            // Gson fills a fresh instance by field name, and only status and result are copied. A
            // missing status key leaves 0, which isStatusError treats as success.
            UserIdentityCategoriesResponse res = (UserIdentityCategoriesResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(json, UserIdentityCategoriesResponse.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, UserIdentityCategoriesResponse.class));
            this.status = res.status;
            this.result = res.result;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

    }

    /**
     * One public YmtTagEntity list per tag group, with no getters.
     */
    public static class YmtTagsConfigResponse extends YmtResponse {
        public ArrayList<YmtTagEntity> business_feature_tags;
        public ArrayList<YmtTagEntity> business_tags;
        public ArrayList<YmtTagEntity> dynamic_ad_tags;
        public ArrayList<YmtTagEntity> dynamic_tags;
        public ArrayList<YmtTagEntity> logistics_tags;
        public ArrayList<YmtTagEntity> operation_tags;
        public ArrayList<YmtTagEntity> other_tags;
        public ArrayList<YmtTagEntity> user_cert_tags;
        public ArrayList<YmtTagEntity> user_medal_tags;
        public ArrayList<YmtTagEntity> user_privilege_tags;
    }

    @Post("uc/ucenter/index/appget_ymt_tags")
    public static class YmtTagsConfigRequest extends _DefaultGetRequest<YmtTagsConfigResponse> {
    }

    /**
     * 获取评价问题集
     */
    @Get("uc/credit/user_comment/app_get_options.json")
    public static class EvaluationQuestionsRequest extends _DefaultGetRequest<EvaluationQuestionsResponse> {
    }

    /**
     * Holds a shared id and name option table (options) and per-type question sets
     * (type_questions) whose questions refer to options by id; getQuestionsOfType joins the two.
     */
    @NBSInstrumented
    public static class EvaluationQuestionsResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int status;
        private ArrayList<IdNameEntity> options;
        private ArrayList<EvaluationTypeQuestionsEntity> type_questions;

        public int getStatus() {
            return status;
        }

        public ArrayList<IdNameEntity> getOptions() {
            return options;
        }

        public ArrayList<EvaluationTypeQuestionsEntity> getTypeQuestions() {
            return type_questions;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject obj) throws JSONException {
            // If PatchProxy reports isSupported, the parse below is skipped.
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1528, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            Gson gson = new Gson();
            String json;
            if(!(obj instanceof JSONObject)) {
                json = obj.toString();
            } else{
                json = NBSJSONObjectInstrumentation.toString(obj);
            }
            EvaluationQuestionsResponse res = (EvaluationQuestionsResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(json, EvaluationQuestionsResponse.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, EvaluationQuestionsResponse.class));
            // All three fields are copied from the parsed instance; status defaults to 0 when
            // absent.
            status = res.status;
            options = res.options;
            type_questions = res.type_questions;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        /**
         * The score questions of one evaluation type ("gongying", "shangpu" …), each with its
         * option ids named from the shared options list; null when the type is not configured.
         */
        public ArrayList<com.cyrotec.app.mass.apiEntity.EvaluationQuestionEntity> getQuestionsOfType(String type) {
            // Returns null when type_questions was never filled or the answer had none.
            if (type_questions == null) {
                return null;
            }
            for (EvaluationTypeQuestionsEntity typeQuestions : type_questions) {
                // The first entry whose type equals the argument and whose score_question is
                // non-null wins; entries of that type with a null score_question are passed over.
                // A null type argument throws NullPointerException here once the list is
                // non-empty.
                if (type.equals(typeQuestions.type) && typeQuestions.score_question != null) {
                    ArrayList<com.cyrotec.app.mass.apiEntity.EvaluationQuestionEntity> result = new ArrayList<>();
                    for (EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity scoreQuestion : typeQuestions.score_question) {
                        com.cyrotec.app.mass.apiEntity.EvaluationQuestionEntity question = new com.cyrotec.app.mass.apiEntity.EvaluationQuestionEntity();
                        question.question_id = scoreQuestion.question_id;
                        question.title = scoreQuestion.title;
                        question.score = scoreQuestion.score;
                        // options is always a non-null list, empty when no id matches.
                        question.options = new ArrayList<>();
                        if (scoreQuestion.options != null && options != null) {
                            // Options follow the order of the question's id list. Every table
                            // entry with an equal id is appended, so an id listed twice in the
                            // table appears twice, and a null id is passed over. For example,
                            // table {1:"good", 2:"bad"} with ids [2,1] gives bad, then good.
                            for (Integer optionId : scoreQuestion.options) {
                                for (IdNameEntity named : options) {
                                    if (optionId != null && named.id == optionId) {
                                        // EvaluationQuestionOption is an inner class of
                                        // EvaluationQuestionEntity, so it is created through
                                        // question.new.
                                        com.cyrotec.app.mass.apiEntity.EvaluationQuestionEntity.EvaluationQuestionOption option = question.new EvaluationQuestionOption();
                                        option.id = named.id;
                                        option.name = named.name;
                                        question.options.add(option);
                                    }
                                }
                            }
                        }
                        result.add(question);
                    }
                    return result;
                }
            }
            return null;
        }
    }


    /**
     * 采购用户类型和供应用户类型（BusinessUserTypeManager.fetchPurchaserTypes）
     */
    @Get("uc/identity/utype/appget_business_user_types.json")
    public static class ProvisionPurchaserTypesRequest extends _DefaultGetRequest<ProvisionPurchaserTypesResponse> {
    }

    /**
     * The purchaser and provider types; also the "business_user_types" part of the startup config.
     */
    public static class ProvisionPurchaserTypesResponse extends YmtResponse {
        /**
         * Private lists reached only through the two getters below.
         */
        private ArrayList<ProvisionPurchaserTypeEntity> purchaser_types;
        private ArrayList<ProvisionPurchaserTypeEntity> provider_types;

        public ArrayList<ProvisionPurchaserTypeEntity> getProvisionPurchaserTypes() {
            return purchaser_types;
        }

        public ArrayList<ProvisionPurchaserTypeEntity> getProvisionProviderTypes() {
            return provider_types;
        }
    }

    /**
     * 可供应类型: the "trading_user_types" part of the startup config.
     */
    public static class TradingUserTypesResponse extends YmtResponse {
        /**
         * Private list reached only through getTradingUserTypes.
         */
        private ArrayList<TradingUserTypeEntity> trading_user_types;

        public ArrayList<TradingUserTypeEntity> getTradingUserTypes() {
            return trading_user_types;
        }
    }
}
