/*
 * Builds one shared instance that holds the data for publishing or editing a supply, per the class
 * comment below. Callers reach it through getInstance, fill it with setters, and send it via
 * toJSONObject, which serializes every non-static, non-transient field with Gson. getInstance
 * refreshes geo from UserInfoManager on every call. resetProperty and setInstanceNull clear the
 * product choice before the next publish.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.ProductApi;
import com.cyrotec.app.mass.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布供应与修改供应信息共用entity
 */
public class PublishProductEntity implements IAPIRequest {
	/**
	 * Static shared instance. It is created lazily in getInstance, can be swapped with
	 * setInstance, and is dropped by setInstanceNull. Being static, Gson leaves it out of the
	 * JSON.
	 */
	private static PublishProductEntity mInstance = null;
	private String sells_id;
	private long product_id;
	private long breed_id;
	private List<PriceItem> price_items;
	private String property_comment = "";
	private List<PicNameEntity> picture;
	private String contact;
	private String mobile;
	private String breedname; // 品种名称
	private String product_name; // 产品名称
	private String properties_str = ""; // 属性
	private Geo geo;
	private int start_date;
	private int end_date;
	/**
	 * Read from an app string resource when the object is built. YMTApp's context must therefore
	 * be ready before the first getInstance, and Integer.parseInt throws NumberFormatException if
	 * the resource is not an integer.
	 */
	private int source = Integer.parseInt(YMTApp.getContext().getString(R.string.source));
	private int location_id;
	private int market_id;
	/**
	 * 1 means new and 0 means not new, as read by isNew_product_flag. The int setter below stores
	 * any value unchanged.
	 */
	private int new_product_flag = 0;
	/**
	 * Marked transient, so Gson skips it and it never appears in toJSONObject output. The same
	 * holds for videoPath.
	 */
	private transient ProductApi.ProductInfoResponse productInfoResponse;
	private List<City> location_info;
	//视频地址
	private transient List<String> videoPath;

	//供货可以选择的采购关联关系
	private ArrayList<ProvisionPurchaser4CreationEntity> provision_purchasers;

	/**
	 * Every call overwrites geo with the current latitude and longitude from UserInfoManager. A
	 * geo from an earlier call or from setInstance is therefore replaced each time the instance is
	 * fetched.
	 */
	public static PublishProductEntity getInstance() {
		if (mInstance == null) {
			mInstance = new PublishProductEntity();
		}
		mInstance.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
		return mInstance;
	}

	/**
	 * Resets the receiver's product fields first, then clears the static reference, so the next
	 * getInstance builds a fresh object with default values.
	 */
	public void setInstanceNull() {
		resetProperty();
		mInstance = null;
	}

	/**
	 * Replaces the shared instance. Its geo is still overwritten on the next getInstance call.
	 */
	public void setInstance(PublishProductEntity mInstance) {
		PublishProductEntity.mInstance = mInstance;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Gson reflects over the fields, so field names become the JSON keys. Renaming a field
		// changes the request body. Static and transient fields are left out.
		String json = new Gson().toJson(this, PublishProductEntity.class);
		return new JSONObject(json);
	}

	@Override
	public byte[] getPostBlob() {
		return null;
	}

	public String getSells_id() {
		return sells_id;
	}

	public void setSells_id(String sells_id) {
		this.sells_id = sells_id;
	}

	/**
	 * The field is a primitive long, so getProduct_id boxes it and the setter unboxes it. Passing
	 * null to the setter throws NullPointerException. The same applies to setBreed_id and
	 * setLocation_id.
	 */
	public Long getProduct_id() {
		return product_id;
	}

	public void setProduct_id(Long product_id) {
		this.product_id = product_id;
	}

	public long getBreed_id() {
		return breed_id;
	}

	public void setBreed_id(Long breed_id) {
		this.breed_id = breed_id;
	}

	/**
	 * Creates an empty list on first use so callers can add to it directly. After
	 * setProperties(null) or resetProperty, the next call builds a new empty list.
	 */
	public List<PriceItem> getPriceItems() {
		if (price_items == null) {
			price_items = new ArrayList<PriceItem>();
		}
		return price_items;
	}

	public void setProperties(List<PriceItem> properties) {
		price_items = properties;
	}

	public List<PicNameEntity> getPicture() {
		return picture;
	}

	public void setPicture(List<PicNameEntity> pictures) {
		this.picture = pictures;
	}

	public String getProperty_comment() {
		return property_comment;
	}

	public void setProperty_comment(String text_property) {
		this.property_comment = text_property;
	}

	public Integer getLocation_id() {
		return location_id;
	}

	public void setLocation_id(Integer location_id) {
		this.location_id = location_id;
	}

	public void setMarket_id(int market_id) {
		this.market_id = market_id;
	}

	public int getStart_date() {
		return start_date;
	}

	public void setStart_date(int start_date) {
		this.start_date = start_date;
	}

	public int getEnd_date() {
		return end_date;
	}

	public void setEnd_date(int end_date) {
		this.end_date = end_date;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getBreedname() {
		return breedname;
	}

	public void setBreedname(String breedname) {
		this.breedname = breedname;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProperties_str() {
		return properties_str;
	}

	public void setProperties_str(String properties_str) {
		this.properties_str = properties_str;
	}

	public int getNew_product_flag() {
		return new_product_flag;
	}
	
	public boolean isNew_product_flag() {
		return new_product_flag == 1;
	}

	/**
	 * true stores 1 and false stores 0. The int overload further down stores its argument as
	 * given.
	 */
	public void setNew_product_flag(boolean isNew) {
		if (isNew) {
			new_product_flag = 1;
		} else {
			new_product_flag = 0;
		}
	}

	public ProductApi.ProductInfoResponse getProductInfoResponse() {
		return productInfoResponse;
	}
	public void setNew_product_flag(int new_product_flag) {
		this.new_product_flag = new_product_flag;
	}
	public void setProductInfoResponse(ProductApi.ProductInfoResponse productInfoResponse) {
		this.productInfoResponse = productInfoResponse;
	}
	
	/**
	 * Clears only the breed, product, price items and property comment. Contact, mobile, dates,
	 * pictures, location, videos and purchasers keep their values. Setting price_items to null is
	 * safe because getPriceItems recreates it.
	 */
	public void resetProperty() {
		breed_id = 0;
		breedname = "";
		product_id = 0;
		price_items = null;
		property_comment = "";
	}

	public void setLocation_info(List<City> location_info) {
			this.location_info = location_info;
	}

	public List<City> getLocation_info() {
		return location_info;
	}

	/**
	 * 发布供应视频字段
	 */
	public void addVideoPath(String path) {
		if (videoPath == null) {
			videoPath = new ArrayList<String>();
		}
		videoPath.add(path);
	}

	/**
	 * Never returns null. The list is transient, so these paths are not part of toJSONObject
	 * output.
	 */
	public List<String> getVideoPath() {
		if (videoPath == null) {
			videoPath = new ArrayList<>();
		}
		return videoPath;
	}

	public ArrayList<ProvisionPurchaser4CreationEntity> getProvision_purchasers() {
		return provision_purchasers;
	}

	public void setProvision_purchasers(ArrayList<ProvisionPurchaser4CreationEntity> provision_purchasers) {
		this.provision_purchasers = provision_purchasers;
	}
}
