/*
 * Serializable holder for packaging figures: net weight with a unit string, package amount and an
 * integer package unit.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PackagingEntity implements Serializable {
    public int net_weight;  //重量

    @Nullable
    public String net_weight_unit;  //重量单位

    public int package_amount;  //包装量

    public int package_unit;
}
