/*
 * Parcelable creator for AdvanceSubOptionEntity: createFromParcel rebuilds an entity by passing
 * the parcel to its Parcel constructor, and newArray only allocates an array whose slots all start
 * null.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AdvanceSubOptionEntityCreator implements Parcelable.Creator<AdvanceSubOptionEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    AdvanceSubOptionEntityCreator() {
    }

    @Override
    public AdvanceSubOptionEntity createFromParcel(Parcel source) {

        // PatchProxy is asked first; when its result reports isSupported, that object replaces
        // normal construction, otherwise reading falls through to the entity constructor.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 5490, new Class[]{Parcel.class}, AdvanceSubOptionEntity.class);
        if (result.isSupported) {
            return (AdvanceSubOptionEntity) result.result;
        }
        return new AdvanceSubOptionEntity(source);
    }

    @Override
    public AdvanceSubOptionEntity[] newArray(int size) {
        return new AdvanceSubOptionEntity[size];
    }
}
