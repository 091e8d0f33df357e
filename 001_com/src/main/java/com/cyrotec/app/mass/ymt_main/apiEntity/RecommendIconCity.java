/*
 * Holds one recommended icon tile with a cover image, title, action link and x and y position. It
 * can pass between Android components as a Parcelable or be serialized. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order, and equality and hashing use
 * all five.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public class RecommendIconCity implements Parcelable,Serializable {

    @Nullable
    public String coverImage;//文案下面的ICON

    @Nullable
    public String title;//文案区域

    @Nullable
    public String actionTarget;//点击iTeml后的跳转地址

    public int yAxis; //y轴坐标

    public int xAxis;//X轴坐标

    /**
     * Reads in exactly the order writeToParcel writes: three strings, then yAxis, then xAxis.
     * Changing the order in only one place would put x into y.
     */
    protected RecommendIconCity(Parcel in) {
        coverImage = in.readString();
        title = in.readString();
        actionTarget = in.readString();
        yAxis = in.readInt();
        xAxis = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecommendIconCity that = (RecommendIconCity) o;
        return yAxis == that.yAxis &&
                xAxis == that.xAxis &&
                Objects.equals(coverImage, that.coverImage) &&
                Objects.equals(title, that.title) &&
                Objects.equals(actionTarget, that.actionTarget);
    }

    @Override
    public int hashCode() {
        return Objects.hash(coverImage, title, actionTarget, yAxis, xAxis);
    }

    /**
     * The Parcelable contract requires this object, and Android calls it to rebuild single
     * instances and arrays when unparceling.
     */
    public static final Creator<RecommendIconCity> CREATOR = new Creator<RecommendIconCity>() {
        @Override
        public RecommendIconCity createFromParcel(Parcel in) {
            return new RecommendIconCity(in);
        }

        @Override
        public RecommendIconCity[] newArray(int size) {
            return new RecommendIconCity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(coverImage);
        parcel.writeString(title);
        parcel.writeString(actionTarget);
        parcel.writeInt(yAxis);
        parcel.writeInt(xAxis);
    }
}
