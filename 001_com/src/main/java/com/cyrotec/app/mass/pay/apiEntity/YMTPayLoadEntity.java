/*
 * Carries the fields of one payment request as public mutable fields: order ids and texts, payer
 * details, the amount in cents, the receiving card, the channel and several flags. It flattens
 * them into an Android Parcel. YMTPayLoadEntityCreator rebuilds the object with the Parcel
 * constructor, which reads the sixteen values in the order writeToParcel writes them.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 聚合支付
 */
public class YMTPayLoadEntity implements Parcelable{
    public static ChangeQuickRedirect changeQuickRedirect;

    public String order_id;                                //外部订单号
    public String order_name;                            //订单名称
    public String order_info = "";                                //订单描述
    public String payor_realname = "";                            //支付者真实姓名
    public String phone = "";
    /**
     * Being an int of cents, the largest amount it can hold is 2147483647 cents, which is
     * 21474836.47 in whole units.
     */
    public int amt;                                        //支付金额，分为单位
    public long bankcard_id = 0;                                    //收款账户ID
    public String collect_channel_id;                    //收款渠道ID
    public String partner = "";                                        //第三方应用名
    public String business_type = "";                                //转账业务类型
    /**
     * These defaults apply only to the no-arg constructor. The Parcel constructor replaces every
     * field with the value it reads.
     */
    public int trans_category = 1;
    public String remittance_pic = null;
    public int pay_desk_type = 0;
    public String pre_order_id;
    public int advance;
    public int is_split_pay = 0;                                     //是否分账申请
    public YMTPayLoadEntity() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An installed redirect that reports isSupported takes over the write and leaves the
        // Parcel untouched here.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3234, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Strings and ints follow a fixed sequence. A null string such as the default
        // remittance_pic is written as null and comes back as null from readString.
        dest.writeString(this.order_id);
        dest.writeString(this.order_name);
        dest.writeString(this.order_info);
        dest.writeString(this.payor_realname);
        dest.writeString(this.phone);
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

    public static final Parcelable.Creator<YMTPayLoadEntity> CREATOR = new YMTPayLoadEntityCreator();

    /**
     * The parameter named dest is the source Parcel here. Reads must mirror writeToParcel, because
     * inserting a field on one side only shifts every value after it.
     */
    public YMTPayLoadEntity(Parcel dest) {
        super();
        this.order_id = dest.readString();
        this.order_name = dest.readString();
        this.order_info = dest.readString();
        this.payor_realname = dest.readString();
        this.phone = dest.readString();
        this.amt = dest.readInt();
        this.bankcard_id = dest.readLong();
        this.collect_channel_id = dest.readString();
        this.partner = dest.readString();
        this.business_type = dest.readString();
        this.trans_category = dest.readInt();
        this.remittance_pic = dest.readString();
        this.pay_desk_type = dest.readInt();
        this.pre_order_id = dest.readString();
        this.advance = dest.readInt();
        this.is_split_pay = dest.readInt();
    }
}
