/*
 * Rebuilds AccountBalanceEntity objects from a Parcel for the entity's CREATOR field, unless an
 * installed redirect supplies the object, and allocates typed arrays of it.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AccountBalanceEntityCreator implements Parcelable.Creator<AccountBalanceEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    AccountBalanceEntityCreator() {
    }

    public AccountBalanceEntity createFromParcel(Parcel parcel) {
        // A redirect that reports isSupported supplies the object. Otherwise the Parcel
        // constructor reads the four fields in write order.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 3219, new Class[]{Parcel.class}, AccountBalanceEntity.class);
        return proxy.isSupported ? (AccountBalanceEntity) proxy.result : new AccountBalanceEntity(parcel);
    }

    public AccountBalanceEntity[] newArray(int i) {
        return new AccountBalanceEntity[i];
    }
}
