/*
 * Declares three logistics calls: loading the truck length and type filter options, loading the
 * expected loading time options, and publishing a request for trucks. The two config requests
 * carry no parameters. The publish request takes all its values from a LogisPublishEntity in its
 * constructor, and skips values the entity marks as not filled in.
 */
package com.cyrotec.app.mass.purchase.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntity.LogisPublishEntity;
import com.cyrotec.app.mass.purchase.apiEntity.LogisTimeEntity;
import com.cyrotec.app.mass.purchase.apiEntity.LogisTruckSizeOrTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class LogisticalApi {


    /**
     * 车辆筛选配置项.即车长以及车型
     */
    @Post(value = "/logistics/v1/list_truck_config")
    public static class TruckConfigRequest extends YmtRequest<TruckConfigResponse> {

    }

    /**
     * All fields are Nullable, so any option block may be absent from the reply.
     */
    public static class TruckConfigResponse extends YmtResponse {
        @Nullable
        public String title;
        @Nullable
        public LogisTruckSizeOrTypeEntity truck_size;
        @Nullable
        public LogisTruckSizeOrTypeEntity truck_type;
    }


    /**
     * 获取期望时间配置项
     */
    @Post(value = "/logistics/v1/expect_load_time")
    public static class TimeConfigRequest extends YmtRequest<TimeConfigResponse> {

    }

    public static class TimeConfigResponse extends YmtResponse {
        /**
         * These start as an empty string and an empty list rather than null, unlike the fields of
         * TruckConfigResponse.
         */
        public String title = "";
        public List<LogisTimeEntity> expect_time = new ArrayList<>();
    }


    /**
     * 车源发布
     */
    @Post(value = "/logistics/v1/publish_logis")
    public static class TruckPublishRequest extends YmtRequest<TruckPublishResponse> {
        private long source_adcode;//货源地
        private long dest_adcode;//目的地
        private List<Long> truck_size;//车长
        private List<Long> truck_type;//车型
        private String goods;//货物
        private long weight;//重量
        private @Nullable
        String remarks;//备注
        private String expect_time;//发货日期
        private long time_interval;//车辆搜索时间范围

        private long transport_price;//运费价格

        /**
         * Scalar values are copied once, here, so changing the entity afterwards does not change
         * them in this request.
         */
        public TruckPublishRequest(LogisPublishEntity publishEntity) {
            //地址
            source_adcode = publishEntity.getSource_adcode();
            dest_adcode = publishEntity.getDest_adcode();


            //车辆
            truck_size = publishEntity.getTruck_size();
            truck_type = publishEntity.getTruck_type();

            //货物
            goods = publishEntity.getGoods();
            weight = publishEntity.getWeight();
            // Empty or null remarks leave the field null instead of storing an empty string.
            if (!TextUtils.isEmpty(publishEntity.getRemarks())) {
                remarks = publishEntity.getRemarks();
            }

            //日期
            expect_time = publishEntity.getExpect_time();
            time_interval = publishEntity.getTime_interval();

            //运费，-1 表示未填写
            if (publishEntity.getTransport_price() != -1) {
                // A price of 500 is stored as 500, while -1 leaves transport_price at its default
                // of 0.
                transport_price = publishEntity.getTransport_price();
            }
        }
    }

    public static class TruckPublishResponse extends YmtResponse {
        public long id;//返回标识ID
    }
}
