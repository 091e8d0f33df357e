/*
 * Rebuilds MyReceivingBankAccountEntity objects from a Parcel for the entity's CREATOR field,
 * unless an installed redirect supplies the object, and allocates typed arrays of it.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class MyReceivingBankAccountEntityCreator implements Parcelable.Creator<MyReceivingBankAccountEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    MyReceivingBankAccountEntityCreator() {
    }

    public MyReceivingBankAccountEntity createFromParcel(Parcel parcel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 3231, new Class[]{Parcel.class}, MyReceivingBankAccountEntity.class);
        // Without a supported redirect, the Parcel constructor reads all twelve fields in write
        // order.
        return proxy.isSupported ? (MyReceivingBankAccountEntity) proxy.result : new MyReceivingBankAccountEntity(parcel);
    }

    public MyReceivingBankAccountEntity[] newArray(int i) {
        return new MyReceivingBankAccountEntity[i];
    }
}
