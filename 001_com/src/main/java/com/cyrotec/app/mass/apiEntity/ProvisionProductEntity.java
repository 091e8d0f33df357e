/*
 * Holds one product entry as used in the provider and purchaser product lists. Its id, name and
 * spec strings start empty, and an int flag marks ownership.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class ProvisionProductEntity implements Serializable {
	private String provision_product_id = "";
	private String provision_product_name = "";
	private String provision_product_spec = "";
	private int is_my_product;

	public String getProvision_product_id() {
		return provision_product_id;
	}

	public void setProvision_product_id(String provision_product_id) {
		this.provision_product_id = provision_product_id;
	}

	public String getProvision_product_name() {
		return provision_product_name;
	}

	public void setProvision_product_name(String provision_product_name) {
		this.provision_product_name = provision_product_name;
	}

	public String getProvision_product_spec() {
		return provision_product_spec;
	}

	public void setProvision_product_spec(String provision_product_spec) {
		this.provision_product_spec = provision_product_spec;
	}

	/**
	 * Any non-zero value reads as true. There is no int getter, so the raw flag is visible only
	 * through this boolean.
	 */
	public boolean isMyProduct() {
		return is_my_product !=0;
	}

	public void setIs_my_product(int is_my_product) {
		this.is_my_product = is_my_product;
	}
}
