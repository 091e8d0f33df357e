/*
 * Spec entry with an id, a name, a unit and a list of PropertyOptionEntityV5 options, serializable
 * both through Java serialization and as a Parcelable. toStrDetail and toStrProperty build display
 * text by calling getValue(unit) on each non-null option and joining the results with spaces.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 规格实体类 options 设置多个 选项为了之后 分组
 */
public class PropertyItemEntity implements Serializable, Parcelable {

    public long spec_id;
    @Nullable
    public List<PropertyOptionEntityV5> options;

    @Nullable
    public String unit;

    @Nullable
    public String name;

    public int spec_option_type;

    public PropertyItemEntity() {

    }


    public String toStrDetail() {
        StringBuilder builder = new StringBuilder();
        if (options != null && options.size() > 0) {
            // Assigns "" to the unit field itself, so the object stays changed after this call.
            if (unit == null) unit = "";        //后台可能给空的单位
            for (PropertyOptionEntityV5 entity : options) {
                if (entity == null) {
                    continue;
                }
                builder.append(entity.getValue(unit)).append(" ");
            }
            // Drops the trailing space after the last value, so options giving "5kg" and "10kg"
            // produce "5kg 10kg". If every option is null the builder stays empty and "" is
            // returned.
            if (builder.length() >= 1) {
                return builder.substring(0, builder.length() - 1);
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns "" when name is null. Otherwise it returns the name followed by each option value,
     * each with a trailing space, so the result ends with a space, for example "Size 5kg ". unit
     * is passed unchanged, and getValue treats null as "".
     */
    public String toStrProperty() {
        StringBuilder builder = new StringBuilder();
        if (name == null) {
            return "";
        } else {
            builder.append(name).append(" ");
        }
        if (options == null) {
            return builder.toString();
        }
        for (PropertyOptionEntityV5 entity : options) {
            if (entity == null) {
                continue;
            }
            builder.append(entity.getValue(unit)).append(" ");
        }
        return builder.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.spec_id);
        dest.writeList(this.options);
        dest.writeString(this.unit);
        dest.writeString(this.name);
        dest.writeInt(this.spec_option_type);
    }

    public PropertyItemEntity(long spec_id, List<PropertyOptionEntityV5> options) {
        this.spec_id = spec_id;
        this.options = options;
    }

    /**
     * Always fills a new list, so options comes back non-null; a null list written by
     * writeToParcel reads back as an empty one. Fields are read in the order they were written.
     */
    protected PropertyItemEntity(Parcel in) {
        this.spec_id = in.readLong();
        this.options = new ArrayList<PropertyOptionEntityV5>();
        in.readList(this.options, PropertyOptionEntityV5.class.getClassLoader());
        this.unit = in.readString();
        this.name = in.readString();
        spec_option_type = in.readInt();
    }

    public static final Creator<PropertyItemEntity> CREATOR = new Creator<PropertyItemEntity>() {
        @Override
        public PropertyItemEntity createFromParcel(Parcel source) {
            return new PropertyItemEntity(source);
        }

        @Override
        public PropertyItemEntity[] newArray(int size) {
            return new PropertyItemEntity[size];
        }
    };
}
