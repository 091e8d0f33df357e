/*
 * Request and response types for store orders: creating an order from a SKU list with coupon
 * options, and starting a cycle signing for one SKU. Each request carries an HTTPS POST path in
 * its @Post annotation and is typed by its response class, whose result or data field may be null.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.CycleSignResultEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MarketCreateOrderResultEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MarketCreateOrderSkuInfoEntity;

import java.util.List;

public class MarketApi {
    @Post(useHttps = true, value = "crm-store-core/store/order/create/v2")
    public static class MarketCreateOrderRequest extends YmtRequest<MarketCreateOrderResponse> {
        public List<MarketCreateOrderSkuInfoEntity> skuInfos;
        @Nullable
        public String[] targetIds;
        public String couponId;
        public boolean autoUseCoupon;

        public MarketCreateOrderRequest(List<MarketCreateOrderSkuInfoEntity> skuInfos, String targetId, String couponId, boolean autoUseCoupon) {
            this.skuInfos = skuInfos;
            // The single target id is wrapped in a one-element array; a null targetId still gives
            // an array of length 1 holding null.
            targetIds = new String[1];
            targetIds[0] = targetId;
            this.couponId = couponId;
            this.autoUseCoupon = autoUseCoupon;
        }
    }

    public static class MarketCreateOrderResponse extends YmtResponse {
        @Nullable
        public MarketCreateOrderResultEntity result;
    }

    @Post(useHttps = true, value = "crm-store-core/store/order/signing")
    public static class CycleSignRequest extends YmtRequest<CycleSignResponse> {
        public long sku_id;

        public CycleSignRequest(long sku_id) {
            this.sku_id = sku_id;
        }
    }

    public static class CycleSignResponse extends YmtResponse {
        @Nullable
        public CycleSignResultEntity data;
    }
}
