/*
 * Holds a provider's id, name, address, image URL and product list, with equality defined by the
 * four string fields. The strings start empty and the product list starts null. provider_products
 * is left out of equals and hashCode, so two providers with the same strings but different product
 * lists compare equal and hash alike. This matters wherever these objects sit in sets or serve as
 * map keys.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务商
 */
public class ProvisionProviderEntity implements Serializable {
	private String provider_id = "";
	private String provider_name = "";
	private String provider_address = "";
	private String provider_img_url = "";

	private List<ProvisionProductEntity> provider_products;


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

	public String getProvider_address() {
		return provider_address;
	}

	public void setProvider_address(String provider_address) {
		this.provider_address = provider_address;
	}

	public String getProvider_img_url() {
		return provider_img_url;
	}

	public void setProvider_img_url(String provider_img_url) {
		this.provider_img_url = provider_img_url;
	}

	public List<ProvisionProductEntity> getProvider_products() {
		return provider_products;
	}

	public void setProvider_products(List<ProvisionProductEntity> provider_products) {
		this.provider_products = provider_products;
	}

	/**
	 * Combines the strings in the order address, id, image URL, name with multiplier 31, and a
	 * null field contributes 0. Reordering the lines changes hash values but not equality.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((provider_address == null) ? 0 : provider_address.hashCode());
		result = prime * result + ((provider_id == null) ? 0 : provider_id.hashCode());
		result = prime * result + ((provider_img_url == null) ? 0 : provider_img_url.hashCode());
		result = prime * result + ((provider_name == null) ? 0 : provider_name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProvisionProviderEntity other = (ProvisionProviderEntity) obj;
		if (provider_address == null) {
			if (other.provider_address != null)
				return false;
		} else if (!provider_address.equals(other.provider_address))
			return false;
		if (provider_id == null) {
			if (other.provider_id != null)
				return false;
		} else if (!provider_id.equals(other.provider_id))
			return false;
		if (provider_img_url == null) {
			if (other.provider_img_url != null)
				return false;
		} else if (!provider_img_url.equals(other.provider_img_url))
			return false;
		if (provider_name == null) {
			if (other.provider_name != null)
				return false;
		} else if (!provider_name.equals(other.provider_name))
			return false;
		return true;
	}

}
