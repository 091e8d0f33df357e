/*
 * Holds an account's available balance and the bank account linked to it, and flattens these four
 * fields into an Android Parcel. AccountBalanceEntityCreator rebuilds the object through the
 * Parcel constructor, which must read the fields in the same order that writeToParcel writes them.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 账户的可用余额以及绑定的副账户
 *
 */

public class AccountBalanceEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long avai_amt = 0;// 可用余额，代码中已单位分为标准，UI展示时单位为分转元
    public int bank_id = 0;
    public String bank_account;
    public long bank_account_id = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3218, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The write order long, int, String, long is the parcel format. The Parcel constructor
        // reads in the same sequence, so reordering either side shifts every later field.
        dest.writeLong(avai_amt);
        dest.writeInt(bank_id);
        dest.writeString(bank_account);
        dest.writeLong(bank_account_id);
    }

    public static final Parcelable.Creator<AccountBalanceEntity> CREATOR = new AccountBalanceEntityCreator();// 创建器

    public AccountBalanceEntity() {}

    public AccountBalanceEntity(Parcel source) {
        avai_amt = source.readLong();
        bank_id = source.readInt();
        bank_account = source.readString();
        bank_account_id = source.readLong();
    }
}
