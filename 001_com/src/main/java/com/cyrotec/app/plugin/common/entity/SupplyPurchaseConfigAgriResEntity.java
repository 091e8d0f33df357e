package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pairs a list of integer packaging units with a list of logistics options; either may be null.
 */
public class SupplyPurchaseConfigAgriResEntity implements Serializable {
    public ArrayList<Integer> packaging_units; //包装单位
    public ArrayList<SupplyPurchaseOptionEntity> logistics_options; //物流选项
}
