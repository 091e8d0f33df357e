/*
 * Names a supply or purchase option and treats two options as equal when their option_id matches,
 * whatever their names.
 */
package com.cyrotec.app.mass.apiEntity;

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

		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1587, new Class[]{Object.class}, boolean.class);
		if (patchResult.isSupported) {
			return (boolean) patchResult.result;
		}
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SupplyPurchaseOptionEntity that = (SupplyPurchaseOptionEntity) o;

		return option_id == that.option_id;

	}

	@Override
	public int hashCode() {
		// Returning option_id keeps hashCode consistent with equals, so a HashSet keeps only one
		// option per id.
		return option_id;
	}

}
