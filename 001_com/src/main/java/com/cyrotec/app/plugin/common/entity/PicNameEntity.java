/*
 * Parcelable wrapper for one nullable filename. writeToParcel writes that string and CREATOR reads
 * one string back into a new instance, so both sides must change together if fields are added.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class PicNameEntity implements Parcelable {

    public static final Creator<PicNameEntity> CREATOR = new Creator<PicNameEntity>() {
        @Override
        public PicNameEntity createFromParcel(Parcel in) {
            PicNameEntity entity = new PicNameEntity();
            entity.setFilename(in.readString());
            return entity;
        }

        @Override
        public PicNameEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            return new PicNameEntity[size];
        }
    };

    @Nullable
    private String filename;

    @Override
    public int describeContents() {
        // 0 means the parcelled contents include no file descriptors.
        return 0;
    }

    @Nullable
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
    }

    public PicNameEntity(String name) {
        this.filename = name;
    }

    public PicNameEntity() {

    }
}
