/*
 * Parcelable record of a customer's name, avatar, distance, location, tags and rating numbers. The
 * fields are package-private and are read through getters. Some getters turn null or placeholder
 * values into empty strings so callers can display the result directly, while the others return
 * the stored value unchanged. writeToParcel and the Parcel constructor form a pair and must keep
 * the same field order.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class CustomerInfo implements Parcelable {
    @Nullable
    String customer_name; //客户名称
    @Nullable
    String avatar;       // 用户头像地址
    @Nullable
    String distance;    // 距离商品多远
    @Nullable
    String location;        // 客户位置
    @Nullable
    String user_tags;        //标签
    @Nullable
    String show_score5;     //总分(仅展示)
    int level;              //星级(1～5星)
    int user_type;          //是否星级用户
    int show_star5;         //总星级(仅展示)
    int assessment_num;     //评价数量(好评率)

    public CustomerInfo() {}

    public int getAssessment_num() {
        return assessment_num;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns an empty string instead of null, so callers need no null check.
     */
    public String getCustomer_name() {
        return customer_name == null ? "" : customer_name;
    }

    @Nullable
    public String getDistance() {
        return distance;
    }

    public int getLevel() {
        return level;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    /**
     * Hides the score when there is nothing to show: null, empty and exactly "0" all give "".
     * "4.5" passes through, and "0.0" is also returned unchanged because only the literal "0" is
     * matched.
     */
    public String getShow_score5() {
        if (TextUtils.isEmpty(show_score5) || "0".equals(show_score5)) {
            return "";
        }
        return show_score5;
    }

    public int getShow_star5() {
        return show_star5;
    }

    /**
     * Like getCustomer_name, this maps null to "".
     */
    public String getUser_tags() {
        return user_tags == null ? "" : user_tags;
    }

    public int getUser_type() {
        return user_type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields are carried, in this order.
        dest.writeString(this.customer_name);
        dest.writeString(this.avatar);
        dest.writeString(this.distance);
        dest.writeString(this.location);
        dest.writeString(this.user_tags);
        dest.writeInt(this.level);
        dest.writeInt(this.user_type);
        dest.writeString(this.show_score5);
        dest.writeInt(this.show_star5);
        dest.writeInt(this.assessment_num);
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, two ints, one string, then
     * two ints. Any mismatch shifts every later value.
     */
    protected CustomerInfo(Parcel in) {
        this.customer_name = in.readString();
        this.avatar = in.readString();
        this.distance = in.readString();
        this.location = in.readString();
        this.user_tags = in.readString();
        this.level = in.readInt();
        this.user_type = in.readInt();
        this.show_score5 = in.readString();
        this.show_star5 = in.readInt();
        this.assessment_num = in.readInt();
    }

    public static final Creator<CustomerInfo> CREATOR = new Creator<CustomerInfo>() {
        @Override
        public CustomerInfo createFromParcel(Parcel source) {
            return new CustomerInfo(source);
        }

        @Override
        public CustomerInfo[] newArray(int size) {
            return new CustomerInfo[size];
        }
    };
}
