/*
 * Holds one specification (spec_id, name and unit) with its selected options and renders it as
 * text: toStrProperty puts the name in front, while toStrDetail gives only the option values. Both
 * ask each non-null option for its value using this item's unit and join the values with single
 * spaces. Each of the two methods first asks PatchProxy, and returns PatchProxy's result when it
 * reports isSupported.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.cyrotec.app.mass.apiEntityV5.PropertyOptionEntityV5;

import java.io.Serializable;
import java.util.List;

public class PropertyItemEntity implements Serializable{
	public static ChangeQuickRedirect changeQuickRedirect;
	public long spec_id;
	public String name;
	public String unit;
	public List<PropertyOptionEntityV5> options;


	public PropertyItemEntity() {
	}

	public PropertyItemEntity(long spec_id, List<PropertyOptionEntityV5> options) {
		this.spec_id = spec_id;
		this.options = options;
	}

	/**
	 * Gives the name followed by each option's value, each with a trailing space: "size 5~10kg ".
	 * A null name gives ""; null options give the name alone.
	 */
	public String toStrProperty() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		StringBuffer stringBuffer = new StringBuffer();
		if (name == null) {
			return "";
		}
		stringBuffer.append(name).append(" ");
		if (options == null) {
			return stringBuffer.toString();
		}

		for (PropertyOptionEntityV5 option : options) {
			if (option != null) {
				stringBuffer.append(option.getValue(unit)).append(" ");
			}
		}
		return stringBuffer.toString();
	}

	public String toStrDetail() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1583, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		StringBuffer stringBuffer = new StringBuffer();
		// Null or empty options return "" before unit is touched.
		if (options == null || options.size() <= 0) {
			return "";
		}
		// This replaces a null unit on the item itself, so later calls, including toStrProperty,
		// also see "" instead of null.
		if(unit == null){
			unit = "";
		}
		for (PropertyOptionEntityV5 option : options) {
			if (option != null) {
				stringBuffer.append(option.getValue(unit)).append(" ");
			}
		}
		// drop the trailing separator
		if (stringBuffer.length() >= 1) {
			// The length check covers the case where every option was null and nothing was
			// appended. Otherwise, values A and B build "A B " and come back as "A B".
			stringBuffer.setLength(stringBuffer.length() - 1);
		}

		return stringBuffer.toString();
	}
}
