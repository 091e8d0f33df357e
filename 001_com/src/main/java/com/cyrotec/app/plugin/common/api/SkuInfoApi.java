/*
 * Requests a short view of one supply by supply_id. The reply holds the supply's name, moq, cover
 * image and SKU entries.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.SkuItemEntity;

import java.util.List;

/**
 * sku列表简化请求
 */
public class SkuInfoApi {

    /**
     * 获得供应sku
     */
    @Post(value = "/supply_mgr/v1/supply_lite_info")
    public static class SupplyLiteRequest extends YmtRequest<SupplyLiteResponse> {

        /**
         * The only field this request sends.
         */
        public long supply_id;
        public SupplyLiteRequest(long supply_id)
        {
            this.supply_id =supply_id;
        }
    }

    public static class SupplyLiteResponse extends YmtResponse {
        public long supply_id;
        public @Nullable
        String  supply_name;
        public long moq;
        public @Nullable String cover_image;
        public List<SkuItemEntity> supplies_sku;
    }
}
