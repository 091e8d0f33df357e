/*
 * Serializable data holder for one purchaser's shop page. It keeps the purchaser's identity and
 * profile text, a favorite flag, and lists of purchased products, providers and purchasing trends.
 * Each field is read and written through a plain accessor pair, with no checks, defaults or
 * conversions. The one exception is ymtpage, which has a getter and no setter.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;
import java.util.List;

public class ProvisionPurchaserShopEntity implements Serializable {

    /**
     * The purchaser's own id is kept as a String, while purchaser_customer_id below is an int. The
     * two are separate fields with separate accessors.
     */
    private String purchaser_id ;
	private String purchaser_name;
	private String purchaser_remark;
	private String purchaser_logo_url;
	/**
	 * Raw int flag with no boolean view. Its accessors are getIsFavorite and setIsFavorite, not
	 * the underscore style the other fields use, so code that matches accessor names to field
	 * names must allow for this.
	 */
	private int is_favorite;
	private String addr;
	private String annual_amount;
	private String purchaser_intro;
	/**
	 * These three lists start as null and stay null until a setter runs. The getters return the
	 * stored reference without creating an empty list, so callers must check for null.
	 */
	private List<ProvisionProductEntity> purchasing_products;
	private List<ProvisionProviderEntity> provision_providers;
	private List<ProvisionTrendEntity> purchasing_trends;
	private int scroll_interval;//滚动条滚动传递时间
    /**
     * No setter is declared for this field, so code in this class never assigns it and it stays
     * null unless filled from outside the accessors.
     */
    private String ymtpage;
	private int purchaser_customer_id;
	private int customer_id_type;


    public String getPurchaser_id() {
        return purchaser_id;
    }

    public void setPurchaser_id(String purchaser_id) {
        this.purchaser_id = purchaser_id;
    }

    public String getPurchaser_name() {
		return purchaser_name;
	}

	public void setPurchaser_name(String purchaser_name) {
		this.purchaser_name = purchaser_name;
	}

	public String getPurchaser_remark() {
		return purchaser_remark;
	}

	public void setPurchaser_remark(String purchaser_remark) {
		this.purchaser_remark = purchaser_remark;
	}

	public String getPurchaser_logo_url() {
		return purchaser_logo_url;
	}

	public void setPurchaser_logo_url(String purchaser_logo_url) {
		this.purchaser_logo_url = purchaser_logo_url;
	}
	public int getIsFavorite() {
		return is_favorite;
	}

	public void setIsFavorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}
	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAnnual_amount() {
		return annual_amount;
	}

	public void setAnnual_amount(String annual_amount) {
		this.annual_amount = annual_amount;
	}

	public String getPurchaser_intro() {
		return purchaser_intro;
	}

	public void setPurchaser_intro(String purchaser_intro) {
		this.purchaser_intro = purchaser_intro;
	}

	public List<ProvisionProductEntity> getPurchasing_products() {
		return purchasing_products;
	}

	public void setPurchasing_products(List<ProvisionProductEntity> purchasing_products) {
		this.purchasing_products = purchasing_products;
	}

	public List<ProvisionProviderEntity> getProvision_providers() {
		return provision_providers;
	}

	public void setProvision_providers(List<ProvisionProviderEntity> provision_providers) {
		this.provision_providers = provision_providers;
	}

	public List<ProvisionTrendEntity> getPurchasing_trends() {
		return purchasing_trends;
	}

	public void setPurchasing_trends(List<ProvisionTrendEntity> purchasing_trends) {
		this.purchasing_trends = purchasing_trends;
	}

	public int getScroll_interval() {
		return scroll_interval;
	}

	public void setScroll_interval(int scroll_interval) {
		this.scroll_interval = scroll_interval;
	}

    /**
     * Returns null unless something outside the accessors has filled the field, because the class
     * offers no way to set it.
     */
    public String getYmtpage() {
        return ymtpage;
    }

	public int getPurchaser_customer_id() {
		return purchaser_customer_id;
	}

	public void setPurchaser_customer_id(int purchaser_customer_id) {
		this.purchaser_customer_id = purchaser_customer_id;
	}


	public int getCustomer_id_type() {
		return customer_id_type;
	}

	public void setCustomer_id_type(int customer_id_type) {
		this.customer_id_type = customer_id_type;
	}
}
