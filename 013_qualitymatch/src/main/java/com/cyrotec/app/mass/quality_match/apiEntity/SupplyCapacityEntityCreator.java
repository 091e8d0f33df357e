/*
 * Rebuilds SupplyCapacityEntity objects from a Parcel for the entity's CREATOR field, and supplies
 * typed arrays of the requested size.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

final class SupplyCapacityEntityCreator implements Parcelable.Creator<SupplyCapacityEntity> {
    @Override
    public SupplyCapacityEntity createFromParcel(Parcel source) {
        // Calls the protected Parcel constructor, which it can reach because both classes share a
        // package.
        return new SupplyCapacityEntity(source);
    }

    @Override
    public SupplyCapacityEntity[] newArray(int size) {
        return new SupplyCapacityEntity[size];
    }
}
