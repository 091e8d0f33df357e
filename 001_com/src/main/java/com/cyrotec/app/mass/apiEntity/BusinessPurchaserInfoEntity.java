/*
 * Describes one purchaser business entry, keyed by purchaser_type_id, that may hold a market,
 * another purchaser, or neither, with nested inner classes for the market, its main products and
 * the other purchaser. equals first requires the type ids to match. Then the market ids decide, or
 * the purchaser ids decide when there is no market. PurchaserEntity has its own equals and
 * hashCode built on its id and business type.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.ArrayList;
import java.util.List;

public class BusinessPurchaserInfoEntity {
    public String purchaser_type_id;//采购商业务类型id
    public BusinessMarketInfoEntity market_info;//市场
    public PurchaserEntity other_purchaser_info;//其他采购商

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        BusinessPurchaserInfoEntity that = (BusinessPurchaserInfoEntity) o;
        // Type ids are compared null-safely, so two null type ids count as equal.
        if (purchaser_type_id == null) {
            if (that.purchaser_type_id != null) return false;
        } else if (!purchaser_type_id.equals(that.purchaser_type_id)) return false;

        // with a market set, only the market ids are compared
        if (market_info != null) {
            // Example: a market_id of "12" on both sides gives true whatever other_purchaser_info
            // holds, while a null market_id on the other side gives false.
            return that.market_info != null && that.market_info.market_id != null && that.market_info.market_id.equals(this.market_info.market_id);
        }
        // Reached only when this entry has no market, so an entry with a market never equals one
        // without.
        if (that.market_info != null) return false;

        // With neither side holding a market, the purchaser ids decide; two null purchaser objects
        // also count as equal.
        if (other_purchaser_info == null) {
            return that.other_purchaser_info == null;
        }
        return that.other_purchaser_info != null && that.other_purchaser_info.purchaser_id != null && that.other_purchaser_info.purchaser_id.equals(this.other_purchaser_info.purchaser_id);
    }

    /**
     * This is an inner class, not a static one, so each instance needs an enclosing
     * BusinessPurchaserInfoEntity; its string fields start as empty strings rather than null.
     */
    public class BusinessMarketInfoEntity {
        public class MarketMainProduct {
            public String merchant_num = "";//商户数量
            public long product_id;//经营主打产品id
        }

        public String market_name = "";//市场名称
        public String market_id = "";//市场id
        public List<MarketMerchantEntity> market_merchant;//市场商户
        public String market_more_merchant_num = "";//市场其他商户数量
        public List<MarketMainProduct> market_main_product;//市场主打产品
    }

    public class PurchaserEntity {
        public String purchaser_id;//采购商id
        public String purchaser_name = "";//采购商名称
        public String purchaser_address = "";//采购商地址
        public String purchaser_logo_url = "";//采购商logo
        public String annual_amount = "";//预计采购金额
        public int business_user_type_id;//采购商业务类型id
        public String customer_id = "";//会员id
        public String customer_type = "";//会员类型
        public String user_type = "";//用户类型
        public ArrayList<ProvisionProductEntity> purchaser_products;//经营主打产品
        public String comment = "";//经营补充说明
        public int rating;//星级

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PurchaserEntity that = (PurchaserEntity) o;
            // Two purchasers match on the business type id and purchaser_id together; purchaser_id
            // is dereferenced here and in hashCode, so it must be set before an instance is
            // compared or hashed.
            return business_user_type_id == that.business_user_type_id && purchaser_id.equals(that.purchaser_id);
        }

        @Override
        public int hashCode() {
            // Example: a purchaser_id with hash h and type 3 gives 31 * h + 3, built from the same
            // two fields that equals reads.
            int result = purchaser_id.hashCode();
            result = 31 * result + business_user_type_id;
            return result;
        }
    }
}
