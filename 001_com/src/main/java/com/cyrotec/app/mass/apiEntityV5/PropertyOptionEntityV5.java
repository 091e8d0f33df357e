/*
 * A selectable property value, identified by id alone, that renders itself as text with a unit,
 * either as a single value or as a range.
 */
package com.cyrotec.app.mass.apiEntityV5;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 属性可选值实体
 */
public class PropertyOptionEntityV5 implements Serializable {
  public long id;
  public String min_value;//eg : 1
  public String max_value;//eg : 10
  public int value_type;//1 - 单值 2 - 范围

  public PropertyOptionEntityV5(long id, String min_value, String max_value, int value_type) {
    this.id = id;
    this.min_value = min_value;
    this.max_value = max_value;
    this.value_type = value_type;
  }

  public PropertyOptionEntityV5() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PropertyOptionEntityV5 that = (PropertyOptionEntityV5) o;

    // Only id counts, so options with the same id but different bounds or types are equal.
    return id == that.id;

  }

  @Override
  public int hashCode() {
    return (int) (id ^ (id >>> 32));
  }

  public String getValue(String unit) {
    // A null or empty unit becomes an empty string, so no stray text is appended.
    unit = TextUtils.isEmpty(unit) ? "" : unit;
    if (value_type == 1) {//1表示单个数值，取min_value
      return min_value + unit;
    } else {
      // Any value_type other than 1 takes this range path. max_value is checked before min_value,
      // so bounds of 0 and 0 give 0 plus the unit and 以上. A min of 1, a max of 10 and the unit kg
      // give 1~10kg.
      if ("0".equals(max_value)) {//范围最大值为0表示没有最大值
        return min_value + unit + "以上";
      } else if ("0".equals(min_value)) {//范围最小值为0表示没有最小值
        return max_value + unit + "以下";
      } else {//2表示范围
        return min_value + "~" + max_value + unit;
      }
    }
  }
}
