/*
 * Defines request and response pairs for two POST endpoints about comments on a supply's trades: a
 * paged list filtered by category with per-category counts, and a list of good comments. Each
 * request class names its path in @Post and its response type in the YmtRequest type parameter.
 */
package com.cyrotec.app.mass.supply.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.supply.apiEntity.TradingHistoryItemEntity;

import java.util.ArrayList;

public class EvaluationApi {

    @Post("uc/credit/user_comment/app_order_list.json")
    public static class TradingHistoryRequest extends YmtRequest<TradingHistoryResponse> {
        /**
         * The category field takes one of these five constants, from all comments through comments
         * with pictures.
         */
        public static final int CATEGORY_ALL = 0;
        public static final int CATEGORY_GOOD = 1;
        public static final int CATEGORY_MIDDLE = 2;
        public static final int CATEGORY_BAD = 3;
        public static final int CATEGORY_PIC = 4;
        private int category;
        private long supply_id;
        private int start;
        private int size;
        private long customer_id;

        /**
         * The argument order differs from the field order: supplyId comes first and customerId
         * comes last.
         */
        public TradingHistoryRequest(long supplyId, int category, int start, int size,long customerId) {
            this.category = category;
            this.start = start;
            this.size = size;
            this.supply_id = supplyId;
            this.customer_id=customerId;
        }
    }

    public static class TradingHistoryResponse extends YmtResponse {

        public int total;
        public float star;
        public int all_count;
        public long total_cost;
        public int good_count;
        public int normal_count;
        public int bad_count;
        public int media_count;
        /**
         * Nullable, so callers check it before iterating; the count fields above default to 0 when
         * absent.
         */
        @Nullable
        public ArrayList<TradingHistoryItemEntity> result;

    }

    @Post("uc/credit/user_comment/app_order_good.json")
    public static class TradingGoodEvaluationRequest extends YmtRequest<TradingGoodEvaluationResponse> {
        public long supply_id;

        public TradingGoodEvaluationRequest(long supplyId) {
            this.supply_id = supplyId;
        }
    }

    public static class TradingGoodEvaluationResponse extends YmtResponse {
        public int total;
        /**
         * Nullable, so callers check it before iterating.
         */
        @Nullable
        public ArrayList<TradingHistoryItemEntity> result;

    }
}
