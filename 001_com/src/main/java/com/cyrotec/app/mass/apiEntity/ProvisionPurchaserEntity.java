/*
 * Holds a purchaser's name, address, logo URL, annual amount, product list and id, plus a
 * provision id with a status code and text. Name, address, logo and amount start empty; the
 * product list, provision id and status text start null. Equality and hashing use only
 * annual_amount, purchaser_id and purchaser_name. Entries that differ only in address, logo,
 * products or provision fields therefore compare equal.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvisionPurchaserEntity implements Serializable {

	/**
	 * Fixed at 1, so streams written earlier stay readable only while field changes remain
	 * compatible; changing this value rejects them.
	 */
	private static final long serialVersionUID = 1L;
	private String purchaser_name = "";
	private String purchaser_address = "";
	private String purchaser_logo_url = "";
	private String annual_amount = "";
	private ArrayList<ProvisionProductEntity> purchase_products;
	private long purchaser_id;
	private int provision_status_code;
	private String provision_status_text;
	private String provision_id;

	public String getProvision_id() {
		return provision_id;
	}

	public void setProvision_id(String provision_id) {
		this.provision_id = provision_id;
	}

	/**
	 * These accessors read and write provision_status_code, and the pair below reads and writes
	 * provision_status_text.
	 */
	public int getProvider_status_code() {
		return provision_status_code;
	}

	public void setProvider_status_code(int provision_status_code) {
		this.provision_status_code = provision_status_code;
	}

	public String getProvider_status_text() {
		return provision_status_text;
	}

	public void setProvider_status_text(String provision_status_text) {
		this.provision_status_text = provision_status_text;
	}


	public long getPurchaser_id() {
		return purchaser_id;
	}

	public void setPurchaser_id(long purchaser_id) {
		this.purchaser_id = purchaser_id;
	}

	public String getPurchaser_name() {
		return purchaser_name;
	}

	public void setPurchaser_name(String purchaser_name) {
		this.purchaser_name = purchaser_name;
	}

	/**
	 * The remark accessors share purchaser_address with getPurchaser_address and
	 * setPurchaser_address. Setting a remark overwrites the address, and setting the address
	 * overwrites the remark.
	 */
	public String getPurchaser_remark() {
		return purchaser_address;
	}

	public void setPurchaser_remark(String purchaser_remark) {
		this.purchaser_address = purchaser_remark;
	}

	public String getPurchaser_logo_url() {
		return purchaser_logo_url;
	}

	public void setPurchaser_logo_url(String purchaser_logo_url) {
		this.purchaser_logo_url = purchaser_logo_url;
	}

	public ArrayList<ProvisionProductEntity> getPurchase_products() {
		return purchase_products;
	}

	public void setPurchase_products(ArrayList<ProvisionProductEntity> purchase_products) {
		this.purchase_products = purchase_products;
	}

	public String getPurchaser_address() {
		return purchaser_address;
	}

	public void setPurchaser_address(String purchaser_address) {
		this.purchaser_address = purchaser_address;
	}

	public String getAnnual_amount() {
		return annual_amount;
	}

	public void setAnnual_amount(String annual_amount) {
		this.annual_amount = annual_amount;
	}

	/**
	 * The long id is folded as purchaser_id ^ (purchaser_id >>> 32), the same fold Long.hashCode
	 * uses, then mixed with the two strings by 31. These are the same fields equals uses, so equal
	 * objects hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((annual_amount == null) ? 0 : annual_amount.hashCode());
		result = prime * result + (int) (purchaser_id ^ (purchaser_id >>> 32));
		result = prime * result
				+ ((purchaser_name == null) ? 0 : purchaser_name.hashCode());
		return result;
	}

	/**
	 * For example, two entries with id 7, name "A" and amount "" are equal even when one has
	 * status code 1 and the other 2.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProvisionPurchaserEntity other = (ProvisionPurchaserEntity) obj;
		if (annual_amount == null) {
			if (other.annual_amount != null)
				return false;
		} else if (!annual_amount.equals(other.annual_amount))
			return false;
		if (purchaser_id != other.purchaser_id)
			return false;
		if (purchaser_name == null) {
			if (other.purchaser_name != null)
				return false;
		} else if (!purchaser_name.equals(other.purchaser_name))
			return false;
		return true;
	}

}
