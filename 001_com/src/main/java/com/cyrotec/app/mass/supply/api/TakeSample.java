/*
 * Declares request and response pairs for four sample calls: an amount query, a publish check, a
 * sample list and sample publishing. Each request names its path in @Post and is typed by
 * YmtRequest with its response, and three of the four responses add no fields.
 */
package com.cyrotec.app.mass.supply.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.supply.apiEntity.MySampleEntity;

import java.util.List;

public class TakeSample {

    @Post("jy/v12/supply/get_sample_amt")
    public static class GetSampleAmtRequest extends YmtRequest<GetSampleAmtResponse> {
    }

    public static class GetSampleAmtResponse extends YmtResponse {
    }


    @Post("jy/v12/supply/check_sample")
    public static class CheckSampleCanPublishRequest extends YmtRequest<CheckSampleCanPublishResponse> {
        public CheckSampleCanPublishRequest(long supply_id) {
            this.supply_id = supply_id;
        }

        /**
         * Private, set only through the constructor.
         */
        private long supply_id;
    }


    public static class CheckSampleCanPublishResponse extends YmtResponse {
    }


    @Post("jy/v12/supply/list_sample")
    public static class MySamplesListRequest extends YmtRequest<MySamplesListResponse> {
    }

    public static class MySamplesListResponse extends YmtResponse {
        @Nullable
        public List<MySampleEntity> list;
    }

    @Post("jy/v12/supply/publish_sample")
    public static class PublishSampleRequest extends YmtRequest<PublishSampleResponse> {
        /**
         * Per the note, unit codes run from 0 for kilograms to 4 for head counts.
         */
        public int weight_unit;//样本重量单位,0=公斤，1=斤，2=件，3=只，4=头

        public int sample_days;// 天数

        public long stock; //提供份数

        public long supply_id;

        public long weight;//样本重量

        /**
         * Argument order differs from the field order. stock and weight are both long, so swapping
         * them at a call site still compiles.
         */
        public PublishSampleRequest(long supply_id, long stock, long weight, int weight_unit, int sample_days) {
            this.supply_id = supply_id;
            this.stock = stock;
            this.weight = weight;
            this.weight_unit = weight_unit;
            this.sample_days = sample_days;
        }
    }

    public static class PublishSampleResponse extends YmtResponse {
    }
}
