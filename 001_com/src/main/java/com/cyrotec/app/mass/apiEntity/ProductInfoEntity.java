/*
 * Value object pairing a product id with a name, whose equals and hashCode compare both fields
 * null-safely.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class ProductInfoEntity implements Serializable {
	/**
	 * Fixed stream version, so serialized instances stay readable as long as later field changes
	 * are compatible.
	 */
	private static final long serialVersionUID = 2491087339159907429L;
	private Long id;
	private String name;

	/**
	 * Exposes the id field under the product_id name, and the setter mirrors it.
	 */
	public Long getProduct_id() {
		return id;
	}

	public void setProduct_id(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Uses the same two fields as equals, with null contributing 0, so equal objects always hash
	 * alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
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
		ProductInfoEntity other = (ProductInfoEntity) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ProductInfoEntity [id=" + id + ", name=" + name + "]";
	}

}
