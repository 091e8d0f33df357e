/*
 * Rebuilds SubLocationEntity instances on the receiving side of a parcel by passing the Parcel to
 * the entity's reading constructor, and sizes arrays for typed-array reads; the entity's CREATOR
 * field holds an instance of this class.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SubLocationEntityCreator implements Parcelable.Creator<SubLocationEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so code outside this package reaches it only through
     * SubLocationEntity.CREATOR.
     */
    SubLocationEntityCreator() {
    }

    @Override
    public SubLocationEntity createFromParcel(Parcel source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 17839, new Class[]{Parcel.class}, SubLocationEntity.class);
        if (result.isSupported) {
            return (SubLocationEntity) result.result;
        }
        return new SubLocationEntity(source);
    }

    @Override
    public SubLocationEntity[] newArray(int size) {
        return new SubLocationEntity[size];
    }

}
