/*
 * Holds one spec with its options and turns them into display text through each option's getValue.
 * toStrDetail joins the option values alone, while toStrProperty puts the spec name in front of
 * them.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 品种详情品类数据
 */
public class PropertyItemEntity implements Serializable {

    public PropertyItemEntity() {

    }

    public PropertyItemEntity(long spec_id, List<PropertyOptionEntityV5> options) {
        this.spec_id = spec_id;
        this.options = options;

    }


    public long spec_id;
    public @Nullable
    List<PropertyOptionEntityV5> options;
    public @Nullable
    String name;
    public @Nullable
    String unit;
    public int spec_option_type;

    /**
     * Joins non-null option values with single spaces and drops the last space. For example, with
     * unit "kg", options 2–5 and 10–0 give "2~5kg 10kg以上". A null unit is replaced by "" in the
     * field itself. Null or empty options, or options that are all null, give "".
     */
    public String toStrDetail() {
        StringBuilder sb = new StringBuilder();

        if (options != null && options.size() > 0) {
            if (unit == null) {
                unit = "";
            }
            for (PropertyOptionEntityV5 optionEntity : options) {
                if (optionEntity != null) {
                    sb.append(optionEntity.getValue(unit));
                    sb.append(" ");
                }
            }
            // 去掉末尾多余的空格
            if (sb.length() >= 1) {
                sb.setLength(sb.length() - 1);
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Returns "" when name is null. Null options give the name alone, and the trailing space is
     * kept.
     */
    public String toStrProperty() {
        StringBuilder sb = new StringBuilder();

        if (name == null) {
            return "";
        }
        sb.append(name);
        sb.append(" ");
        if (options == null) {
            return sb.toString();
        }
        for (PropertyOptionEntityV5 optionEntity : options) {
            if (optionEntity != null) {
                // unit may still be null here; getValue treats null as "".
                sb.append(optionEntity.getValue(unit));
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}
