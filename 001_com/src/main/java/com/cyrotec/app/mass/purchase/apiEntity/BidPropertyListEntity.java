/*
 * Serializable description of one spec: its name, layout and option types, nullable id, unit and
 * option list. The fixed serialVersionUID keeps serialized forms readable after compatible class
 * changes.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class BidPropertyListEntity implements Serializable {
    private static final long serialVersionUID = 5296798577248765673L;

    @Nullable
    public String name;
    public int spec_layout_type;
    @Nullable
    public Long spec_id;
    @Nullable
    public List<com.cyrotec.app.plugin.common.entity.PropertyOptionEntityV5> options;
    @Nullable
    public String unit;
    public int spec_option_type;
}
