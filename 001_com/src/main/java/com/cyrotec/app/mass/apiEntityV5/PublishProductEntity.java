/*
 * Holds the form state for publishing or editing a supply listing in one shared instance that is
 * created on first use, and caches a product's property and price-unit options fetched from the
 * server. getProperty4Net either reuses the cached options for the same product_id or requests
 * them. When they are ready it broadcasts INTENT_PRODUCT_PROPERTY_DONE and saves the entity as
 * Gson JSON in app preferences, keyed by product_id, through saveInstance; getInstance4Id reads
 * that copy back and clearInstance overwrites it. Other methods copy fields to and from a supply
 * list item or a publish request, and build display text from a property list. isLoading and
 * curr_product_id are shared between a call and its callback, so a response for a product that is
 * no longer current is dropped.
 */
package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.ProductApi;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.apiEntity.VideoPreviewEntity;
import com.cyrotec.app.mass.fragment.PublishImageFragment;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发布供应时使用的一个实体类
 *
 */
public class PublishProductEntity {
    /**
     * Created by the first getInstance call; setInstanceNull replaces it, so callers holding the
     * old reference keep a separate object.
     */
    private static PublishProductEntity mInstance = null;

    public long product_id;
    public int price_unit;
    public int sale_time;
    public int in_stock;
    public int price_type;
    public String additional;
    public List<PropertyItemEntity> properties = new ArrayList<PropertyItemEntity>();// 属性数组
    public int location_id;
    public String location_info;
    public String product_name;
    public String breed_name;
    public long breed_id;
    public double price;
    public long supply_id;// 发布了编辑时的供应id
    public int perfection;//完善度
    public int  start_date;
    /**
     * Product id of the most recent request; the callback compares its own product id against this
     * to decide whether the response still applies.
     */
    public long curr_product_id;

    /**
     * resetProperty sets this to null, so code that fills it checks for null first.
     */
    public List<Integer> price_items = new ArrayList<Integer>();// 价格数组
    /**
     * Property options filled from the server response in getProperty4Net and cleared whenever a
     * fetch starts.
     */
    public List<PropertyListEntity> listEntities = new ArrayList<PropertyListEntity>();// 属性数组
    public List<String> product_img;

    public List<VideoPreviewEntity> net_video;
    /**
     * Gson skips transient fields, so local video paths are not part of the JSON written by
     * saveInstance.
     */
    transient public List<String> videoPath;

    public List<String> product_video;// 视频在服务器上的保存地址
    public List<PicNameEntity> picture;

    public double amount;
    public double amount_unit;
    public String property_content;

    public boolean isCheck = true;

    public static PublishProductEntity getInstance() {
        if (mInstance == null) {
            mInstance = new PublishProductEntity();
        }
        return mInstance;
    }

    /**
     * Resets this object's selection and then swaps in a fresh shared instance, so later
     * getInstance calls return an empty entity while this one keeps the reset values.
     */
    public void setInstanceNull() {
        resetProperty();
        mInstance = new PublishProductEntity();
    }

    /**
     * With product_id 0, the cache check in getProperty4Net no longer matches a nonzero product
     * id, so the next call for any such id goes to the network.
     */
    public void resetProperty() {
        breed_id = 0;
        breed_name = "";
        product_id = 0;
        price_items = null;
        property_content = "";
    }

    /**
     * True while a request is in flight; both callbacks reset it, but completedResponse only does
     * so for the current product.
     */
    boolean isLoading = false;

