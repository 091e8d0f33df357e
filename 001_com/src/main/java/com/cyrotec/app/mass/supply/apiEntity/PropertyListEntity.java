/*
 * Parcelable and Serializable entry for a spec form: nullable spec id, name, layout and option
 * types, option list and unit. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, which differs from the declaration order.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 供应商品属性表单实体类
 */

public class PropertyListEntity implements Serializable, Parcelable {
    /**
     * Fixed serialization version id; changing it breaks reading earlier serialized forms.
     */
    private static final long serialVersionUID = 5296798577248765673L;
    /**
     * 规格id
     */
    @Nullable
    public Long spec_id;
    /**
     * 属性名称
     */
    @Nullable
    public String name;
    /**
     * 规格展示类型
     */
    public int spec_layout_type;
    /**
     * 规格选项值类型
     */
    public int spec_option_type;
    /**
     * 具体规格值
     */
    @Nullable
    public List<PropertyOptionEntityV5> options;
    /**
     * 单位
     */
    @Nullable
    public String unit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Long so that a null spec_id survives the round trip, which
        // writeLong could not carry.
        dest.writeValue(this.spec_id);
        dest.writeString(this.name);
        dest.writeList(this.options);
        dest.writeString(this.unit);
        dest.writeInt(this.spec_layout_type);
        dest.writeInt(this.spec_option_type);
    }

    public PropertyListEntity() {
    }

    protected PropertyListEntity(Parcel in) {
        this.spec_id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        // A new list is filled from the parcel, so options reads back non-null even when it was
        // written as null.
        this.options = new ArrayList<PropertyOptionEntityV5>();
        in.readList(this.options, PropertyOptionEntityV5.class.getClassLoader());
        this.unit = in.readString();
        this.spec_layout_type = in.readInt();
        this.spec_option_type = in.readInt();
    }

    public static final Creator<PropertyListEntity> CREATOR = new Creator<PropertyListEntity>() {
        @Override
        public PropertyListEntity createFromParcel(Parcel source) {
            return new PropertyListEntity(source);
        }

        @Override
        public PropertyListEntity[] newArray(int size) {
            return new PropertyListEntity[size];
        }
    };
}
