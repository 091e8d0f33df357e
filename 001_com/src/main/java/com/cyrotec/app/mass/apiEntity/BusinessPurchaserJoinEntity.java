/*
 * Holds the form data of a purchaser join application: type, location, market, names, remarks,
 * purchase amount, main product ids and two photo holders. One instance is shared through a static
 * field. getInstance creates that shared instance lazily, setInstance replaces it, and
 * setInstanceNull clears it so that the next getInstance call starts from an empty form. Photos
 * are set by filename only, and their getters read the filename or url through the holder,
 * returning null while no holder exists.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization writes the instance fields only; the static shared instance is not part of the
 * stream.
 */
public class BusinessPurchaserJoinEntity implements Serializable {
    private int purchaser_type;//采购商类型
    /**
     * The numeric ids default to 0 until their setters run.
     */
    private int location_id;//地址id
    private int market_id;//市场ID
    private String location_name;//地址名称
    private String branch_name;//市场分支名称
    private String remarks;//经营补充说明
    private String username;//用户名称
    private String company;//公司/档口名称
    private String stall_pos;//所在位置
    private String amount_purchase;//预计采购额
    private int purchaser_id;//入驻商ID
    /**
     * Product ids are kept as Long values, and the setter stores the list reference it is given as
     * it is.
     */
    private List<Long> provision_product_ids;//主营产品idS

    /**
     * Every call after the first returns the same object until setInstance or setInstanceNull
     * changes the static field.
     */
    public static BusinessPurchaserJoinEntity getInstance() {
        if (mInstance == null) {
            mInstance = new BusinessPurchaserJoinEntity();
        }
        return mInstance;
    }

    /**
     * Although this is an instance method, it clears the shared static field for every caller;
     * objects already handed out keep their data.
     */
    public void setInstanceNull() {
        mInstance = null;
    }

    //共享的单例
    private static BusinessPurchaserJoinEntity mInstance = null;

    /**
     * Replaces the shared instance with the given object, which may be null; later getInstance
     * calls return it.
     */
    public void setInstance(BusinessPurchaserJoinEntity _instance) {
        mInstance = _instance;
    }

    public int getPurchaser_type() {
        return purchaser_type;
    }

    public void setPurchaser_type(int purchaser_type) {
        this.purchaser_type = purchaser_type;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Both photo holders stay null until their setters run, which is why each photo getter checks
     * for null first.
     */
    private UrlFileNameEntity license_photo;//营业执照

    private UrlFileNameEntity company_photo;//公司照片



    public int getPurchaser_id() {
        return purchaser_id;
    }

    public void setPurchaser_id(int purchaser_id) {
        this.purchaser_id = purchaser_id;
    }

    /**
     * Creates the holder on first use. Later calls reuse the same holder and only pass the new
     * filename to setFilename.
     */
    public void setLicense_photo(String filename) {
        if (license_photo == null) {
            license_photo = new UrlFileNameEntity();
        }
        license_photo.setFilename(filename);
    }

    public String getLicense_photo() {

        // Returns null instead of failing while no license photo has been set.
        return license_photo != null ? license_photo.getFilename() : null;
    }

    public String getCompany_photo() {

        return company_photo != null ? company_photo.getFilename() : null;
    }
    /**
     * Returns null until setLicense_photo has created the license holder.
     */
    public String getLicensePhotoUrl() {
        return license_photo != null ? license_photo.getUrl() : null;
    }
    public String getCompanyPhotoUrl() {
        return company_photo != null ? company_photo.getUrl() : null;
    }

    /**
     * Same create-once pattern as the license photo: the first call builds the company holder, and
     * later calls only replace its filename.
     */
    public void setCompany_photo(String filename) {
        if (company_photo == null) {
            company_photo = new UrlFileNameEntity();
        }
        company_photo.setFilename(filename);
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public int getMarket_id() {
        return market_id;
    }

    public void setMarket_id(int market_id) {
        this.market_id = market_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStall_pos() {
        return stall_pos;
    }

    public void setStall_pos(String stall_pos) {
        this.stall_pos = stall_pos;
    }

    public String getAmount_purchase() {
        return amount_purchase;
    }

    public void setAmount_purchase(String amount_purchase) {
        this.amount_purchase = amount_purchase;
    }

    public List<Long> getProvision_product_ids() {
        return provision_product_ids;
    }

    public void setProvision_product_ids(List<Long> provision_product_ids) {
        this.provision_product_ids = provision_product_ids;
    }
}
