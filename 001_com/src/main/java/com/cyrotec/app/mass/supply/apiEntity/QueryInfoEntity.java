/*
 * Holds one query selection as a four-level category path (cid1, cid2, product, breed) with names,
 * a location and flags. It reduces that path to one bottom id, which drives equality, hashing and
 * display text. The instance getBottomId fills bottom_id lazily from the static one.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class QueryInfoEntity {

	/**
	 * Checks from the deepest level up and returns the first positive id. For example (3, 7, 0, 0)
	 * skips breed and product and yields 7, and all non-positive inputs yield -1.
	 */
	public static long getBottomId(long cid1, long cid2 , long product, long breed){
		return breed > 0 ? breed : product > 0 ? product : cid2 > 0 ? cid2 : cid1 > 0 ? cid1 : -1;
	}


	public double weight;
	public long cid1;
	@Nullable
	public String cid1_name;
	public long cid2;
	@Nullable
	public String cid2_name;
	public long product_id;
	@Nullable
	public String product_name;
	public long breed_id;
	@Nullable
	public String breed_name;

	public long bottom_id;
	@Nullable
	public String bottom_name;

	public long LocationLevel;
	public long location_id;
	@Nullable
	public String location_name;
	@Nullable
	public String location_path;
	public boolean has_unknown;//是否包含了不限
	public boolean modified;

	@Nullable
	public String old_query;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		QueryInfoEntity that = (QueryInfoEntity) o;

		// Reads the stored bottom_id field without calling getBottomId, so an entity whose
		// bottom_id was never resolved is compared by its 0.
		if (bottom_id != that.bottom_id) return false;
		return bottom_name != null ? bottom_name.equals(that.bottom_name) : that.bottom_name == null;

	}

	@Override
	public int hashCode() {
		int result = (int) (bottom_id ^ (bottom_id >>> 32));
		result = 31 * result + (bottom_name != null ? bottom_name.hashCode() : 0);
		return result;
	}

	public long getIdForUnitSpecification() {
		return getBottomId();
	}


	public String getShowStr() {
		if (!TextUtils.isEmpty(bottom_name)){
			return bottom_name;
		}
		return getShowStr(cid1_name,product_name,breed_name);
	}

	public String getShowStr4Tab(){
		return getShowStr()+" ×";
	}

	/**
	 * Takes the first non-empty value of breed_name, product_name and cid1_name, in that order. If
	 * all three are empty it returns "".
	 */
	public static String getShowStr(@Nullable String cid1_name, @Nullable String product_name, @Nullable String breed_name) {
		return TextUtils.isEmpty(breed_name)?(TextUtils.isEmpty(product_name)?(TextUtils.isEmpty(cid1_name)?"":cid1_name):product_name):breed_name;
	}

	public boolean isExtra(){
		return bottom_id == 487854L;
	}

	public boolean isGoSelector(){
		return bottom_id == -1L;
	}

	/**
	 * Caches the derived id in bottom_id. When every level is non-positive it stores -1, which
	 * stays <= 0, so each later call recomputes it and isGoSelector reports true.
	 */
	public long getBottomId(){
		if (bottom_id <= 0){
			bottom_id = getBottomId(cid1,cid2,product_id,breed_id);
		}
		return bottom_id;
	}
}
