/*
 * Serializable holder for the logistics options and packaging unit codes offered in supply and
 * purchase configuration.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyPurchaseConfigAgriResEntity implements Serializable{
    public ArrayList<SupplyPurchaseOptionEntity> logistics_options;//物流选项
    public ArrayList<Integer> packaging_units;//包装单位
}
