/*
 * Carries a provider's shop data: identity, ownership and favorite flags, a status code with its
 * text, locations, URL entries, an introduction, and lists of products, purchasers and trends. It
 * is a plain Serializable holder with no logic, and every field starts null or 0 until set. No
 * serialVersionUID is declared, so the serialized form's version is computed from the class shape
 * and shifts when members change.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.location.entity.City;
import java.io.Serializable;
import java.util.List;

public class ProvisionProviderShopEntity implements Serializable {
	private String provider_id;
	private String provider_name;
	/**
	 * is_mine and is_favorite are exposed as raw ints, so callers decide which values count as
	 * set. is_favorite is reached through getIsFavorite and setIsFavorite.
	 */
	private int is_mine;
	private int is_favorite;
	/**
	 * The status code and its text are set independently; no method here derives one from the
	 * other.
	 */
	private int provider_status_code;
	private String provider_status_text;

	private List<City> location_info;
	private List<UrlFileNameEntity> provider_urls;
	/**
	 * Has a getter but no setter, so it keeps whatever value it was given when the object was
	 * populated.
	 */
	private String ymtpage;
	private String provider_intro;
	private List<ProvisionProductEntity> providing_products;
	private List<ProvisionPurchaserEntity> provision_purchasers;
	private List<ProvisionTrendEntity> providing_trends;
	private int provider_customer_id;
	private int customer_id_type;
	public String getProvider_id() {
		return provider_id;
	}
	public void setProvider_id(String provider_id) {
		this.provider_id = provider_id;
	}
	public String getProvider_name() {
		return provider_name;
	}
	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}
	public int getIs_mine() {
		return is_mine;
	}
	public void setIs_mine(int is_mine) {
		this.is_mine = is_mine;
	}
	public List<UrlFileNameEntity> getProvider_urls() {
		return provider_urls;
	}
	public void setProvider_urls(List<UrlFileNameEntity> provider_urls) {
		this.provider_urls = provider_urls;
	}
	public List<City> getLocation_info() {
		return location_info;
	}
	public void setLocation_info(List<City> location_info) {
		this.location_info = location_info;
	}
	public String getProvider_intro() {
		return provider_intro;
	}
	public void setProvider_intro(String provider_intro) {
		this.provider_intro = provider_intro;
	}
	public List<ProvisionProductEntity> getProviding_products() {
		return providing_products;
	}
	public void setProviding_products(List<ProvisionProductEntity> providing_products) {
		this.providing_products = providing_products;
	}
	public List<ProvisionTrendEntity> getProviding_trends() {
		return providing_trends;
	}
	public void setProviding_trends(List<ProvisionTrendEntity> providing_trends) {
		this.providing_trends = providing_trends;
	}

	public List<ProvisionPurchaserEntity> getProvision_purchasers() {
		return provision_purchasers;
	}

	public void setProvision_purchasers(List<ProvisionPurchaserEntity> provision_purchasers) {
		this.provision_purchasers = provision_purchasers;
	}

	public String getYmtpage() {
		return ymtpage;
	}
	public int getIsFavorite() {
		return is_favorite;
	}

	public void setIsFavorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}
	public int getProvider_status_code() {
		return provider_status_code;
	}

	public void setProvider_status_code(int provider_status_code) {
		this.provider_status_code = provider_status_code;
	}

	public String getProvider_status_text() {
		return provider_status_text;
	}

	public void setProvider_status_text(String provider_status_text) {
		this.provider_status_text = provider_status_text;
	}

	public int getProvider_customer_id() {
		return provider_customer_id;
	}

	public void setProvider_customer_id(int provider_customer_id) {
		this.provider_customer_id = provider_customer_id;
	}

	public int getCustomer_id_type() {
		return customer_id_type;
	}

	public void setCustomer_id_type(int customer_id_type) {
		this.customer_id_type = customer_id_type;
	}
}
