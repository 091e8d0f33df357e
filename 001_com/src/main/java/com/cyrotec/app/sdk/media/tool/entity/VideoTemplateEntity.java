/*
 * Video template record that can be passed between Android components either as a Parcelable or
 * through Java serialization. The Parcel constructor and writeToParcel must handle the nine fields
 * in the same sequence. CREATOR is the field Android uses to rebuild instances from a Parcel.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class VideoTemplateEntity implements Parcelable, Serializable {
    @Nullable
    public int template_id;
    @Nullable
    public String template_name;
    @Nullable
    public String bubbles;
    @Nullable
    public String selected_url;
    @Nullable
    public String target_url;
    @Nullable
    public String defContent;
    @Nullable
    public int status;
    @Nullable
    public String hint;
    @Nullable
    public int showSupplyList;


    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, selected_url, hint,
     * bubbles, defContent, status, target_url, showSupplyList. Reordering one side without the
     * other shifts values into the wrong fields.
     */
    protected VideoTemplateEntity(Parcel in) {
        template_id = in.readInt();
        template_name = in.readString();
        selected_url = in.readString();
        hint = in.readString();
        bubbles = in.readString();
        defContent = in.readString();
        status = in.readInt();
        target_url = in.readString();
        showSupplyList = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(template_id);
        dest.writeString(template_name);
        dest.writeString(selected_url);
        dest.writeString(hint);
        dest.writeString(bubbles);
        dest.writeString(defContent);
        dest.writeInt(status);
        dest.writeString(target_url);
        dest.writeInt(showSupplyList);
    }

    /**
     * The Parcelable mechanism looks up this public static field by name.
     */
    public static final Creator<VideoTemplateEntity> CREATOR = new Creator<VideoTemplateEntity>() {
        @Override
        public VideoTemplateEntity createFromParcel(Parcel in) {
            return new VideoTemplateEntity(in);
        }

        @Override
        public VideoTemplateEntity[] newArray(int size) {
            return new VideoTemplateEntity[size];
        }
    };
}
