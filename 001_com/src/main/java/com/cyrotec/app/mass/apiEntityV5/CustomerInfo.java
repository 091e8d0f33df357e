/*
 * Customer profile that can pass through an Android Parcel. writeToParcel and the Parcel
 * constructor handle the eight fields in the same order, five strings and then level, user_type
 * and score, because a Parcel is read back strictly in sequence. A new field must be added at the
 * same position in both. getLevel works from score and not from the stored level.
 */
package com.cyrotec.app.mass.apiEntityV5;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerInfo implements Parcelable {

    /**
     * For example, a score of 70 gives 2.5, which Math.round turns into 3.
     */
    public int getLevel() {
        // 等级由评分换算：score / 20 - 1，四舍五入
        return Math.round(score / 20f - 1);
    }

    public int getScore() {
        return score;
    }

    String customer_name;

    public String getCustomer_name() {
        // Turns a null name into an empty string, so callers need no null check.
        return customer_name == null ? "" : customer_name;
    }

    String avatar;

    public String getAvatar() {
        return avatar;
    }

    String distance;

    public String getDistance() {
        return distance;
    }
    String location;

    public String getLocation() {
        return location;
    }

    int user_type;//身份 0--普通个人用户 2--普通个人证件用户 3--认证个人用户 4--认证企业用户

    public int getUser_type() {
        return user_type;
    }

    String user_tags;

    public String getUser_tags() {
        return user_tags;
    }

    int level;

    int score;

    public CustomerInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would put values
     * into the wrong fields.
     */
    protected CustomerInfo(Parcel in) {
        customer_name = in.readString();
        avatar = in.readString();
        distance = in.readString();
        location = in.readString();
        user_tags = in.readString();
        level = in.readInt();
        user_type = in.readInt();
        score = in.readInt();
    }

    public static final Parcelable.Creator<CustomerInfo> CREATOR = new CustomerInfo$1();

    @Override
    public int describeContents() {
        // Returns zero because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customer_name);
        dest.writeString(avatar);
        dest.writeString(distance);
        dest.writeString(location);
        dest.writeString(user_tags);
        dest.writeInt(level);
        dest.writeInt(user_type);
        dest.writeInt(score);
    }
}
