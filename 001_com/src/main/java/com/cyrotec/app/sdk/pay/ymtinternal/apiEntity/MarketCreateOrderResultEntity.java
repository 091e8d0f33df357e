/*
 * Result of creating a market order: the order details paired with the signing payload used for
 * payment.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.sdk.pay.entity.OrderSignEntity;

public class MarketCreateOrderResultEntity {

    public MarketOrder order;
    public OrderSignEntity payload;

    /**
     * Non-static inner class, so each MarketOrder instance holds a reference to an enclosing
     * result object.
     */
    public class MarketOrder {
        /**
         * 是否支持一键签约
         */
        public int auto_signing;
        public String order_info;
        @Nullable
        public String order_id;
        public long price; //实际支付价格/分/
        @Nullable
        public String pay_type;
        @Nullable
        public String trans_category;
        /**
         * 商户号
         */
        @Nullable
        public String merchant_id;

        public String marketingButtonDesc;

        public String marketingCouponDesc;

        public String backImg;

        public int couponPrice;

    }
}
