/*
 * Parcelable creator that turns a Parcel into a PropertyItemEntity by handing it to the entity's
 * Parcel constructor, and allocates typed arrays of the requested size.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PropertyItemEntityCreator implements Parcelable.Creator<PropertyItemEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    PropertyItemEntityCreator() {
    }

    @Override
    public PropertyItemEntity createFromParcel(Parcel source) {

        // PatchProxy is consulted before construction; when its result reports isSupported, that
        // object is returned cast to PropertyItemEntity instead of a new entity.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 5503, new Class[]{Parcel.class}, PropertyItemEntity.class);
        if (result.isSupported) {
            return (PropertyItemEntity) result.result;
        }
        return new PropertyItemEntity(source);
    }

    @Override
    public PropertyItemEntity[] newArray(int size) {
        return new PropertyItemEntity[size];
    }
}
