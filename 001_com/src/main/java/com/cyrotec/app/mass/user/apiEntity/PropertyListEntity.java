/*
 * Serializable holder for a property list entry: name, unit, a boxed spec_id that can be null, two
 * type ints and the options list.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.PropertyOptionEntityV5;

import java.io.Serializable;
import java.util.List;

public class PropertyListEntity implements Serializable {
    /**
     * Pinned so that stored serialized forms keep matching after compatible edits to the class.
     */
    private static final long serialVersionUID = 5296798577248765673L;
    @Nullable
    public String name;
    @Nullable
    public String unit;
    @Nullable
    public Long spec_id;
    public int spec_option_type;
    public int spec_layout_type;
    @Nullable
    public List<PropertyOptionEntityV5> options;
}
