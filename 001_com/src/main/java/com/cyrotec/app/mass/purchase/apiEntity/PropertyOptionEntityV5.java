/*
 * One spec option identified by id, whose min and max value strings getValue renders into a label.
 * Equality and hashing use the id alone.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PropertyOptionEntityV5 implements Serializable {

    public PropertyOptionEntityV5() {

    }

    public PropertyOptionEntityV5(long id, String min_value, String max_value, int value_type) {
        this.id = id;
        this.min_value = min_value;
        this.max_value = max_value;
        this.value_type = value_type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PropertyOptionEntityV5 that = (PropertyOptionEntityV5) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public long id;
    public @Nullable String min_value;
    public @Nullable String max_value;
    public int value_type;

    /**
     * value_type 1 shows min_value plus the unit. Otherwise, a max of "0" gives min plus unit plus
     * "以上", a min of "0" gives max plus unit plus "以下", and anything else gives a range such as
     * "2~5kg". A null or empty unit becomes "", and a null min or max prints as "null".
     */
    public String getValue(String unit) {

        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }

        if (value_type == 1) {
            return min_value + unit;
        } else {
            if ("0".equals(this.max_value)) {
                return min_value + unit + "以上";
            } else if ("0".equals(this.min_value)) {
                return max_value + unit + "以下";
            } else {
                return min_value + "~" + max_value + unit;
            }
        }
    }

}
