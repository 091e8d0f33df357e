/*
 * Holds the request that sends a supply id as a string, and the response that carries an existing
 * supply's data for editing. That data covers its product, breed options and selection,
 * properties, images, videos, price range, dates, quantity, units, locations and purchasers. The
 * response parses with Gson into a temporary instance and copies every declared field into itself
 * when parsing yields an object. A non-zero status marks an error. Getters and setters give access
 * to each field after parsing.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.BreedInfoEntity;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.ProductInfoEntity;
import com.cyrotec.app.mass.apiEntity.PropertyEntity;
import com.cyrotec.app.mass.apiEntity.PropertyFullEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaser4CreationEntity;
import com.cyrotec.app.mass.apiEntity.UrlFileNameEntity;
import com.cyrotec.app.mass.apiEntity.VideoPreviewEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace for the nested request and response classes and keeps no state.
 */
public class SupplyModifyingInitApi {

    public static class SupplyGetRequest implements IAPIRequest {

        /**
         * Stays null unless setSupply_id is called, and Gson then leaves the key out of the JSON
         * by default.
         */
        private String supply_id;

        public SupplyGetRequest() {
        }

        public String getSupply_id() {
            return supply_id;
        }

        public void setSupply_id(String supply_id) {
            this.supply_id = supply_id;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Passing SupplyGetRequest.class makes Gson serialize only the fields of that declared
            // type, so fields added in a subclass would not be sent.
            return new JSONObject(gson.toJson(this, SupplyGetRequest.class));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * Each field name must match a response key exactly, because Gson maps keys to fields by name
     * with no renaming.
     */
    public static class SupplyGetResponse implements IAPIResponse {
        private int status;
        private String sells_id;
        private String name;
        private String mobile;
        private ProductInfoEntity product_info;
        private List<BreedInfoEntity> breed_info;
        private List<PropertyFullEntity> properties;
        private String property_comment;
        private List<UrlFileNameEntity> img_url;
        private List<PropertyEntity> properties_selected;
        /**
         * The price range is kept as text, so callers must parse it before doing arithmetic or
         * comparisons.
         */
        private String min_price;
        private String max_price;
        private int price_unit;
        private int start_date;
        private int end_date;
        private BreedInfoEntity breed_selected;
        private long supply_qty;
        private String comment;
        private int primary_unit;
        private List<City> location_info;
        /**
         * Gson runs the declared no-argument constructor, so a response without these keys keeps 0
         * and the empty string. Those values are then copied over this object's fields.
         */
        private int new_product_flag = 0;
        private String properties_str = "";
        private List<VideoPreviewEntity> video_url;
        private ArrayList<ProvisionPurchaser4CreationEntity> provision_purchasers;

        public SupplyGetResponse() {
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject)
                throws JSONException {
            Gson gson = new Gson();
            // The parsed instance is only a source for the copies below. If parsing yields null,
            // the guard skips the copy and this object keeps its previous values.
            final SupplyGetResponse response = gson.fromJson(jsonObject.toString(),
                    SupplyGetResponse.class);
            // Every declared field is copied, so a new field must also be added to this block or
            // it stays at its default after parsing.
            if (response != null) {
                this.status = response.status;
                this.sells_id = response.sells_id;
                this.name = response.name;
                this.mobile = response.mobile;
                this.product_info = response.product_info;
                this.breed_info = response.breed_info;
                this.properties = response.properties;
                this.property_comment = response.property_comment;
                this.img_url = response.img_url;
                this.properties_selected = response.properties_selected;
                this.min_price = response.min_price;
                this.max_price = response.max_price;
                this.price_unit = response.price_unit;
                this.start_date = response.start_date;
                this.end_date = response.end_date;
                this.supply_qty = response.supply_qty;
                this.primary_unit = response.primary_unit;
                this.comment = response.comment;
                this.breed_selected = response.breed_selected;
                this.location_info = response.location_info;
                this.new_product_flag = response.new_product_flag;
                this.properties_str = response.properties_str;
                this.video_url = response.video_url;
                this.provision_purchasers = response.provision_purchasers;
            }
        }

        @Override
        public boolean isStatusError() {
            // Only a status of 0 counts as success, matching the check in the other response
            // classes.
            return this.status != 0;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The setters let callers change values after parsing, but a later populateUsingJSONObject
         * call overwrites all of them.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getSells_id() {
            return sells_id;
        }

        public void setSells_id(String sells_id) {
            this.sells_id = sells_id;
        }

        public ProductInfoEntity getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoEntity product_info) {
            this.product_info = product_info;
        }

        public List<BreedInfoEntity> getBreed_info() {
            return breed_info;
        }

        public void setBreed_info(List<BreedInfoEntity> breed_info) {
            this.breed_info = breed_info;
        }

        public List<PropertyFullEntity> getProperties() {
            return properties;
        }

        public void setProperties(List<PropertyFullEntity> properties) {
            this.properties = properties;
        }

        public String getProperty_comment() {
            return property_comment;
        }

        public void setProperty_comment(String property_comment) {
            this.property_comment = property_comment;
        }

        public BreedInfoEntity getBreed_selected() {
            return breed_selected;
        }

        public void setBreed_selected(BreedInfoEntity breed_selected) {
            this.breed_selected = breed_selected;
        }

        public List<UrlFileNameEntity> getImg_url() {
            return img_url;
        }

        public void setImg_url(List<UrlFileNameEntity> img_url) {
            this.img_url = img_url;
        }

        public List<PropertyEntity> getProperties_selected() {
            return properties_selected;
        }

        public void setProperties_selected(
                List<PropertyEntity> properties_selected) {
            this.properties_selected = properties_selected;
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

        public int getPrice_unit() {
            return price_unit;
        }

        public void setPrice_unit(int price_unit) {
            this.price_unit = price_unit;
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

        /**
         * name and mobile have getters but no setters, so only parsing can set them.
         */
        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setEnd_date(int end_date) {
            this.end_date = end_date;
        }

        public long getSupply_qty() {
            return supply_qty;
        }

        /**
         * Takes an int while the field and getter use long, so quantities beyond the int range can
         * only come from parsing.
         */
        public void setSupply_qty(int supply_qty) {
            this.supply_qty = supply_qty;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getPrimary_unit() {
            return primary_unit;
        }

        public void setPrimary_unit(int primary_unit) {
            this.primary_unit = primary_unit;
        }

        public List<City> getLocation_info() {
            return location_info;
        }

        public void setLocation_info(List<City> location_info) {
            this.location_info = location_info;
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

        public List<VideoPreviewEntity> getVideo_url() {
            return video_url;
        }

        public void setVideo_url(List<VideoPreviewEntity> video_url) {
            this.video_url = video_url;
        }

        /**
         * Returns the stored list itself, so changes to it show up in this response.
         */
        public ArrayList<ProvisionPurchaser4CreationEntity> getProvision_purchasers() {
            return provision_purchasers;
        }

        public void setProvision_purchasers(ArrayList<ProvisionPurchaser4CreationEntity> provision_purchasers) {
            this.provision_purchasers = provision_purchasers;
        }
    }

}
