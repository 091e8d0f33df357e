/*
 * Wraps a provider type code with two nested parcelable entities, agent details and other details,
 * so the whole structure can be passed in a Parcel. The int goes first, and the agent comes before
 * the others, on both the write and the read side. A null nested entity is written as a null
 * marker and comes back as null.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 无货源供应商join实体
 */
public class BusinessProviderJoinEntity implements Parcelable {
    private int provider_type;
    private BusinessProviderJoinAgentEntity provider_agent;
    private BusinessProviderJoinOtherEntity provider_others;

    public int getProvider_type() {
        return provider_type;
    }

    public void setProvider_type(int provider_type) {
        this.provider_type = provider_type;
    }

    public BusinessProviderJoinAgentEntity getProvider_agent() {
        return provider_agent;
    }

    public void setProvider_agent(BusinessProviderJoinAgentEntity provider_agent) {
        this.provider_agent = provider_agent;
    }

    public BusinessProviderJoinOtherEntity getProvider_others() {
        return provider_others;
    }

    public void setProvider_others(BusinessProviderJoinOtherEntity provider_others) {
        this.provider_others = provider_others;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.provider_type);
        // Nested entities are written with flags 0 rather than the incoming flags.
        dest.writeParcelable(this.provider_agent,0);
        dest.writeParcelable(this.provider_others,0);
    }

    public BusinessProviderJoinEntity() {
    }

    protected BusinessProviderJoinEntity(Parcel in) {
        this.provider_type = in.readInt();
        // Each nested read uses that entity's class loader, so the parcel can find its CREATOR.
        this.provider_agent = in.readParcelable(BusinessProviderJoinAgentEntity.class.getClassLoader());
        this.provider_others = in.readParcelable(BusinessProviderJoinOtherEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<BusinessProviderJoinEntity> CREATOR = new BusinessProviderJoinCreator();
}
