/*
 * Groups a list of ProductEntity items under a parent name and integer id; setProducts keeps the
 * given list reference, and getProducts returns it unchanged, possibly null.
 */
package com.cyrotec.app.mass.market.apiEntity;

import java.util.List;

public class ProductListEntity {
	private String upname;
	private int upid;
	private List<ProductEntity> products;

	public void setUpname(String upname) {
		this.upname = upname;
	}

	public void setUpid(int upid) {
		this.upid = upid;
	}

	public void setProducts(List<ProductEntity> products) {
		this.products = products;
	}

	public String getUpname() {
		return upname;
	}

	public int getUpid() {
		return upid;
	}

	public List<ProductEntity> getProducts() {
		return products;
	}
}
