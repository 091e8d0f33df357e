/*
 * Groups two nested data holders under a class that adds nothing to BaseDisplay itself.
 * PurchaseNote has public purchase fields, and RightsInfo has two private counts.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class CallMatchEntity extends BaseDisplay {

    /**
     * Static nested, so instances are created without a CallMatchEntity, and every field is public
     * and read directly.
     */
    public static class PurchaseNote {

        public String displayName;

        /***
         * customerId:大客户id
         * companyName:公司名称
         * type:求购类型
         * productId：求购的产品id
         * purchaseId：求购的id
         * purchaseAmount：求购的数量
         * categoryName：品种
         * categoryId：类目id
         * supplyImg：求购的图片
         */
        public long customerId;
        public String companyName;
        public String type;
        public long productId;
        public long purchaseId;
        public String purchaseAmount;
        public String categoryName;
        public long categoryId;
        public String supplyImg;
    }

    public static class RightsInfo {
        /***
         * 权益信息
         */
        private int remainCount;
        private int last7DayCount;
    }
}
