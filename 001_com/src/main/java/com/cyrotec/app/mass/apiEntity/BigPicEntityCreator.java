/*
 * Rebuilds BigPicEntity objects from a Parcel for Android's Parcelable machinery. createFromParcel
 * passes the parcel to the BigPicEntity(Parcel) constructor unless PatchProxy supplies the result,
 * and newArray returns an array of nulls of the requested size.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BigPicEntityCreator implements Parcelable.Creator<BigPicEntity> {

    public static ChangeQuickRedirect changeQuickRedirect;

    BigPicEntityCreator() {
    }

    public BigPicEntity createFromParcel(Parcel parcel) {
        return (BigPicEntity) (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 1550, new Class[]{Parcel.class}, BigPicEntity.class) ? PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 1550, new Class[]{Parcel.class}, BigPicEntity.class) : new BigPicEntity(parcel));
    }

    public BigPicEntity[] newArray(int i) {
        return new BigPicEntity[i];
    }
}
