/*
 * Serializable pair of an option id and a display name.
 */
package com.cyrotec.app.plugin.common.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class SupplyPurchaseOptionEntity implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;
	public int option_id;
	public String option_name;

	@Override
	public boolean equals(Object o) {

		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17842, new Class[]{Object.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SupplyPurchaseOptionEntity that = (SupplyPurchaseOptionEntity) o;

		// Options match on option_id alone, whatever their names, and hashCode returns that same
		// id, so equal options always share a hash bucket in sets and maps.
		return option_id == that.option_id;
	}

	@Override
	public int hashCode() {
		return option_id;
	}
}
