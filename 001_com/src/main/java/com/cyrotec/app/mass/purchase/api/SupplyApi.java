/*
 * Requests the user's supply list, either as one page filtered by on_sale or as a single product.
 * The reply holds three on_sale integers and an item list that may be null.
 */
package com.cyrotec.app.mass.purchase.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntity.BidMySupplyProductItemEntity;

import java.util.List;

public class SupplyApi {

    @Post(value = "supply_mgr/v11/supply/list_supply", background = false)
    public static class GetSupplyListRequestV5 extends YmtRequest<GetSupplyListRequestV5ResponseV5> {
        public long on_sale;//是否上架
        public int product_id;//商品ID，查单个商品时需要
        public int start;//分页起始值
        public int page_size;//每页显示条数

        /**
         * Paged form: product_id stays 0, and the int on_sale widens into the long field.
         */
        public GetSupplyListRequestV5(int on_sale, int start, int page_size) {
            this.on_sale = on_sale;
            this.start = start;
            this.page_size = page_size;
        }

        /**
         * 获取单个商品
         * @param product_id 单个商品ID
         */
        public GetSupplyListRequestV5(int product_id){
            // Sets on_sale to 1, start to 0 and page_size to 10, so one call fetches the first
            // page for that product.
            this.on_sale = 1;
            this.start = 0;
            this.page_size = 10;
            this.product_id = product_id;
        }
    }

    public static class GetSupplyListRequestV5ResponseV5 extends YmtResponse {
        public int on_sale_1;
        public int on_sale_2;
        public int on_sale_3;
        @Nullable
        public List<BidMySupplyProductItemEntity> list;
    }
}
