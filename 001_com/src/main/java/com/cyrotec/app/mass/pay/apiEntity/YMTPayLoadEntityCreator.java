/*
 * Rebuilds YMTPayLoadEntity objects from a Parcel for the entity's CREATOR field, unless an
 * installed redirect supplies the object, and allocates typed arrays of it.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class YMTPayLoadEntityCreator implements Parcelable.Creator<YMTPayLoadEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    YMTPayLoadEntityCreator() {
    }

    public YMTPayLoadEntity createFromParcel(Parcel parcel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 3235, new Class[]{Parcel.class}, YMTPayLoadEntity.class);
        // When no redirect reports isSupported, this falls back to the Parcel constructor, which
        // reads the sixteen values in write order.
        return proxy.isSupported ? (YMTPayLoadEntity) proxy.result : new YMTPayLoadEntity(parcel);
    }

    public YMTPayLoadEntity[] newArray(int i) {
        return new YMTPayLoadEntity[i];
    }
}
