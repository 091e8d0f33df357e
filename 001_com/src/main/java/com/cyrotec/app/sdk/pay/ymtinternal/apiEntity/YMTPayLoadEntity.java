/*
 * Holds the order and payer data handed to the payment middleware, and is Parcelable so it can
 * travel between Android components. writeToParcel and the Parcel constructor carry the same
 * sixteen fields in the same order, and CREATOR calls that constructor. enable_credit and
 * orderSignInfo are not among those fields, so a copy rebuilt from a parcel has false and null for
 * them. toString prints only the sixteen parceled fields.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.cyrotec.app.sdk.pay.entity.OrderSignEntity;

public class YMTPayLoadEntity implements Parcelable {

    @Nullable
    public String order_id;
    @Nullable
    public String order_name;
    public String order_info = "";
    public String payor_realname = "";

    public String phone = "";
    public int amt;
    /**
     * Starts at 0 here, while the account entity uses -1 for an unset card id.
     */
    public long bankcard_id = 0;
    @Nullable
    public String collect_channel_id;
    public String partner = "";   //合作商， default 为易联， tps 为天下

    public boolean enable_credit; //是否启用信用支付
//    当商户后台传来sdk_content为空，使用此字段作为随后查询交易结果的交易id
    public String business_type = "";
//    0 -- 易付宝
//    1 -- 支持码
    public int trans_category = 1;
    @Nullable
    public String remittance_pic = null;
    public int pay_desk_type = 0;

    @Nullable
    public String pre_order_id; //the prepare order id
    public int advance;  //用户是否选择了先用后付，如果advance设置为1，则用户选择先用后付
    public int is_split_pay = 0; //0：合单 1 分单

    /**
     * Leaves every field at its declared default: empty strings, 0 for amt and bankcard_id, and 1
     * for trans_category.
     */
    public YMTPayLoadEntity() {
    }

    public OrderSignEntity orderSignInfo;

    @Override
    public String toString() {
        // Joins the field values for logging; null Strings print as the text null, and amt prints
        // as the raw int.
        return "YMTPayLoadEntity{" +
                "order_id='" + order_id + '\'' +
                ", order_name='" + order_name + '\'' +
                ", order_info='" + order_info + '\'' +
                ", payor_realname='" + payor_realname + '\'' +
                ", phone='" + phone + '\'' +
                ", amt=" + amt +
                ", bankcard_id=" + bankcard_id +
                ", collect_channel_id='" + collect_channel_id + '\'' +
                ", partner='" + partner + '\'' +
                ", business_type='" + business_type + '\'' +
                ", trans_category=" + trans_category +
                ", remittance_pic='" + remittance_pic + '\'' +
                ", pay_desk_type=" + pay_desk_type +
                ", pre_order_id='" + pre_order_id + '\'' +
                ", advance=" + advance +
                ", is_split_pay=" + is_split_pay +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_id);
        dest.writeString(this.order_name);
        dest.writeString(this.order_info);
        dest.writeString(this.payor_realname);
        dest.writeString(this.phone);
        // amt is written as an int and bankcard_id as a long; the reader must call readInt and
        // readLong at the same positions.
        dest.writeInt(this.amt);
        dest.writeLong(this.bankcard_id);
        dest.writeString(this.collect_channel_id);
        dest.writeString(this.partner);
        dest.writeString(this.business_type);
        dest.writeInt(this.trans_category);
        dest.writeString(this.remittance_pic);
        dest.writeInt(this.pay_desk_type);
        dest.writeString(this.pre_order_id);
        dest.writeInt(this.advance);
        dest.writeInt(this.is_split_pay);
    }

    /**
     * Mirrors writeToParcel step by step. Reading a field out of order shifts every later value;
     * for example, reading advance before pay_desk_type would swap their contents.
     */
    protected YMTPayLoadEntity(Parcel in) {
        this.order_id = in.readString();
        this.order_name = in.readString();
        this.order_info = in.readString();
        this.payor_realname = in.readString();
        this.phone = in.readString();
        this.amt = in.readInt();
        this.bankcard_id = in.readLong();
        this.collect_channel_id = in.readString();
        this.partner = in.readString();
        this.business_type = in.readString();
        this.trans_category = in.readInt();
        this.remittance_pic = in.readString();
        this.pay_desk_type = in.readInt();
        this.pre_order_id = in.readString();
        this.advance = in.readInt();
        this.is_split_pay = in.readInt();
    }

    public static final Creator<YMTPayLoadEntity> CREATOR = new Creator<YMTPayLoadEntity>() {
        public YMTPayLoadEntity createFromParcel(Parcel source) {
            return new YMTPayLoadEntity(source);
        }

        public YMTPayLoadEntity[] newArray(int size) {
            return new YMTPayLoadEntity[size];
        }
    };
}
