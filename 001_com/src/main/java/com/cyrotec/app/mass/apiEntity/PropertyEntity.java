/*
 * Holds one chosen property option: property id, option id and value, and optionally the property
 * name and unit.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class PropertyEntity implements Serializable{
	private static final long serialVersionUID = -5201748708004624953L;
	/**
	 * Boxed Long, but both constructors and the setter take a primitive long. It is therefore
	 * never null, and the unboxing in getProperty_id cannot fail.
	 */
	private Long property_id;
	private String option_id;
	private String option_value;
	private String property_name;
	private String unit;

	public PropertyEntity(long propertyId, String propertyName,
			String optionId, String optionValue, String unit) {
		super();
		this.property_id = propertyId;
		this.option_id = optionId;
		this.option_value = optionValue;
		this.property_name = propertyName;
		this.unit = unit;
	}

	/**
	 * The short form leaves property_name and unit null, so callers of their getters must handle
	 * null.
	 */
	public PropertyEntity(long propertyId, String optionId, String optionValue) {
		super();
		this.property_id = propertyId;
		this.option_id = optionId;
		this.option_value = optionValue;
	}

	public long getProperty_id() {
		return property_id;
	}

	public void setProperty_id(long property_id) {
		this.property_id = property_id;
	}

	public String getProperty_name() {
		return property_name;
	}

	public void setProperty_name(String property_name) {
		this.property_name = property_name;
	}

	public String getOption_id() {
		return option_id;
	}

	public void setOption_id(String option_id) {
		this.option_id = option_id;
	}

	public String getOption_value() {
		return option_value;
	}

	public void setOption_value(String option_value) {
		this.option_value = option_value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
