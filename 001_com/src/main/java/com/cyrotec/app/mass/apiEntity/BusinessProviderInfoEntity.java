/*
 * Holds a provider's own info together with the purchasers it serves, and gives the entity value
 * equality over those two fields. Each purchaser can render its products as one space-separated
 * string.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

import java.util.List;

/**
 * 无货源采购商：无货源供应商信息以及当前供应商服务的采购商信息
 */
public class BusinessProviderInfoEntity {
    public BusinessPurchaserInfoEntity.PurchaserEntity provider_info;
    public List<Purchaser> purchasers;

    private class Purchaser {
        public String purchaser_name;//采购商昵称
        public String purchaser_id;//采购商卖客编号
        public List<String> purchaser_products;//采购商采购的货品
        /**
         * Joins the non-empty product names with single spaces, so ["eggs", "", "duck"] gives
         * "eggs duck"; a null or empty list, or one holding only empty names, gives "".
         */
        public String toStringProducts(){
            StringBuffer sbf = new StringBuffer();
            if(this!=null&&purchaser_products!=null&&purchaser_products.size()>0){
                for(String name : purchaser_products){
                    if(!TextUtils.isEmpty(name)){
                        sbf.append(name).append(" ");
                    }
                }
                if(sbf.length()>0){
                    // Drops the space appended after the last name.
                    return sbf.substring(0,sbf.length()-1).toString();
                }
            }
            return "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BusinessProviderInfoEntity that = (BusinessProviderInfoEntity) o;

        if (provider_info != null ? !provider_info.equals(that.provider_info) : that.provider_info != null)
            return false;
        // List equality compares Purchaser elements with their inherited equals, which is
        // identity, since Purchaser does not override it.
        return purchasers != null ? purchasers.equals(that.purchasers) : that.purchasers == null;

    }

    @Override
    public int hashCode() {
        int result = provider_info != null ? provider_info.hashCode() : 0;
        result = 31 * result + (purchasers != null ? purchasers.hashCode() : 0);
        return result;
    }
}
