/*
 * Holds a list of supply entries for a card. Each entry is an inner-class object with its own
 * image, text, price, link and tag list.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.TagViewEntity;

import java.util.List;

/**
 * 接收、发送方采购助手卡片
 */
public class PurchaseAssistantMeta {

    public List<SupplyAssistantEntity> supplys;

    /**
     * A non-static inner class, so Java code must create it through an enclosing
     * PurchaseAssistantMeta, as outer.new SupplyAssistantEntity().
     */
    public class SupplyAssistantEntity {
        @Nullable
        public String supply_img;
        @Nullable
        public String supply_name;
        @Nullable
        public String supply_txt;
        @Nullable
        public String price;
        /**
         * price_unit and product_id are primitives: they start at 0 and can never hold null.
         */
        @Nullable
        public int price_unit;
        @Nullable
        public String supply_url;
        @Nullable
        public String source;
        @Nullable
        public String address;
        @Nullable
        public long product_id;
        @Nullable
        public List<TagViewEntity> operation_tags_v3;
    }

}
