/*
 * Declares two POST calls: one lists markets for a province, the other lists units for a product.
 * Each returns a nullable list of UnitEntity, under the key data for markets and the key result
 * for units.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.UnitEntity;

import java.util.List;

public class UnitApi {

    /**
     * 获取市场列表
     */
    @Post("jy/location/v2/market_list")
    public static class MarkListRequest extends YmtRequest<MarkListResponse> {
        public long province_id;
        /**
         * The constructor sets only the province. Unless a caller assigns these public fields
         * afterwards, 0 is sent for both city and county.
         */
        public long city_id = 0;
        public long county_id = 0;

        public MarkListRequest(long provinceId) {
            this.province_id = provinceId;
        }
    }

    public static class MarkListResponse extends YmtResponse {
        @Nullable
        public List<UnitEntity> data;

    }

    /**
     * 获取产品单位
     */
    @Post("cp/v1/units")
    public static class UnitsRequest extends YmtRequest<UnitsResponse> {
        public long product_id;
        public long get_main;

        public UnitsRequest(long productId) {
            this.product_id = productId;
            // Always set to 1 here. The flag is a long, not a boolean.
            this.get_main = 1;
        }
    }

    public static class UnitsResponse extends YmtResponse {
        @Nullable
        public List<UnitEntity> result;

    }
}
