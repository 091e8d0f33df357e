/*
 * Requests the spec data for one product by product_id. The reply holds brands, property lists,
 * package units and price units, and any of the four may be null.
 */
package com.cyrotec.app.mass.purchase.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;

import java.util.List;

public class ProductApi {

    @Post(value = "cp/v1/product/get-spec", background = false)
    public static class GetProductPropertyRequestV5 extends YmtRequest<GetProductPropertyResponseV5> {
        public long product_id;//查属性的商品ID

        public GetProductPropertyRequestV5(long product_id) {
            this.product_id = product_id;
        }
    }

    public static class GetProductPropertyResponseV5 extends YmtResponse {
        @Nullable
        public List<IdNameEntity> agrc_brands;
        @Nullable
        public List<PropertyListEntity> properties;//属性列表
        @Nullable
        public List<Integer> package_units;//产品包装规格单位
        @Nullable
        public List<Integer> price_items;//价格单位
    }
}
