/*
 * Serializable spec record with a nullable name, id, unit and option list, plus int layout and
 * option type codes. It uses the same serialVersionUID value as BidPropertyListEntity.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class PropertyListEntity implements Serializable {
    private static final long serialVersionUID = 5296798577248765673L;

    public @Nullable String name;
    public int spec_layout_type;
    public @Nullable Long spec_id;
    public @Nullable List<PropertyOptionEntityV5> options;
    public @Nullable String unit;
    public int spec_option_type;

}
