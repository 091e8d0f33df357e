/*
 * Declares request and response types for supply data: a customer's assessments, a shop's details
 * with its supply list, and contact and view statistics. Requests set package-private fields once
 * in the constructor. The fields of AssessmentsResponse and ShopInfoResponse are package-private
 * too and are read only through getters, so they are set from within this package or by
 * reflection.
 */
package com.cyrotec.app.mass.shop.api;

import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.mass.shop.ShopRequest;
import com.cyrotec.app.mass.shop.apiEntity.AssessmentInfo;
import com.cyrotec.app.mass.shop.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.shop.apiEntity.CustomerInfo;
import com.cyrotec.app.mass.shop.apiEntity.SupplyRecommendEntity;

import java.util.List;

/**
 * 供货相关API
 */

public class SupplyApi {

    public static class AssessmentsRequest extends ShopRequest {

        /**
         * Takes page size before start, the reverse of the comment list requests in EvaluationApi.
         * Both are int, so swapping the two arguments still compiles.
         */
        public AssessmentsRequest(int customer_id, int pageSize, int start) {
            this.customer_id = customer_id;
            this.page_size = pageSize;
            this.start = start;
        }

        int customer_id;

        int page_size;

        int start;
    }

    public static class ShopInfoRequest extends ShopRequest {

        public ShopInfoRequest(int customer_id, int pageSize, int start) {
            this.customer_id = customer_id;
            this.page_size = pageSize;
            this.start = start;
        }

        int customer_id;

        int page_size;

        int start;
    }

    public static class ShopInfoResponse extends YmtResponse {

        int supply_num;


        CallInfoEntity call_info;

        CustomerInfo customer_info;

        List<SupplyRecommendEntity> supplies;

        public int getSupply_num() {
            return supply_num;
        }

        public CallInfoEntity getCall_info() {
            return call_info;
        }

        public CustomerInfo getCustomer_info() {
            return customer_info;
        }

        /**
         * Returns the list as held, which is null if it was never set.
         */
        public List<SupplyRecommendEntity> getSupplies() {
            return supplies;
        }
    }

    public static class AssessmentsResponse extends YmtResponse {

        int assessment_num;

        List<AssessmentInfo> assessments;

        public int getAssessment_num() {
            return assessment_num;
        }

        public List<AssessmentInfo> getAssessments() {
            return assessments;
        }
    }

    /**
     * 速配买家信息统计
     */
    public static class SupplyStatisticsRequestV5 extends ShopRequest {
    }

    public static class SupplyStatisticsResponseV5 extends YmtResponse {

        public int contact_num;
        public int view_num;
        public String url;

    }

}
