/*
 * One value of a spec, either a single value or a min/max range. equals and hashCode use the id
 * alone, and getValue formats the value with a unit for display.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 规格 具体值属性列表
 */

public class PropertyOptionEntityV5 implements Serializable {
    /**
     * 选项属性 id
     */
    public long id;
    /**
     * 范围值最小值
     */
    @Nullable
    public String min_value;
    /**
     * 范围值最大值
     */
    @Nullable
    public String max_value;
    /**
     * 值类型
     */
    public int value_type;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PropertyOptionEntityV5 that = (PropertyOptionEntityV5) obj;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * 获取自定义的值字段
     */

    public String getValue(@Nullable String unit) {

        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }

        // Value type 1 shows min_value only. Otherwise a max of "0" means open above and a min of
        // "0" means open below. With unit "kg": min "10" and max "0" give "10kg以上"; min "0" and
        // max "20" give "20kg以下"; min "10" and max "20" give "10~20kg". Max is checked first, so
        // min and max both "0" give "0kg以上".
        if (this.value_type == 1) {
            return this.min_value + unit;
        } else if ("0".equals(this.max_value)) {
            return this.min_value + unit + "以上";
        } else if ("0".equals(this.min_value)) {
            return this.max_value + unit + "以下";
        } else {
            return this.min_value + "~" + this.max_value + unit;
        }
    }

    public PropertyOptionEntityV5(long id, String min_value, String max_value, int value_type) {
        this.id = id;
        this.min_value = min_value;
        this.max_value = max_value;
        this.value_type = value_type;
    }

    public PropertyOptionEntityV5() {

    }

}