    public void getProperty4Net(final Activity activity, final long product_id) {
        // Cache hit needs the same product and both lists non-empty. For example, after product 12
        // loaded 3 properties and 2 price items, calling again with 12 broadcasts at once with no
        // request.
        if ((this.product_id == product_id) && (listEntities.size() > 0) && (price_items.size() > 0)) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("INTENT_PRODUCT_PROPERTY_DONE"));
        } else {
            // Both lists are emptied before the in-flight check, so a repeat call for a product
            // that is still loading also clears them; the pending response refills them.
            listEntities.clear();
            if (price_items == null)
                price_items = new ArrayList<Integer>();
            price_items.clear();
            // A repeat call for the product already loading returns here. A call for another
            // product starts a new request and moves curr_product_id, so the earlier response is
            // ignored when it arrives.
            if (isLoading && curr_product_id == product_id){
                return;
            }
            isLoading = true;
            curr_product_id = product_id;
            ProductApi.GetProductPropertyRequestV5 getProductPropertyRequest = new ProductApi.GetProductPropertyRequestV5(product_id);
            API.fetch(getProductPropertyRequest, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {

                    // A response for a product that is no longer current is ignored. Otherwise
                    // cleared before any other handling so a later call can fetch again whatever
                    // the outcome.
                    if (curr_product_id != product_id)
                        return;
                    isLoading = false;

                    ProductApi.GetProductPropertyResponseV5 getProductPropertyResp = (ProductApi.GetProductPropertyResponseV5) apiResponse;
                    if (!getProductPropertyResp.isStatusError()) {
                        // product_id is recorded only on success, so the cache check above can
                        // pass only after a successful load of that product.
                        PublishProductEntity.this.product_id = product_id;
                        if ((getProductPropertyResp.properties != null) && (getProductPropertyResp.properties.size() > 0)) {
                            listEntities.addAll(getProductPropertyResp.properties);
                        }
                        // price_items is replaced only when the response carries items; otherwise
                        // it stays as the empty list left by the clear before the request.
                        if ((getProductPropertyResp.price_items != null) && (getProductPropertyResp.price_items.size() > 0)) {
                            if (price_items == null)
                                price_items = new ArrayList<Integer>();
                            price_items.clear();
                            price_items.addAll(getProductPropertyResp.price_items);
                        }
                        // The broadcast goes out even when both lists came back empty, but
                        // saveInstance then writes nothing because it requires product_id > 0 and
                        // both lists non-empty.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("INTENT_PRODUCT_PROPERTY_DONE"));
                        saveInstance();
                    } else {
                        // On a status error no broadcast is sent; only the progress dialog is
                        // closed. The cast throws ClassCastException if the activity is not a
                        // YMTFragmentActivity.
                        if (activity != null)
                            ((YMTFragmentActivity) activity).dismissProgressDialog();
                    }
                }

                @Override
                public void failedResponse(int statusCode, String responseString, Header[] error) {
                   // Unlike completedResponse, this clears isLoading without checking which
                   // product the failed request was for.
                   isLoading = false;
                    if (activity != null)
                        ((YMTFragmentActivity) activity).dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Serializes the whole entity, including listEntities and price_items, under the decimal text
     * of product_id (product 1024 uses key "1024"). gson is always a Gson, so the instrumented
     * toJson branch is the one taken.
     */
    public void saveInstance() {
        Gson gson = new Gson();
        if ((this.product_id > 0) && (price_items.size() > 0) && (listEntities.size() > 0)) {
            String jsonStr = (!(gson instanceof Gson) ? gson.toJson(this, PublishProductEntity.class) : NBSGsonInstrumentation.toJson(gson, this, PublishProductEntity.class));
            if (!TextUtils.isEmpty(jsonStr)) {
                YMTApp.getApp().getAppPrefs().setString(product_id + "", jsonStr);
            }
        }
    }

    /**
     * Writes null under the product's key, the same key saveInstance uses.
     */
    public void clearInstance(long product_id) {
        YMTApp.getApp().getAppPrefs().setString(product_id + "", null);
    }

    /**
     * Returns a new entity parsed from the stored JSON, or null when nothing non-empty is stored
     * for that key. It does not replace the shared instance.
     */
    public PublishProductEntity getInstance4Id(long product_id) {
        Gson gson = new Gson();
        String jsonStr = YMTApp.getApp().getAppPrefs().getStringFromBaseSP(product_id + "");
        PublishProductEntity publishProductEntity = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            publishProductEntity = (PublishProductEntity) (!(gson instanceof Gson) ? gson.fromJson(jsonStr, getClass()) : NBSGsonInstrumentation.fromJson(gson, jsonStr, getClass()));
        }
        return publishProductEntity;

    }

    /**
     * Joins option values, each formatted with its item's unit and followed by a space. Items with
     * a null or empty name are skipped. Each item except the last gets a comma when it added at
     * least one non-empty value, and a null unit on those items is set to "". For example, a first
     * item with options A and B and a last item with C give "A B ,C ".
     */
    public String toStrProperty() {
        String str = "";
        if ((properties != null) && (properties.size() > 0)) {
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer mBuffer = new StringBuffer();
            for (int i = 0; i < properties.size(); i++) {
                PropertyItemEntity itemEntity = properties.get(i);
                if ((itemEntity != null) && (!TextUtils.isEmpty(itemEntity.name))) {
                    // Values of the last item are appended without the empty check used for the
                    // other items.
                    if (i == (properties.size() - 1)) {
                        for (PropertyOptionEntityV5 optionEntity : itemEntity.options) {
                            if (itemEntity != null) {
                                stringBuffer.append(optionEntity.getValue(itemEntity.unit)).append(" ");
                            }
                        }
                    } else {
                        StringBuffer optionBuffer = new StringBuffer();
                        for (PropertyOptionEntityV5 optionEntity : itemEntity.options) {
                            if ((itemEntity != null) && (!TextUtils.isEmpty(optionEntity.getValue(itemEntity.unit)))) {
                                stringBuffer.append(optionEntity.getValue(itemEntity.unit)).append(" ");
                                optionBuffer.append(optionEntity.getValue(itemEntity.unit)).append("");
                            }
                        }
                        if (TextUtils.isEmpty(itemEntity.unit))
                            itemEntity.unit = "";
                        if (!TextUtils.isEmpty(optionBuffer.toString()))
                            stringBuffer.append(",");
                    }
                }
            }
            str = stringBuffer.toString();
        }
        return str;
    }

    /**
     * Static form of toStrProperty for any list, with the same output rules; it also sets a null
     * unit to "" on the items of the given list.
     */
    public static String propertyToStr(List<PropertyItemEntity> properties) {
        String str = "";
        if ((properties != null) && (properties.size() > 0)) {
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer mBuffer = new StringBuffer();
            for (int i = 0; i < properties.size(); i++) {
                PropertyItemEntity itemEntity = properties.get(i);
                if ((itemEntity != null) && (!TextUtils.isEmpty(itemEntity.name))) {
                    if (i == (properties.size() - 1)) {
                        for (PropertyOptionEntityV5 optionEntity : itemEntity.options) {
                            if (itemEntity != null) {
                                stringBuffer.append(optionEntity.getValue(itemEntity.unit)).append(" ");
                            }
                        }
                    } else {
                        StringBuffer optionBuffer = new StringBuffer();
                        for (PropertyOptionEntityV5 optionEntity : itemEntity.options) {
                            if ((itemEntity != null) && (!TextUtils.isEmpty(optionEntity.getValue(itemEntity.unit)))) {
                                stringBuffer.append(optionEntity.getValue(itemEntity.unit)).append(" ");
                                optionBuffer.append(optionEntity.getValue(itemEntity.unit)).append("");
                            }
                        }
                        if (TextUtils.isEmpty(itemEntity.unit))
                            itemEntity.unit = "";
                        if (!TextUtils.isEmpty(optionBuffer.toString()))
                            stringBuffer.append(",");
                    }
                }
            }
            str = stringBuffer.toString();
        }
        return str;
    }


    /**
     * Copies listing fields from a supply list item. Lists are assigned by reference, so later
     * edits to properties or product_img here also change the item. The item's product_video is
     * stored as net_video.
     */
    public void SupplyItem2This(MySupplyProductItemEntity itemEntity) {
        this.product_id = itemEntity.product_id;
        this.price = itemEntity.price;
        this.price_unit = itemEntity.price_unit;
        this.in_stock = itemEntity.in_stock;
        this.price_type = itemEntity.price_type;
        this.additional = itemEntity.additional;
        this.properties = itemEntity.properties;
        this.location_id = itemEntity.location_id;
        this.product_name = itemEntity.product_name;
        this.breed_name = itemEntity.breed_name;
        this.start_date = itemEntity.start_date;
        this.product_img = itemEntity.product_img;
        this.net_video = itemEntity.product_video;

    }

    /**
     * Reads price, unit, stock, price type, properties and start date from the request's first
     * supply_items entry. location_id is narrowed from the request's value to int.
     */
    public void publish2This(SupplyApi.PublishSupplyRequestV5 item, List<PicNameEntity> pic,List<String> videoPath) {
        this.product_id = item.product_id;
        this.price = item.supply_items.get(0).product_price;
        this.price_unit = item.supply_items.get(0).price_unit;
        this.in_stock = item.supply_items.get(0).in_stock;
        this.price_type = item.supply_items.get(0).price_type;
        this.additional = item.additional;
        this.properties = item.supply_items.get(0).properties;
        this.location_id = (int) item.location_id;
        this.start_date = item.supply_items.get(0).start_date;

        this.videoPath=new ArrayList<>();
        // size() >= 0 holds for any list, so every non-null argument, even an empty one, replaces
        // the new empty list.
        if(videoPath!=null&&videoPath.size()>=0)
            this.videoPath=videoPath;

        this.product_img = new ArrayList<>();
        if (pic != null && pic.size() > 0) {
            for (int i = 0; i < pic.size(); i++) {

                String mFilename = pic.get(i).getFilename();
                // Keeps only filenames containing "app/". For example, "app/1.jpg" becomes
                // PublishImageFragment.picUrl + "app/1.jpg", a name starting with "http" is kept
                // as is, and any other name is dropped.
                if (!TextUtils.isEmpty(mFilename) && mFilename.contains("app/")) {
                    if (mFilename.startsWith("app/")) {
                        this.product_img.add(PublishImageFragment.picUrl + mFilename);
                    } else if (mFilename.startsWith("http")) {
                        this.product_img.add(mFilename);
                    }
                }
            }
        }
    }

    /**
     * Writes the edited fields back into a list item. The lists are shared by reference,
     * updated_time is set to a string resource, and show_notice is set to 0.
     */
    public void this2SupplyItem(MySupplyProductItemEntity itemEntity) {
        itemEntity.price = this.price;
        itemEntity.price_unit = this.price_unit;
        itemEntity.in_stock = this.in_stock;
        itemEntity.price_type = this.price_type;
        itemEntity.additional = this.additional;
        itemEntity.properties = this.properties;
        itemEntity.location_id = this.location_id;
        itemEntity.start_date = this.start_date;
        itemEntity.updated_time =  YMTApp.getApp().getMutableString(R.string.my_supply_list_update_time);
        itemEntity.product_img =this.product_img;
        itemEntity.show_notice=0;
        // 只保留本地路径仍在 videoPath 中的已有视频
        if (videoPath != null && videoPath.size() > 0) {
            List<VideoPreviewEntity> mVideo=new ArrayList<VideoPreviewEntity>();
            // If the item has no existing videos, mVideo stays empty and replaces product_video.
            if (itemEntity.product_video != null && itemEntity.product_video.size() > 0) {
                int videoPos ;
                for (int i = 0; i < videoPath.size(); i++) {
                    // A non-negative result is used as an index into the item's product_video, so
                    // the kept videos follow the order of videoPath.
                    videoPos = itemEntity.equalsVideo(videoPath.get(i));
                    if (videoPos >= 0) {
                        mVideo.add(itemEntity.product_video.get(videoPos));
                    }
                }
            }
            itemEntity.product_video = mVideo;
        }else{
            // With no local video paths, the item's video list is replaced by an empty one.
            itemEntity.product_video = new ArrayList<>();
        }
    }


}
