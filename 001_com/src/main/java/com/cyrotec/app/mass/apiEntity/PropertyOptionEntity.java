/*
 * Option made of a numeric id and a display value.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class PropertyOptionEntity implements Serializable{
	private static final long serialVersionUID = 3997271107294692484L;
	private long id;
	private String value;

	public PropertyOptionEntity(long id, String value) {
		super();
		this.id = id;
		this.value = value;
	}

	public PropertyOptionEntity() {
		super();
	}

	/**
	 * Equality uses only id, so options with the same id but different values are equal. hashCode
	 * folds the same long the way Long.hashCode does, which keeps the two methods consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		PropertyOptionEntity option = (PropertyOptionEntity)obj;
		return id == option.id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
