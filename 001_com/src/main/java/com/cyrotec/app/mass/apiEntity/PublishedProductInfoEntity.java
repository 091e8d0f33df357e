/*
 * Serializable record of one published supply as returned by the server, with helpers that turn
 * its raw fields into display text. Prices, dates and the update time arrive as Strings. The
 * helpers parse them, log bad values through LogUtil where they catch NumberFormatException, and
 * fall back to 0 or an empty string. The int flags are read as booleans by comparing with 1.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.LogUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PublishedProductInfoEntity implements Serializable {
	private static final long serialVersionUID = 2513532773603516472L;
	/**
	 * Pattern yyyy-MM-dd in the CHINA locale, shared by all instances and used only by
	 * getUpdateTimeInString. The output uses the default time zone.
	 */
	private static final DateFormat PUBLISHED_PRODUCT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINA);

	private String sells_id = "";
	private int is_formal;// 1代表正式供应。0代表未审核草稿
	private int new_product_flag;
	private String product_name = ""; // 产品名字
	private String breed_name = ""; // 品种名字
	private List<PropertyEntity> properties;
	private String properties_str = ""; // 产品属性字符串

	private String min_price = "";
	private String max_price = "";
	private String price_unit = "";

	private String start_date = "";
	private String end_date = "";
	private int hits; // 查看的人数
	private int refresh; // refresh==1出现刷新按钮，refresh==0不出现刷新按钮。
	private String update_time = "";
	private int expired; // expired==1显示过期。expired==0正常显示（供应中或等待审核）
	
	/**
	 * update_time is read as seconds since the epoch and multiplied by 1000 for Date. For example,
	 * "86400" becomes 86400000 ms, formatted as the following calendar day in a UTC zone. Any
	 * parse failure, including null, leaves time at 0, and 0 returns "".
	 */
	public String getUpdateTimeInString() {
		long time = 0;
		try {
			time = Long.parseLong(getUpdate_time());
		} catch (Exception e) {
			// unparsable time is treated as no time
		}
		if (time == 0) {
			return "";
		} else {
			Date date = new Date(time * 1000);
			return PUBLISHED_PRODUCT_DATE_FORMAT.format(date);
		}
	}

	/**
	 * Builds a range from the min and max prices, dropping the max when it is all zeros. For
	 * example, min "3" with max "5" gives "3~5", while max "0.00" gives "3".
	 */
	public String getPrice(){
		return getMin_price() + (isMaxPriceZero(getMax_price()) ? "" : ("~" + getMax_price()));
	}

	private boolean isMaxPriceZero(String strPrice){
		// The pattern needs at least one leading zero, then an optional dot, then only zeros. So
		// "0", "00.", and "0.000" match, while "", "0.5" and "10" do not.
		return strPrice != null && strPrice.matches("^0+\\.?0*$");
	}

	/**
	 * An unparsable unit is logged and falls back to 0, which is still passed to
	 * StringUtil.getPriceUnitString.
	 */
	public String getPriceUnitInString() {
		Integer priceUnit = 0;
		try {
			priceUnit = Integer.parseInt(getPrice_unit());
		} catch (NumberFormatException e) {
			LogUtil.e("PublishedProductInfoEntity", "NumberFormatException: " + getPrice_unit());
		}
		return StringUtil.getPriceUnitString(priceUnit);
	}

	/**
	 * The starting value 11 is never used, because success overwrites it and failure sets 0.
	 * formatDate therefore receives either the parsed value or 0. getEndDateInString works the
	 * same way.
	 */
	public String getStartDateInString() {
		Integer date = 11;
		try {
			date = Integer.parseInt(getStart_date());
		} catch (NumberFormatException e) {
			LogUtil.e("PublishedProductInfoEntity", "NumberFormatException: " + getStart_date());
			date = 0;
		}
		return StringUtil.formatDate(date);
	}

	public String getEndDateInString() {
		Integer date = 123;
		try {
			date = Integer.parseInt(getEnd_date());
		} catch (NumberFormatException e) {
			LogUtil.e("PublishedProductInfoEntity", "NumberFormatException: " + getEnd_date());
			date = 0;
		}
		return StringUtil.formatDate(date);
	}

	public boolean isRefreshEnabled() {
		return getRefresh() == 1;
	}

	public boolean isExpired() {
		return getExpired() == 1;
	}
	
	public boolean isFormal(){
		return getIs_formal()==1;
	}

	public boolean isNewProduct() {
		return getNew_product_flag()==1;
	}

	/**
	 * Returns properties_str as stored, with no formatting.
	 */
	public String getNewProductProperties() {
		return getProperties_str();
	}


	public String getPrice_unit() {
		return price_unit;
	}

	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}
	public int getRefresh() {
		return refresh;
	}

	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}

	public int getExpired() {
		return expired;
	}

	public void setExpired(int expired) {
		this.expired = expired;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getUpdate_time() {
		return update_time;
	}

	public String getSells_id() {
		return sells_id;
	}

	public void setSells_id(String sells_id) {
		this.sells_id = sells_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getBreed_name() {
		return breed_name;
	}

	public void setBreed_name(String breed_name) {
		this.breed_name = breed_name;
	}

	public List<PropertyEntity> getProperties() {
		return properties;
	}

	public void setProperties(List<PropertyEntity> properties) {
		this.properties = properties;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getIs_formal() {
		return is_formal;
	}

	public void setIs_formal(int is_formal) {
		this.is_formal = is_formal;
	}

	public int getNew_product_flag() {
		return new_product_flag;
	}

	public void setNew_product_flag(int new_product_flag) {
		this.new_product_flag = new_product_flag;
	}
	
	public String getProperties_str() {
		return properties_str;
	}

	public void setProperties_str(String properties_str) {
		this.properties_str = properties_str;
	}
	
	/**
	 * Lists every instance field by name and leaves out the static constants.
	 */
	@Override
	public String toString() {
		return "PublishedProductInfoEntity [sells_id=" + sells_id
				+ ", is_formal=" + is_formal + ", new_product_flag="
				+ new_product_flag + ", product_name=" + product_name
				+ ", breed_name=" + breed_name + ", properties=" + properties
				+ ", properties_str=" + properties_str + ", min_price="
				+ min_price + ", max_price=" + max_price + ", price_unit="
				+ price_unit + ", start_date=" + start_date + ", end_date="
				+ end_date + ", hits=" + hits + ", refresh=" + refresh
				+ ", update_time=" + update_time + ", expired=" + expired + "]";
	}
}
