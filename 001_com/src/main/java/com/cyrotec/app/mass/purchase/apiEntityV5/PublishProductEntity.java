/*
 * Keeps the state of a product being published in one lazily created shared instance: property
 * lists, price and package units and other form fields. getProperty4Net loads a product's
 * properties from the server into those lists and announces completion with a local
 * INTENT_PRODUCT_PROPERTY_DONE broadcast. saveInstance then stores the instance as JSON in
 * preferences, keyed by product id. resetProperty clears part of the form, and setInstanceNull
 * swaps in a fresh shared instance. The static propertyToStr turns a property list into display
 * text.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.api.ProductApi;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.mass.supply.apiEntity.SupplyPriceEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PublishProductEntity {
    public long product_id;
    public long supply_id;
    public double amount;
    public double amount_unit;
    public long breed_id;
    @Nullable
    public String breed_name;
    public long curr_product_id;
    public double price;
    public int price_type;
    public int price_unit;
    public List<Integer> price_items = new ArrayList<>();
    public List<Integer> package_units = new ArrayList<>();
    public List<SupplyPurchaseOptionEntity> logistic_options = new ArrayList<>();
    public List<PropertyListEntity> listEntities = new ArrayList<>();
    public ArrayList<IdNameEntity> agriResBrands = new ArrayList<>();
    @Nullable
    public String property_content;//报价信息
    public List<PropertyItemEntity> properties = new ArrayList<>();//标品属性

    public int on_sale_time;//刊例
    public SupplyPriceEntity supply_price = new SupplyPriceEntity();

    /**
     * Set while a property request is in flight. Together with curr_product_id it stops a repeat
     * request for the same product.
     */
    private boolean isLoading = false;
    public boolean isCheck = true;
    @Nullable
    private static PublishProductEntity mInstance;

    /**
     * Creates the shared instance on the first call and returns that same object until
     * setInstanceNull replaces it.
     */
    public static PublishProductEntity getInstance() {
        if (mInstance == null) {
            mInstance = new PublishProductEntity();
        }
        return mInstance;
    }

    @Nullable
    public String additional;
    @Nullable
    public List<PicNameEntity> picture;
    @Nullable
    public List<VideoPreviewEntity> net_video;
    public int in_stock;
    public int can_buy_now = 0;
    public int start_date;//起送多少亩
    @Nullable
    public String supply_amount;//货源数量
    public int supply_amount_unit;//货源单位

    public int perfection; //含完善度
    public int location_id; //行政区id
    public int market_id; //市场id
    @Nullable
    public String location_info;//行政区信息
    @Nullable
    public String product_name;
    @Nullable
    public List<String> product_img;
    @Nullable
    public List<String> product_video;
    /**
     * 本地缓存字段，用于前端缓存到本地视频，压缩视频等
     */
    @Nullable
    public transient List<String> videoPath;//本地视频路径

    @Nullable
    public SupplyAgriResEntity agriculture_resource;//标品属性

    public void getProperty4Net(final Activity act, final long product_id) {
        // If the instance already holds properties, price units and package units for this
        // product, it only re-sends the done broadcast and makes no request.
        if (this.product_id == product_id && listEntities.size() > 0 &&
                price_items.size() > 0 && package_units.size() > 0) {
            LocalBroadcastManager.getInstance(act).sendBroadcast(new YMTIntent("INTENT_PRODUCT_PROPERTY_DONE"));
            return;
        }
        // The lists are emptied before the in-flight check. A repeat call for the product still
        // loading therefore leaves them empty until that request's response fills them.
        listEntities.clear();
        price_items.clear();
        package_units.clear();
        // A request for a different product still goes ahead, and its new curr_product_id makes
        // the earlier response stale.
        if (isLoading) {
            if (curr_product_id == product_id)
                return;
        }
        isLoading = true;
        curr_product_id = product_id;
        API.fetchInPage(new ProductApi.GetProductPropertyRequestV5(product_id), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // A response for a product that is no longer current is ignored. Otherwise the
                // flag is reset before the status check, so a failed response still allows a
                // new request.
                if (curr_product_id != product_id)
                    return;
                isLoading = false;
                ProductApi.GetProductPropertyResponseV5 property = (ProductApi.GetProductPropertyResponseV5) response;
                if (property.isStatusError()) {
                    DialogHelper.dismissDialog();
                    return;
                }
                PublishProductEntity.this.product_id = product_id;
                // listEntities is only appended to here, and it relies on having been cleared when
                // the request started.
                if (property.properties != null && property.properties.size() > 0) {
                    listEntities.addAll(property.properties);
                }
                //价格单位
                if (property.price_items != null && property.price_items.size() > 0) {
                    // Price and package units are replaced only when the response has a non-empty
                    // list; otherwise they stay as cleared before the request.
                    if (price_items == null)
                        price_items = new ArrayList<>();
                    price_items.clear();
                    price_items.addAll(property.price_items);
                }
                //包装单位
                if (property.package_units != null && property.package_units.size() > 0) {
                    if (package_units == null)
                        package_units = new ArrayList<>();
                    package_units.clear();
                    package_units.addAll(property.package_units);
                }

                // Brands are cleared and refilled on every successful response, so an empty brand
                // list in the response leaves none.
                agriResBrands.clear();
                if (property.agrc_brands != null && property.agrc_brands.size() > 0) {
                    agriResBrands.addAll(property.agrc_brands);

                }

                //广播
                LocalBroadcastManager.getInstance(act).sendBroadcast(new YMTIntent("INTENT_PRODUCT_PROPERTY_DONE"));

                // Runs after the broadcast. Nothing is written unless product_id, price_items and
                // listEntities are all filled.
                saveInstance();
            }

            @Override
            public void failedResponse(int statusCodes, String content, Header[] header) {
                // Clears the loading flag and dismisses the dialog without the curr_product_id
                // check that the success path makes.
                isLoading = false;
                DialogHelper.dismissDialog();
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 重置操作
     */
    public void resetProperty() {
        // Clears breed, product id, price and package units, logistics options, quote text and
        // sale time, and sets a new empty supply price. listEntities, agriResBrands, properties
        // and media fields are kept. With product_id at 0, the next getProperty4Net for a nonzero
        // id cannot take its cache shortcut.
        breed_id = 0;
        breed_name = "";
        product_id = 0;
        price_items.clear();
        package_units.clear();
        logistic_options.clear();
        property_content = "";
        on_sale_time = 0;
        supply_price = new SupplyPriceEntity();
    }

    public void saveInstance() {
        Gson gson = new Gson();
        // Writes only for a positive id with price units and properties loaded, under the id as a
        // decimal string: product 123 goes to key "123". Gson leaves out the transient videoPath
        // and the static mInstance.
        if (product_id > 0 && price_items.size() > 0 && listEntities.size() > 0) {
            String publishProductEntityStr = gson.toJson(this, PublishProductEntity.class);
            if (!TextUtils.isEmpty(publishProductEntityStr))
                BaseAppPreferences.getInstance().putString3("" + product_id, publishProductEntityStr);
        }
    }


    public void setInstanceNull() {
        // Resets this object, then points the shared instance at a new object. A caller still
        // holding this reference keeps the reset old object.
        resetProperty();
        mInstance = new PublishProductEntity();
    }

    /**
     * Builds text from each property that is non-null and has a name. Before the last index,
     * non-empty option values each get a trailing comma, and the group ends with a space if it had
     * any value. At the last index, every value gets a trailing space. For example, values x, y
     * then z give "x,y, z ". A null or empty list gives "".
     */
    public static String propertyToStr(List<PropertyItemEntity> properties) {
        if (properties != null && properties.size() > 0) {
            StringBuilder builder = new StringBuilder();
            StringBuilder builderTmp = new StringBuilder();
            for (int i = 0; i < properties.size(); i++) {
                PropertyItemEntity property = properties.get(i);
                if (property == null || TextUtils.isEmpty(property.name))
                    continue;
                // The test is by position, so if the final item is skipped, no property gets the
                // space-separated form.
                if (i == properties.size() - 1) {
                    for (PropertyOptionEntityV5 optionEntity : property.options) {
                        builder.append(optionEntity.getValue(property.unit));
                        builder.append(" ");
                    }
                } else {
                    if (builderTmp.length() > 0)
                        builderTmp.delete(0, builderTmp.length());
                    for (PropertyOptionEntityV5 optionEntity : property.options) {
                        String value = optionEntity.getValue(property.unit);
                        if (!TextUtils.isEmpty(value)) {
                            builder.append(optionEntity.getValue(property.unit));
                            builder.append(",");
                            builderTmp.append(optionEntity.getValue(property.unit));
                            builderTmp.append("");
                        }
                    }
                    // Sets a null unit on the caller's item to "". The values above were already
                    // read, so only later users of the item see the change.
                    if (TextUtils.isEmpty(property.unit))
                        property.unit = "";
                    if (!TextUtils.isEmpty(builderTmp.toString())) {
                        builder.append(" ");
                    }
                }
            }
            return builder.toString();
        }
        return "";
    }
}
