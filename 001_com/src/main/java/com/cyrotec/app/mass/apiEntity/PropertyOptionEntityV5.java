/*
 * Describes one property option as a single value or a min/max range, formats it with a unit, and
 * treats options as equal by id alone.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class PropertyOptionEntityV5 implements Serializable{
	public static ChangeQuickRedirect changeQuickRedirect;
	public long id;
	public int value_type;
	public String max_value;
	public String min_value;

	public PropertyOptionEntityV5() {
	}

	public PropertyOptionEntityV5(long id, String min_value, String max_value, int value_type) {
		this.id = id;
		this.min_value = min_value;
		this.max_value = max_value;
		this.value_type = value_type;
	}

	@Override
	public boolean equals(Object o) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1584, new Class[]{Object.class}, boolean.class);
		if (patchResult.isSupported) {
			return (boolean) patchResult.result;
		}
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PropertyOptionEntityV5 that = (PropertyOptionEntityV5) o;

		// Only id is compared; value_type and the bounds are ignored, and the getClass check keeps
		// subclasses unequal.
		return id == that.id;

	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the same way Long.hashCode does, so equal ids give equal
		// hashes, as equals requires.
		return (int) (id ^ (id >>> 32));
	}

	public String getValue(String unit) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{unit}, this, changeQuickRedirect, false, 1585, new Class[]{String.class}, String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		// A null or empty unit becomes "", so no "null" text is appended.
		if (TextUtils.isEmpty(unit)) {
			unit = "";
		}
		// Type 1 is a single value: min 5 with unit kg gives "5kg".
		if (value_type == 1) {
			return min_value + unit;
		} else {
			// A max of "0" means there is no upper bound: min 5, max 0 gives "5kg以上". A min of "0"
			// with max 10 gives "10kg以下". Max is checked first, so when both are "0" the result is
			// "0kg以上"; otherwise min 5, max 10 gives "5~10kg".
			if ("0".equals(max_value)) {
				return min_value + unit + "以上";
			} else if ("0".equals(min_value)) {
				return max_value + unit + "以下";
			} else {
				return min_value + "~" + max_value + unit;
			}
		}
	}
}
