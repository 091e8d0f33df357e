/*
 * Holds seller details for display, with most strings defaulting to empty. recent_contact packs
 * two values separated by a semicolon, and the two getters split them apart. equals and hashCode
 * compare only some of the fields.
 */
package com.cyrotec.app.mass.apiEntityV5;

import android.text.TextUtils;

public class SellerInfoEntity {
	public String seller_type = "";
	public String distance = "";
	public String seller_location = "";
	public int cnt_commented;
	public long seller_id;
	public long seller_customer_id;
	public String seller_name = "";
	public int show_star5;
	public String show_score5;
	public String seller_avatar = "";
	public String join_year = "";
	public int seller_identity_id;
	private String recent_contact = "";// 最近联系（天;次数）

	/**
	 * Returns the part before the semicolon, so "7;3" gives "7". Returns null when recent_contact
	 * is empty or does not split into exactly two parts; "7;" splits into one part and also gives
	 * null.
	 */
	public String getRecentContactPeriod() {
		String period = null;
		if (!TextUtils.isEmpty(recent_contact)) {
			String[] rencentInfo = recent_contact.split(";");
			if (rencentInfo.length == 2) {
				period = rencentInfo[0];
			}
		}
		return period;
	}

	/**
	 * Returns the part after the semicolon, so "7;3" gives "3", with the same null cases as
	 * getRecentContactPeriod.
	 */
	public String getRecentContactNum() {
		String num = null;
		if (!TextUtils.isEmpty(recent_contact)) {
			String[] rencentInfo = recent_contact.split(";");
			if (rencentInfo.length == 2) {
				num =  rencentInfo[1];
			}
		}
		return num;
	}

	/**
	 * Objects are equal when both ids, name, type, distance, location and avatar match, with two
	 * nulls counting as a match. Score, stars, comment count, join year, identity and recent
	 * contact are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SellerInfoEntity that = (SellerInfoEntity) o;

		if (seller_id != that.seller_id) return false;
		if (seller_customer_id != that.seller_customer_id) return false;
		if (seller_name != null ? !seller_name.equals(that.seller_name) : that.seller_name != null) return false;
		if (seller_type != null ? !seller_type.equals(that.seller_type) : that.seller_type != null)
			return false;
		if (distance != null ? !distance.equals(that.distance) : that.distance != null)
			return false;
		if (seller_location != null ? !seller_location.equals(that.seller_location) : that.seller_location != null)
			return false;
		return !(seller_avatar != null ? !seller_avatar.equals(that.seller_avatar) : that.seller_avatar != null);

	}

	/**
	 * Folds the two halves of seller_id with the name, type, distance, location and avatar using
	 * factor 31. seller_customer_id is left out, which is consistent with equals because equals
	 * checks all of these fields.
	 */
	@Override
	public int hashCode() {
		int result = (int) (seller_id ^ (seller_id >>> 32));
		result = 31 * result + (seller_name != null ? seller_name.hashCode() : 0);
		result = 31 * result + (seller_type != null ? seller_type.hashCode() : 0);
		result = 31 * result + (distance != null ? distance.hashCode() : 0);
		result = 31 * result + (seller_location != null ? seller_location.hashCode() : 0);
		result = 31 * result + (seller_avatar != null ? seller_avatar.hashCode() : 0);
		return result;
	}
}
