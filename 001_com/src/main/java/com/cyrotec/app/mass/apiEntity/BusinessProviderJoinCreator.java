/*
 * Rebuilds a BusinessProviderJoinEntity from a parcel through its protected constructor and
 * allocates typed arrays; the entity's CREATOR field uses it.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessProviderJoinCreator implements Parcelable.Creator<BusinessProviderJoinEntity> {
    @Override
    public BusinessProviderJoinEntity createFromParcel(Parcel source) {
        return new BusinessProviderJoinEntity(source);
    }

    @Override
    public BusinessProviderJoinEntity[] newArray(int size) {
        return new BusinessProviderJoinEntity[size];
    }
}
