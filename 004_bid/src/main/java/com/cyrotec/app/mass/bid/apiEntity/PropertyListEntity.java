/*
 * Serializable description of one property spec: name, spec_id, options, option and layout types,
 * and unit. spec_id is a boxed Long and can be null.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import com.cyrotec.app.mass.apiEntity.PropertyOptionEntityV5;

import java.io.Serializable;
import java.util.List;

public class PropertyListEntity implements Serializable {
    private static final long serialVersionUID = 5296798577248765673L;
    public String name;
    public Long spec_id;
    public List<PropertyOptionEntityV5> options;
    public int spec_option_type;
    public int spec_layout_type;
    public String unit;
}
