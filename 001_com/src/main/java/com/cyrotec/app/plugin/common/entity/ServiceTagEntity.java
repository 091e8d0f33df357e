/*
 * Serializable spec entry with an option list, name, description and link. Its identity rests on
 * spec_id alone, so two entries with the same spec_id but different options count as equal and
 * replace each other in hash sets and maps.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class ServiceTagEntity implements Serializable {
    public int spec_id;
    public int spec_option_type;
    public int input_type;
    @Nullable
    public String spec_name;
    @Nullable
    public List<SupplyPurchaseOptionEntity> options;
    @Nullable
    public String desc;
    @Nullable
    public String target_url;

    public ServiceTagEntity(int spec_id, List<SupplyPurchaseOptionEntity> options) {
        this.spec_id = spec_id;
        this.options = options;
    }

    public ServiceTagEntity() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // 类型必须完全相同，子类不视为相等
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ServiceTagEntity entity = (ServiceTagEntity) o;
        return spec_id == entity.spec_id;
    }

    @Override
    public int hashCode() {
        // Returns spec_id itself, which keeps hashCode in step with equals; spec_id 7 hashes to 7.
        return spec_id;
    }


}
