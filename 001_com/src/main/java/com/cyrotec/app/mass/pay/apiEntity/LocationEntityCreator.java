/*
 * Rebuilds LocationEntity objects from a Parcel through the public setters, unless an installed
 * redirect supplies the object, and allocates typed arrays of it.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class LocationEntityCreator implements Parcelable.Creator<LocationEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    LocationEntityCreator() {
    }

    public LocationEntity createFromParcel(Parcel parcel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 3229, new Class[]{Parcel.class}, LocationEntity.class);
        if (proxy.isSupported) {
            return (LocationEntity) proxy.result;
        }
        LocationEntity locationEntity = new LocationEntity();
        locationEntity.setProvince_id(parcel.readInt());
        locationEntity.setCity_id(parcel.readInt());
        locationEntity.setCounty_id(parcel.readInt());
        // setLevel runs after the three id setters, so the level that was written replaces the one
        // updateLevel recomputed. Moving it earlier would let setCity_id or setCounty_id overwrite
        // it.
        locationEntity.setLevel(parcel.readInt());
        locationEntity.setMarketId(parcel.readInt());
        locationEntity.setDisplayName(parcel.readString());
        return locationEntity;
    }

    public LocationEntity[] newArray(int i) {
        return new LocationEntity[i];
    }
}
