/*
 * Parcelable value object for one sub-option, holding an id, three display strings and a selection
 * flag. The parcel methods and CREATOR let instances travel between Android components, for
 * example as Intent extras.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class AdvanceSubOptionEntity implements Parcelable {
    public int option_id;

    @Nullable
    public String display_name;     // 选项值
    @Nullable
    public String detail;           // 选项详情
    @Nullable
    public String icon;             // 选项icon
    public boolean selected;

    /**
     * CREATOR is the static field Android looks up by name to rebuild single instances and arrays
     * from a parcel.
     */
    public static final Creator<AdvanceSubOptionEntity> CREATOR = new Creator<AdvanceSubOptionEntity>() {
        @Override
        public AdvanceSubOptionEntity createFromParcel(Parcel in) {
            return new AdvanceSubOptionEntity(in);
        }

        @Override
        public AdvanceSubOptionEntity[] newArray(int size) {
            return new AdvanceSubOptionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in a fixed order that the Parcel constructor reads back in the same
        // order, so a new field must be added at the same position in both places.
        dest.writeInt(this.option_id);
        dest.writeString(this.display_name);
        dest.writeString(this.detail);
        dest.writeString(this.icon);
    }

    protected AdvanceSubOptionEntity(Parcel in) {
        this.option_id = in.readInt();
        this.display_name = in.readString();
        this.detail = in.readString();
        this.icon = in.readString();
    }

    public AdvanceSubOptionEntity(){}

    @Override
    public String toString() {
        return "AdvanceSubOptionEntity{" +
                "option_id=" + option_id +
                ", display_name='" + display_name + '\'' +
                ", detail='" + detail + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
