/*
 * Holds one category's id, display name and image string with plain accessors; it is Serializable,
 * so instances can pass through Java object serialization.
 */
package com.cyrotec.app.mass.market.apiEntity;

public class CategoryEntity implements java.io.Serializable {

	private long category_id;

	private String category_name;

	private String img;

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public void setCategory_id(long category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public long getCategory_id() {
		return category_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
