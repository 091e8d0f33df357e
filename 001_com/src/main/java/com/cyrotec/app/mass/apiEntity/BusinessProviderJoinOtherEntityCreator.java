/*
 * Rebuilds BusinessProviderJoinOtherEntity objects from a Parcel by calling its protected Parcel
 * constructor, which this class can reach because it shares the package, and allocates typed
 * arrays of the requested size.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessProviderJoinOtherEntityCreator  implements Parcelable.Creator<BusinessProviderJoinOtherEntity>{

    @Override
    public BusinessProviderJoinOtherEntity createFromParcel(Parcel source) {
        return new BusinessProviderJoinOtherEntity(source);
    }

    @Override
    public BusinessProviderJoinOtherEntity[] newArray(int size) {
        return new BusinessProviderJoinOtherEntity[size];
    }
}
