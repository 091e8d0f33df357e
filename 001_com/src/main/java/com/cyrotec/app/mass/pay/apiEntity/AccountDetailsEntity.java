package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * An account transaction record that can be passed through an Android Parcel. Fields are written
 * in a fixed order, and the Parcel constructor reads them back in that same order. The CREATOR
 * feeds that constructor when Android rebuilds the object.
 */
public class AccountDetailsEntity implements Parcelable {
    @Nullable
    public String business_type;  // 交易业务类型
    @Nullable
    public String serial_no;
    @Nullable
    public String pay_type; //交易渠道
    public long amt;
    public long avai_amt;  //可用余额
    public long trans_date; //交易时间
    public int inout_type;
    public int result;
    public int trans_type;
    @Nullable
    public String desc; // 描述
    @Nullable
    public String result_desc; //交易结果描述
    public int style; // 不写入 Parcel

    public AccountDetailsEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor exactly. Adding,
        // removing or reordering a field on only one side shifts every later value.
        dest.writeString(this.business_type);
        dest.writeString(this.serial_no);
        dest.writeString(this.pay_type);
        dest.writeLong(this.amt);
        dest.writeLong(this.avai_amt);
        dest.writeLong(this.trans_date);
        dest.writeInt(this.inout_type);
        dest.writeInt(this.result);
        dest.writeInt(this.trans_type);
        dest.writeString(this.desc);
        dest.writeString(this.result_desc);
    }

    /**
     * Reads fields in the order writeToParcel writes them. A copy rebuilt this way has style 0,
     * whatever the sender held.
     */
    protected AccountDetailsEntity(Parcel in) {
        this.business_type = in.readString();
        this.serial_no = in.readString();
        this.pay_type = in.readString();
        this.amt = in.readLong();
        this.avai_amt = in.readLong();
        this.trans_date = in.readLong();
        this.inout_type = in.readInt();
        this.result = in.readInt();
        this.trans_type = in.readInt();
        this.desc = in.readString();
        this.result_desc = in.readString();
    }

    public static final Parcelable.Creator<AccountDetailsEntity> CREATOR = new Parcelable.Creator<AccountDetailsEntity>() {
        @Override
        public AccountDetailsEntity createFromParcel(Parcel source) {
            return new AccountDetailsEntity(source);
        }

        @Override
        public AccountDetailsEntity[] newArray(int size) {
            return new AccountDetailsEntity[size];
        }
    };
}
