/*
 * Holds one spec entry with its options, name and unit, and renders them as display strings. Both
 * formatting methods pass unit to each option's getValue. toStrDetail writes an empty string into
 * a null unit, so calling it first changes what a later toStrProperty passes.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.PropertyOptionEntityV5;

import java.io.Serializable;
import java.util.List;

public class PropertyItemEntity implements Serializable {
    public long spec_id;
    @Nullable
    public List<PropertyOptionEntityV5> options;
    @Nullable
    public String name;
    @Nullable
    public String unit;

    public PropertyItemEntity() {
    }

    public PropertyItemEntity(long spec_id, List<PropertyOptionEntityV5> options) {
        this.spec_id = spec_id;
        this.options = options;
    }

    /**
     * Joins getValue(unit) of each non-null option with single spaces; null or empty options give
     * an empty string. With two options whose values are A and B, the builder holds "A B " and the
     * last space is cut, giving "A B".
     */
    public String toStrDetail() {
        StringBuilder stringBuilder = new StringBuilder();
        if (options == null || options.size() <= 0) {
            return "";
        }

        // Replaces a null unit on the object itself, not only locally, so unit stays empty for
        // later calls.
        if (unit == null) {
            unit = "";
        }
        for (PropertyOptionEntityV5 option : options) {
            if (option != null) {
                stringBuilder.append(option.getValue(unit)).append(" ");
            }
        }
        // Skipped when every option was null, since nothing was then appended.
        if (stringBuilder.length() >= 1) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    //转换为属性显示
    public String toStrProperty() {
        // Returns name followed by each non-null option value, each item ending in a space, so the
        // result keeps a trailing space. A null name gives an empty string, and null options give
        // only the name plus a space.
        StringBuilder stringBuilder = new StringBuilder();
        if (name == null) {
            return "";
        }
        stringBuilder.append(name).append(" ");
        if (options != null) {
            for (PropertyOptionEntityV5 option : options) {
                if (option != null) {
                    // Passes unit as stored, which may still be null here unless toStrDetail ran
                    // first.
                    stringBuilder.append(option.getValue(unit)).append(" ");
                }
            }
        }
        return stringBuilder.toString();
    }
}
