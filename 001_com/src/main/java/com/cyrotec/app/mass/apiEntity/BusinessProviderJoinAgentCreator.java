/*
 * Rebuilds a BusinessProviderJoinAgentEntity from a parcel through its protected constructor and
 * allocates typed arrays; the entity's CREATOR field points here.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessProviderJoinAgentCreator implements Parcelable.Creator<BusinessProviderJoinAgentEntity> {
    @Override
    public BusinessProviderJoinAgentEntity createFromParcel(Parcel source) {
        return new BusinessProviderJoinAgentEntity(source);
    }

    @Override
    public BusinessProviderJoinAgentEntity[] newArray(int size) {
        return new BusinessProviderJoinAgentEntity[size];
    }
}
