/*
 * Holds a customer's profile values and carries them between Android components as a Parcelable.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so adding or
 * reordering a field means changing both together. Name and tag getters replace null with an empty
 * string so callers can display the result directly.
 */
package com.cyrotec.app.mass.shop.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 客户信息
 */

public class CustomerInfo implements Parcelable {

    String customer_name;

    String avatar;

    // eg. 距离您32.4公里
    String distance;

    // eg. 坐标，湖南长沙
    String location;

    // eg. 只经营知了猴,摩托车
    String user_tags;

    // 钻级认证
    int level;

    // 1 标识是个人，0或2为公司
    int user_type;

    // 活动分，得评价的时候
    int score;

    public String getUser_age() {
        return user_age;
    }

    public String getShow_score5() {
        // Returns "" for null, for empty or for exactly "0"; a value such as "0.0" or "4.5" is
        // passed through unchanged.
        if (TextUtils.isEmpty(show_score5) || "0".equals(show_score5)) {
            return "";
        }
        return show_score5;
    }

    public int getShow_star5() {
        return show_star5;
    }

    // 受信任度级别
    int behavior;

    String user_age;

    String show_score5;// 评分

    int show_star5;// 评级


    public CustomerInfo() {
    }

    public int getBehavior() {
        return behavior;
    }

    public int getLevel() {
        // Reads show_star5, so it returns the same value as getShow_star5; the level field is only
        // carried through the parcel.
        return show_star5;
    }

    public int getScore() {
        return score;
    }

    public String getCustomer_name() {
        if(customer_name==null) {
            return "";
        }
        return customer_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocation() {
        return location;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getUser_tags() {
        if(user_tags==null) {
            return "";
        }
        return user_tags;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is five strings, four ints, two strings and one int. The Parcel
        // constructor must read in the same sequence, or values land in the wrong fields.
        dest.writeString(this.customer_name);
        dest.writeString(this.avatar);
        dest.writeString(this.distance);
        dest.writeString(this.location);
        dest.writeString(this.user_tags);
        dest.writeInt(this.level);
        dest.writeInt(this.user_type);
        dest.writeInt(this.score);
        dest.writeInt(this.behavior);
        dest.writeString(this.user_age);
        dest.writeString(this.show_score5);
        dest.writeInt(this.show_star5);
    }

    protected CustomerInfo(Parcel in) {
        this.customer_name = in.readString();
        this.avatar = in.readString();
        this.distance = in.readString();
        this.location = in.readString();
        this.user_tags = in.readString();
        this.level = in.readInt();
        this.user_type = in.readInt();
        this.score = in.readInt();
        this.behavior = in.readInt();
        this.user_age = in.readString();
        this.show_score5 = in.readString();
        this.show_star5 = in.readInt();
    }

    /**
     * Android looks up this static creator to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CustomerInfo> CREATOR = new Parcelable.Creator<CustomerInfo>() {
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
