/*
 * Carries a provider's agent details (ids, location, fee and two product lists) as a mutable bean
 * that can travel in an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, provider_id first and username second, even though the accessors list
 * them the other way round, because a parcel is read back by position. The static CREATOR, built
 * from BusinessProviderJoinAgentCreator, is what Android uses to call that constructor.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusinessProviderJoinAgentEntity implements Parcelable {
    private String username;
    private String provider_id;
    private String location_id;
    private String location_name;
    private String agent_fee;
    private List<ProvisionProductEntity> provision_product_list;
    private List<String> provision_products;

    public String getProvider_id() {
        return provider_id;
    }

    public void setProvider_id(String provider_id) {
        this.provider_id = provider_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getAgent_fee() {
        return agent_fee;
    }

    public void setAgent_fee(String agent_fee) {
        this.agent_fee = agent_fee;
    }

    public List<ProvisionProductEntity> getProvision_product_list() {
        return provision_product_list;
    }

    public void setProvision_product_list(List<ProvisionProductEntity> provision_product_list) {
        this.provision_product_list = provision_product_list;
    }

    public List<String> getProvision_products() {
        return provision_products;
    }

    public void setProvision_products(List<String> provision_products) {
        this.provision_products = provision_products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provider_id);
        dest.writeString(this.username);
        dest.writeString(this.location_id);
        dest.writeString(this.location_name);
        dest.writeString(this.agent_fee);
        // writeList records each element with the parcel's generic value writer, so
        // ProvisionProductEntity objects must be of a kind Parcel can write.
        dest.writeList(this.provision_product_list);
        dest.writeStringList(this.provision_products);
    }

    public BusinessProviderJoinAgentEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one side needs the
     * same change to the other.
     */
    protected BusinessProviderJoinAgentEntity(Parcel in) {
        this.provider_id = in.readString();
        this.username = in.readString();
        this.location_id = in.readString();
        this.location_name = in.readString();
        this.agent_fee = in.readString();
        // readList fills a list it is given rather than returning one, so the list is created
        // first; the element class loader lets the parcel resolve ProvisionProductEntity.
        this.provision_product_list = new ArrayList<ProvisionProductEntity>();
        in.readList(this.provision_product_list, ProvisionProductEntity.class.getClassLoader());
        this.provision_products = in.createStringArrayList();
    }

    public static final Parcelable.Creator<BusinessProviderJoinAgentEntity> CREATOR = new BusinessProviderJoinAgentCreator();
}
