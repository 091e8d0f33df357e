/*
 * Supply page detail: product info, merchant info, the supplier's customer id and related
 * supplies, one of which may be flagged as current.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.ArrayList;

public class SupplyDetailEntity {
    private int supplier_customer_id;

    private ProductInfo product_info;
    private MerchantInfo merchant_info;
    /**
     * Null until set. getCurrSupply iterates it directly, so it must be set before that call.
     */
    private ArrayList<SuppliyEntity> supplies;

    public ProductInfo getProduct_info() {
        return product_info;
    }

    public void setProduct_info(ProductInfo product_info) {
        this.product_info = product_info;
    }

    public ArrayList<SuppliyEntity> getSupplies() {
        return supplies;
    }

    public void setSupplies(ArrayList<SuppliyEntity> supplies) {
        this.supplies = supplies;
    }

    public MerchantInfo getMerchant_info() {
        return merchant_info;
    }

    public void setMerchant_info(MerchantInfo merchant_info) {
        this.merchant_info = merchant_info;
    }

    /**
     * Returns the first supply whose is_current flag is 1, or null when none is flagged.
     */
    public SuppliyEntity getCurrSupply() {
        SuppliyEntity entity = null;
        for (SuppliyEntity supply : supplies) {
            if (supply.getIs_current()) {
                return supply;
            }
        }
        return entity;
    }

    public int getSupplier_customer_id() {
        return supplier_customer_id;
    }

    public void setSupplier_customer_id(int supplier_customer_id) {
        this.supplier_customer_id = supplier_customer_id;
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing SupplyDetailEntity.
     */
    public class ProductInfo {
        private String product_id;// "品种ID"
        private String name;//"品种名称"

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
