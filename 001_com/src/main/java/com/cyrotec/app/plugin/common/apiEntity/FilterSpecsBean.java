package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 选中规格 id
 *
 *
 */
public class FilterSpecsBean implements Serializable {
    /**
     * Equality and hash use spec_id only, so beans with different options collide in sets and
     * maps.
     */
    public long spec_id;//规格 key id
    public List<Integer> options = new ArrayList<>();//规格 value 索引

    /**
     * 判断两个规格 key 是否相等
     *
     * @param o 新规格
     * @return true:规格 key 相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterSpecsBean bean = (FilterSpecsBean) o;
        return spec_id == bean.spec_id;
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits; spec_id 4294967297 hashes to 1, still consistent with
        // equals.
        return (int) spec_id;
    }
}
