/*
 * Carries a supplier's join application (identity, location, offered products, three photo
 * holders, remarks and target buyers) and lets it travel between Android components as a
 * Parcelable. writeToParcel flattens the twelve fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR hands rebuilding to
 * BusinessProviderJoinOtherEntityCreator, which calls that constructor. The setters store the
 * references they are given as they are.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusinessProviderJoinOtherEntity implements Parcelable {
    private String provider_id;//供应商id
    private String username;//用户名
    private String coop_name;//公司名
    private String location_id;//地址id
    private String location_name;//地址名

    /**
     * Product entities are parceled with writeList and come back into a fresh ArrayList, while the
     * name list beside it travels as a plain string list; the two are stored separately and
     * nothing here keeps them in step.
     */
    private List<ProvisionProductEntity> provision_product_list; //经营产品列表
    private List<String> provision_products; // 经营提产品名称的数组

    private UrlFileNameEntity license_pic;//营业执照照片
    private UrlFileNameEntity license_pic2;//身份证照片
    private UrlFileNameEntity license_pic3; //个人或者店铺照片

    private String comment;//经营补充说明
    private List<String> provision_clients;//经营采购商对象

    public List<ProvisionProductEntity> getProvision_product_list() {
        return provision_product_list;
    }

    public void setProvision_product_list(List<ProvisionProductEntity> provision_product_list) {
        this.provision_product_list = provision_product_list;
    }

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

    public String getCoop_name() {
        return coop_name;
    }

    public void setCoop_name(String coop_name) {
        this.coop_name = coop_name;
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


    public List<String> getProvision_products() {
        return provision_products;
    }

    public void setProvision_products(List<String> provision_products) {
        this.provision_products = provision_products;
    }

    public UrlFileNameEntity getLicense_pic() {
        return license_pic;
    }

    public void setLicense_pic(UrlFileNameEntity license_pic) {
        this.license_pic = license_pic;
    }

    public UrlFileNameEntity getLicense_pic2() {
        return license_pic2;
    }

    public void setLicense_pic2(UrlFileNameEntity license_pic2) {
        this.license_pic2 = license_pic2;
    }

    public UrlFileNameEntity getLicense_pic3() {
        return license_pic3;
    }

    public void setLicense_pic3(UrlFileNameEntity license_pic3) {
        this.license_pic3 = license_pic3;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getProvision_clients() {
        return provision_clients;
    }

    public void setProvision_clients(List<String> provision_clients) {
        this.provision_clients = provision_clients;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must equal the read order in the Parcel constructor; adding,
        // removing or reordering a field on one side only shifts every later read onto the wrong
        // data.
        dest.writeString(this.provider_id);
        dest.writeString(this.username);
        dest.writeString(this.coop_name);
        dest.writeString(this.location_id);
        dest.writeString(this.location_name);
        // writeList tags each element with its type, so readList can rebuild the
        // ProvisionProductEntity objects using the class loader given on the read side.
        dest.writeList(this.provision_product_list);
        dest.writeStringList(this.provision_products);
        // A flags value of 0 asks for no return-value handling; a null holder is written as a null
        // marker and comes back as null.
        dest.writeParcelable(this.license_pic, 0);
        dest.writeParcelable(this.license_pic2, 0);
        dest.writeParcelable(this.license_pic3, 0);
        dest.writeString(this.comment);
        dest.writeStringList(this.provision_clients);
    }
    /**
     * Leaves every field null, for callers that fill the object through its setters.
     */
    public BusinessProviderJoinOtherEntity() {
    }
    protected BusinessProviderJoinOtherEntity(Parcel in) {
        this.provider_id = in.readString();
        this.username = in.readString();
        this.coop_name = in.readString();
        this.location_id = in.readString();
        this.location_name = in.readString();
        // The list is created before reading because readList fills an existing list, so this
        // field is never null after unparceling.
        this.provision_product_list = new ArrayList<ProvisionProductEntity>();
        in.readList(this.provision_product_list, ProvisionProductEntity.class.getClassLoader());
        // createStringArrayList returns null when a null list was written, so unlike the product
        // list, the string lists can come back null.
        this.provision_products = in.createStringArrayList();
        // Each photo holder is read with UrlFileNameEntity's class loader so that its own creator
        // can be found.
        this.license_pic = in.readParcelable(UrlFileNameEntity.class.getClassLoader());
        this.license_pic2 = in.readParcelable(UrlFileNameEntity.class.getClassLoader());
        this.license_pic3 = in.readParcelable(UrlFileNameEntity.class.getClassLoader());
        this.comment = in.readString();
        this.provision_clients = in.createStringArrayList();
    }

    /**
     * Android looks up this public static field by name to rebuild instances; the work is passed
     * to a separate creator class in the same package.
     */
    public static final Creator<BusinessProviderJoinOtherEntity> CREATOR = new BusinessProviderJoinOtherEntityCreator();
}
