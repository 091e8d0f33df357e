/*
 * Holds one option value as a min/max pair with a value type, formats it with a unit, and compares
 * by id alone.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import java.io.Serializable;

/***
 * 每一个具体的值对象属性，， e.g。 毛色纯正
 */
public class PropertyOptionEntityV5 implements Serializable {
    public long id;
    public String min_value;
    public String max_value;
    public int value_type;// 1 表示单值，只取 min_value
    public PropertyOptionEntityV5() {
    }

    public PropertyOptionEntityV5(long id, String min_value, String max_value, int value_type) {
        this.id = id;
        this.min_value = min_value;
        this.max_value = max_value;
        this.value_type = value_type;
    }

    /****
     * 返回具体属性的值描述
     * @param unit
     * @return
     */
    public String getValue(String unit) {
        // Null and empty units both become "", so no "null" text comes from the unit.
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        if(value_type == 1){
            return min_value + unit;
        }
        // The max check runs first, so when both bounds are "0" the result is "0" plus unit plus
        // 以上; e.g. min "10", max "0", unit "kg" gives "10kg以上", and min "2", max "3" gives
        // "2~3kg".
        if ("0".equals(max_value)) {
            return min_value + unit + "以上";
        } else if("0".equals(min_value)){
            return max_value + unit + "以下";
        } else {
            return min_value + "~" + max_value + unit;
        }

    }

    @Override
    public boolean equals(Object obj) {
       if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        final PropertyOptionEntityV5 other = (PropertyOptionEntityV5) obj;
        // Only id decides equality; two options with different bounds but the same id are equal.
        if (id != (other.id))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves; e.g. id 0x100000002
        // gives 1 ^ 2 = 3.
        return (int) (id ^ (id >>> 32));
    }
}
