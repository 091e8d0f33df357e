/*
 * Holds the form state of a supply listing being published (price, units, packaging, logistics,
 * properties, pictures and videos) and converts it to and from JSON with Gson. getInstance lazily
 * creates one shared object. saveInstance writes per-product snapshots to AppPreferences under the
 * decimal product id, getInstance4Id reads them back, and clearInstance overwrites them.
 * getProperty4Net fetches a product's properties, price items, package units and brands, fills the
 * matching fields, broadcasts "INTENT_PRODUCT_PROPERTY_DONE" and then saves a snapshot. Static
 * helpers turn property and service tag lists into display strings or id lists, while publish2This
 * and this2SupplyItem copy data between a publish request, this entity and a list item.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.api.ProductApi;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.ServiceTagEntity;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.manager.SupplyPurchaseManager;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发布信息PublishProductEntity的Json转换实体类
 */

public class PublishProductEntity implements Serializable{

    /**
     * Set only by getInstance on its first call; no method in this class sets it back to null.
     */
    @Nullable
    private static PublishProductEntity mInstance;

    public String start_sale_year_month="";                         //开始供货的年月份

    public String end_sale_year_month="";                           //截至供货的年月份

    public long supply_id;         //供应id
    public long pic_supply_id;
    public long product_id;        //产品id
    /**
     * Id passed to the most recent getProperty4Net that started a request; the success callback
     * compares it to drop responses for an older product.
     */
    public long curr_product_id;   //正在请求属性的产品id
    public double price;             //产品价格
    public int price_unit;                //产品价格单位
    public List<Integer> price_items = new ArrayList<>();     //批发规格
    public int in_stock;                  //是否有货
    public List<Integer> package_units = new ArrayList<>();  //包装方式
    public List<SupplyPurchaseOptionEntity> logistic_options = new ArrayList<>();      //售货方式
    public int price_type;
    public int start_date;
    @Nullable
    public String additional;                     //用户补充说明
    @Nullable
    public String supply_amount;               //供货量,字符串
    public int supply_amount_unit;          //供货量单位
    public double amount;          //供货量,
    public double amount_unit;
    public List<PropertyListEntity> listEntities = new ArrayList<>();  //关联属性表

    public int market_id;                          //所在集市
    public ArrayList<IdNameEntity> agriResBrands = new ArrayList<>();

    @Nullable
    public SupplyAgriResEntity agriculture_resource;        //农资产品特有字段

    @Nullable
    public List<PropertyItemEntity> properties = new ArrayList<>();             //产品属性

    @Nullable
    public List<PicNameEntity> picture;           //图片名称和url

    @Nullable
    public List<String> product_img;            // 大图地址

    /**
     * True while a property request runs; together with curr_product_id it stops a second request
     * for the same product. A stale response returns before clearing it, which can only happen
     * after a newer request has set it true again.
     */
    private boolean isLoading = false;
    public boolean isCheck = true;
    public long breed_id;
    @Nullable
    public String breed_name;
    @Nullable
    public String property_content;
    @Nullable
    public String location_info;
    /**
     * Marked transient, so Gson leaves it out of the JSON written by saveInstance, and Java
     * serialization skips it too.
     */
    @Nullable
    public transient List<String> videoPath;
    @Nullable
    public List<String> product_video;
    /**
     * 网络视频
     */
    @Nullable
    public List<VideoPreviewEntity> net_video;
    /**
     * 是否已有立即购买方式
     */
    public int can_buy_now=0;

    public int perfection; //完成度
    public SupplyPriceEntity supply_price=new SupplyPriceEntity();


    public List<ServiceTagEntity> serviceTagEntities=new ArrayList<>();
    public int location_id;


    /**
     * Every instance built through this no-arg constructor registers with the event bus; copies
     * read in getInstance4Id do not.
     */
    public PublishProductEntity() {
        RxEvents.getInstance().binding(this);
    }

    /**
     * Builds an instance that is not registered with the event bus.
     */
    private PublishProductEntity(boolean unbound) {
    }

    /**
     * Appends ";" after every option name, e.g. options "A" and "B" give "A;B;". A null or empty
     * list gives an empty string.
     */
    public String toStringLogistics(){
        String logistic="";
        if (logistic_options!=null&&logistic_options.size()>0){
            StringBuilder builder=new StringBuilder();
            for (SupplyPurchaseOptionEntity option : this.logistic_options){
                builder.append(option.option_name);
                builder.append(";");
            }
            return builder.toString();
        }

        return logistic;
    }

    /**
     * Returns the same object on every call after the first; creating it goes through the public
     * constructor, so the shared instance is registered on the event bus.
     */
    public static PublishProductEntity getInstance(){
        if(mInstance==null){
            mInstance   =   new PublishProductEntity();
        }

        return mInstance;
    }

    /**
     * Uses only the parameter, not this object's fields, and writes null to the same key that
     * saveInstance and getInstance4Id use for that product.
     */
    public void clearInstance(long product_id){
        AppPreferences appPreferences   =   AppPreferences.getInstance();
        appPreferences.putPreferenceString(""+product_id,null);
    }

    @Nullable
    public PublishProductEntity getInstance4Id(long product_id){


        Gson gson=new GsonBuilder().registerTypeAdapter(PublishProductEntity.class, new InstanceCreator<PublishProductEntity>() {
            @Override
            public PublishProductEntity createInstance(Type type) {
                // Without this creator Gson would build the object through the public no-arg
                // constructor; returning the private one keeps parsed copies off the event bus.
                return new PublishProductEntity(true);
            }
        }).create();
        AppPreferences appPreferences   =   AppPreferences.getInstance();
        String text = appPreferences.getBasePreferenceString("" + product_id);

        if (!TextUtils.isEmpty(text)){
            return gson.fromJson(text,this.getClass());
        }else{
            return null;
        }
    }

    /**
     * Returns a fresh list of option ids in the order of logistic_options, e.g. options with ids 3
     * and 1 give [3, 1]. A null or empty field gives an empty list.
     */
    public List<Integer> getLogisticList(){
        List<Integer> logistics=new ArrayList<>();
        if (logistic_options!=null&&logistic_options.size()>0){

            for (SupplyPurchaseOptionEntity option : logistic_options){
                logistics.add(option.option_id);
            }

        }
        return logistics;
    }

    /**
     * Rebuilds logistic_options from ids by looking each one up in the logistics config held by
     * SupplyPurchaseManager. The result follows the order of the input ids, and ids absent from
     * the config are dropped, e.g. input [3, 1] with config options 1, 2, 3 gives options 3 then
     * 1. Empty input or a missing config leaves the list empty.
     */
    public void initLogisticList(List<Integer> arrays){
        if (logistic_options !=null){
            logistic_options.clear();
        }else{
            logistic_options =new ArrayList<>();
        }
        if (arrays!=null&&arrays.size()>0&&SupplyPurchaseManager.getInstance().getLogistics()!=null){
            List<SupplyPurchaseOptionEntity> logisticOption=SupplyPurchaseManager.getInstance().getLogistics().getOptions();
            if (logisticOption!=null&&logisticOption.size()>0){

                for (Integer logisticId : arrays){
                    for (SupplyPurchaseOptionEntity option : logisticOption){
                        if (option.option_id==logisticId){
                            logistic_options.add(option);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取供应属性
     * 包装方式
     * 获取供应属性
     */
    public void getProperty4Net(final Activity act, final long productId) {
        // When the same product already has properties, price items and package units loaded,
        // listeners get the done broadcast at once and no request is made.
        if(this.product_id == productId && listEntities.size() > 0 && price_items.size() > 0  && package_units.size() > 0){
            LocalBroadcastManager.getInstance(act).sendBroadcast(new YMTIntent("INTENT_PRODUCT_PROPERTY_DONE"));
            return;
        }

        // The lists are cleared before the in-flight check, so a repeat call for a product that is
        // already loading still empties them. Only a successful response refills them.
        listEntities.clear();
        price_items.clear();
        package_units.clear();
        // A call for a different product passes this check and starts its own request; the older
        // response is then dropped in the callback.
        if(isLoading && curr_product_id == productId)return;
        isLoading = true;
        curr_product_id = productId;
        // act is passed as an IStagPage here and cast to YmtPluginActivity in the error branches,
        // so it must be both.
        API.fetchInPage(new ProductApi.GetProductPropertyRequestV5(productId), new APICallback() {
			@Override
			public void completedResponse(IAPIRequest request, IAPIResponse response) {
				// A response for a product that is no longer current is ignored.
				if (curr_product_id != productId)
					return;
				isLoading = false;
				ProductApi.GetProductPropertyResponseV5 getProductPropertyResponse = (ProductApi.GetProductPropertyResponseV5) response;
				if (!getProductPropertyResponse.isStatusError()) {
					// 获取产品属性
                    product_id = productId;

					// listEntities was emptied before the request, so after this append it holds
					// only this response's properties.
					List<PropertyListEntity> propertyEntities = getProductPropertyResponse.properties;
					if (propertyEntities != null && propertyEntities.size() > 0)
						listEntities.addAll(getProductPropertyResponse.properties);

					// 获取批发规格
					List <Integer> priceItemArray = getProductPropertyResponse.price_items;
					// Price items and package units are replaced only when the response carries
					// some; otherwise they stay empty from the earlier clear, and saveInstance
					// then writes nothing because it requires price items.
					if (priceItemArray != null && priceItemArray.size() > 0) {
						price_items = price_items != null ? price_items : new ArrayList<Integer>();
						price_items.clear();
						price_items.addAll(getProductPropertyResponse.price_items);
					}
					// 获取包装方式
					List <Integer> packageUnitArray = getProductPropertyResponse.package_units;
					if (packageUnitArray != null && packageUnitArray.size() > 0) {
                       package_units = package_units == null ? new ArrayList<Integer>() : package_units;
						package_units.clear();
						package_units.addAll(getProductPropertyResponse.package_units);
					}
                    List<IdNameEntity> idNameEntities = getProductPropertyResponse.agrc_brands;
                    // Brands are cleared even when the response has none, unlike price items and
                    // package units.
                    agriResBrands.clear();
                    if(idNameEntities != null && idNameEntities.size() > 0){
                        agriResBrands.addAll(idNameEntities);
                    }
					// Listeners are notified before the snapshot is written.
					LocalBroadcastManager.getInstance(act).sendBroadcast(new YMTIntent("INTENT_PRODUCT_PROPERTY_DONE"));

					saveInstance();
				} else {
					// On a status error, isLoading is already false and the lists stay empty; no
					// done broadcast is sent, and only the progress dialog is closed.
					if (act != null)
						((YmtPluginActivity) act).dismissProgressDialog();
				}
			}

			@Override
			public void failedResponse(int reason, String msg, Header header[]) {
				// Failure clears isLoading without the current-product check that the success path
				// makes.
				isLoading = false;
				if (act != null)
					((YmtPluginActivity) act).dismissProgressDialog();
			}
		}, (IStagPage) act);
    }
    /**
     * 保存接口数据
     */
    public void saveInstance(){
        // Writes the whole entity as JSON, without the transient videoPath, under the decimal
        // product id. It writes only when product_id is positive and both price_items and
        // listEntities are non-empty, so product 0 or a product with no properties is never
        // stored; package_units is not checked.
        Gson gson=new Gson();
        if (product_id>0&&price_items.size()>0&&listEntities.size()>0){
            String text=gson.toJson(this,PublishProductEntity.class);
            if (!TextUtils.isEmpty(text)){
                AppPreferences appPreferences   =   AppPreferences.getInstance();
                appPreferences.putPreferenceString(""+product_id,text);
            }
        }
    }
    /**
     * Leaves mInstance and the object itself in place and only resets fields through
     * resetProperty.
     */
    public void setInstanceNull(){
        resetProperty();
    }

    /**
     * Setting product_id to 0 keeps the next getProperty4Net from taking its early return. Fields
     * not named here, such as listEntities, agriResBrands, price, price_unit, supply ids, pictures
     * and videos, keep their values.
     */
    public void resetProperty(){
        breed_id=0;
        breed_name="";

        product_id=0;
        if (price_items!=null) price_items.clear();
        if (package_units!=null) package_units.clear();
        if (logistic_options!=null) logistic_options.clear();
        if (properties!=null) properties.clear();
        property_content="";
        supply_amount="";
        // A new SupplyPriceEntity replaces the old one, so any code still holding the previous
        // object keeps seeing its values.
        supply_price=new SupplyPriceEntity();
        if (serviceTagEntities!=null) serviceTagEntities.clear();
        additional="";

    }

    /**
     * 将当前实体转为供应列表item
     * @param item
     */
    public void this2SupplyItem(MySupplyProductItemEntity item){

        item.price=price+"";
        item.price_unit=price_unit;
        item.in_stock=in_stock;
        item.price_type=price_type;
        item.additional=additional;
        item.properties=properties;
        item.location_id=location_id;
        item.market_id=market_id;
        item.start_date=start_date;
        item.updated_time= BaseYMTApp.getInstance().getString(R.string.publish_success);

        item.product_img=product_img;
        item.show_notice=0;
        item.agriculture_resource =agriculture_resource;
        // The item keeps only those of its own previews that item.equalsVideo matches to a local
        // path, in videoPath order. With no local paths, or when the item has no previews, it ends
        // up with an empty list.
        if(videoPath!=null&&videoPath.size()>0){
            List<VideoPreviewEntity> videoPreviewEntities=new ArrayList<>();
            if(item.product_video!=null&&item.product_video.size()>0){
                for (int i=0;i<videoPath.size();i++) {
                    int index = item.equalsVideo(videoPath.get(i));
                    // A negative index from equalsVideo means no preview matched that path.
                    if(index>=0){
                        videoPreviewEntities.add(item.product_video.get(index));
                    }
                }
            }

            item.product_video=videoPreviewEntities;
        }else{
            item.product_video=new ArrayList<VideoPreviewEntity>();
        }
    }
    /**
     * Each named non-last item adds its non-empty option values, each followed by " ", and then
     * "," if it added any. The item at the last index adds every value followed by " " and no
     * comma. For example, values "a" then a last "5" give "a ,5 ". Items with a null unit add
     * nothing, and a null or empty unit on a non-last item is set to "" in the caller's list.
     */
    public String toStrProperty(){
        //获取属性
        String str="";
        if (properties!=null&&properties.size()>0){
            StringBuilder properties_builder=new StringBuilder();
            for (int i=0;i<this.properties.size();i++){
                PropertyItemEntity item=this.properties.get(i);
                if (item==null||TextUtils.isEmpty(item.name))continue;
                if (i==this.properties.size()-1){
                    if (item.options!=null){
                        for (PropertyOptionEntityV5 option : item.options){
                            if(item.unit==null)continue;
                            properties_builder.append(option.getValue(item.unit));
                            properties_builder.append(" ");
                        }
                    }

                    //普通属性
                }else{
                    StringBuffer ex_builer=new StringBuffer();
                    if (item.options!=null){
                        for (PropertyOptionEntityV5 option : item.options){
                            if(item.unit==null||TextUtils.isEmpty(option.getValue(item.unit)))continue;
                            properties_builder.append(option.getValue(item.unit));
                            properties_builder.append(" ");
                            ex_builer.append(option.getValue(item.unit));
                            ex_builer.append("");
                        }
                    }

                    if (TextUtils.isEmpty(item.unit)){
                        item.unit="";
                    }

                    if (TextUtils.isEmpty(ex_builer.toString()))continue;
                    properties_builder.append(",");
                }
            }

            str=properties_builder.toString();
        }
        return str;
    }

    /**
     * @param properties
     * @return
     */
    public static String propertyToStr(List<PropertyItemEntity> properties) {
        String str = "";
        if (properties != null && properties.size() > 0) {

            StringBuilder properties_builder = new StringBuilder();

            StringBuilder ex_builer = new StringBuilder();
            for (int i = 0; i < properties.size(); i++) {
                PropertyItemEntity item = properties.get(i);
                if (item == null || TextUtils.isEmpty(item.name))
                    continue;
                if (i == (properties.size() - 1)) {
                    if (item.options != null) {
                        for (PropertyOptionEntityV5 option : item.options) {
                            if (item.unit == null)
                                continue;
                            properties_builder.append(option.getValue(item.unit));
                            properties_builder.append(" ");
                        }
                    }

                    // 普通属性
                } else {
                    if (ex_builer.length() > 0)
                        ex_builer.delete(0, ex_builer.length());

                    if (item.options != null) {
                        for (PropertyOptionEntityV5 option : item.options) {
                            if (item.unit == null
                                // 如果是空，就不添加
                                    || TextUtils.isEmpty(option
                                    .getValue(item.unit)))
                                continue;
                            properties_builder
                                    .append(option.getValue(item.unit));
                            properties_builder.append(",");
                            ex_builer.append(option.getValue(item.unit));
                            ex_builer.append("");
                        }
                    }

                    if (TextUtils.isEmpty(item.unit)) {
                        item.unit = "";
                    }

                    // 如果为空 不添加分割符
                    if (TextUtils.isEmpty(ex_builer.toString()))
                        continue;
                    properties_builder.append(" ");
                }
            }

            str = properties_builder.toString();
        }
        return str;
    }
    /**
     * 去掉多余“,”
     *
     * @param properties
     * @return
     */
    public static String requirePropertyToStr(List<PropertyItemEntity> properties) {
        String str = "";
        if (properties != null && properties.size() > 0) {

            StringBuilder properties_builder = new StringBuilder();
            StringBuilder ex_builer = new StringBuilder();
            for (int i = 0; i < properties.size(); i++) {
                PropertyItemEntity item = properties.get(i);
                if (item == null || TextUtils.isEmpty(item.name)||item.spec_option_type!=1)
                    continue;
                if (i == (properties.size() - 1)) {
                    if (item.options != null) {
                        for (PropertyOptionEntityV5 option : item.options) {
                            if (item.unit == null)
                                continue;
                            properties_builder.append(option.getValue(item.unit));
                            properties_builder.append(" ");
                        }
                    }

                    // 普通属性
                } else {
                    if (ex_builer.length() > 0)
                        ex_builer.delete(0, ex_builer.length());

                    if (item.options != null) {
                        for (PropertyOptionEntityV5 option : item.options) {
                            if (item.unit == null
                                    // 如果是空，就不添加
                                    || TextUtils.isEmpty(option
                                    .getValue(item.unit)))
                                continue;
                            properties_builder
                                    .append(option.getValue(item.unit));
                            properties_builder.append(",");
                            ex_builer.append(option.getValue(item.unit));
                            ex_builer.append("");
                        }
                    }

                    if (TextUtils.isEmpty(item.unit)) {
                        item.unit = "";
                    }

                    // 如果为空 不添加分割符
                    if (TextUtils.isEmpty(ex_builer.toString()))
                        continue;
                    properties_builder.append(" ");
                }
            }

            str = properties_builder.toString().trim();
        }

        if(str.endsWith(","))
			return str.substring(0,str.length() - 1);
		return str;
    }
    /**
     * 获取服务服务选项id
     * @param tagEntities
     * @return
     */
    public static List<ServiceOptionIdsEntity> getServiceOptionIds(List<ServiceTagEntity> tagEntities){
        List<ServiceOptionIdsEntity> idsEntities=new ArrayList<>();
        if (tagEntities!=null&&tagEntities.size()>0){
            for (ServiceTagEntity tagEntity : tagEntities){
                if (tagEntity.options!=null&&tagEntity.options.size()>0){
                    ServiceOptionIdsEntity idsEntity=new ServiceOptionIdsEntity();
                    idsEntity.option_ids=new ArrayList<>();
                    idsEntity.spec_id=tagEntity.spec_id;
                    for (SupplyPurchaseOptionEntity option : tagEntity.options){
                        idsEntity.option_ids.add(option.option_id);
                    }
                    idsEntities.add(idsEntity);
                }
            }
        }

        return idsEntities;
    }

    /**
     * 服务选项信息
     * @param tagEntities
     * @return
     */
    public static String serviceOptionToStr(List<ServiceTagEntity> tagEntities) {
        String str = "";
        if (tagEntities != null && tagEntities.size() > 0) {

            StringBuilder properties_builder = new StringBuilder();

            for (int i = 0; i < tagEntities.size(); i++) {
                ServiceTagEntity item = tagEntities.get(i);
                if (item == null || item.options==null||TextUtils.isEmpty(item.spec_name))
                    continue;
                for (int ci=0;ci<item.options.size();ci++){
                    SupplyPurchaseOptionEntity serviceOption=item.options.get(ci);
                    if (ci==item.options.size()-1){
                        properties_builder.append(serviceOption.option_name);
                        properties_builder.append(";");
                    }else{
                        properties_builder.append(serviceOption.option_name);
                        properties_builder.append(",");
                    }

                }


            }

            str = properties_builder.toString();
        }
        return str;
    }
    /**
     * 服务选项信息
     * @param tagEntities
     * @return
     */
    @Nullable
    public static List<ServiceTagEntity> getServiceTags(List<ServiceOptionIdsEntity> tagEntities) {

        ArrayList<ServiceTagEntity> serviceTags=SupplyPurchaseManager.getInstance().getServiceTagConfigs();
        if (serviceTags==null||serviceTags.size()==0)return null;

        List<ServiceTagEntity> tags=new ArrayList<>();
        if (tagEntities != null && tagEntities.size() > 0) {

            for (int i = 0; i < tagEntities.size(); i++) {
                ServiceOptionIdsEntity item = tagEntities.get(i);
                ServiceTagEntity tempTag=new ServiceTagEntity();
                tempTag.spec_id=item.spec_id;
                int index=serviceTags.indexOf(tempTag);
                if (index!=-1){
                    ServiceTagEntity chooseTag=serviceTags.get(index);
                    tempTag.spec_name=chooseTag.spec_name;
                    tempTag.options=new ArrayList<>();
                    List<Integer> option_ids=item.option_ids;
                    if (option_ids!=null){
                        for (Integer option_id : option_ids){
                            SupplyPurchaseOptionEntity option=new SupplyPurchaseOptionEntity();
                            option.option_id=option_id;
                            if (chooseTag.options!=null&&chooseTag.options.indexOf(option)!=-1){
                                tempTag.options.add(chooseTag.options.get(chooseTag.options.indexOf(option)));
                            }
                        }
                    }
                    tags.add(tempTag);
                }
            }
        }

        return tags;
    }


    /**
     * Acts only when the type extra is "supply" and some supply id is set. It uses pic_supply_id
     * when that is non-zero and supply_id otherwise, e.g. supply_id 5 with pic_supply_id 0 sends
     * "5". The boolean result is posted under "action_delete_publish_video_result".
     */
    @Receive(tag = "action_deletePublishVideo", thread = 2)
    protected void onDeleteVideo(Intent intent) {
        if (intent == null) return;

        String type = intent.getStringExtra("type");
        if ("supply".equals(type) && (supply_id != 0 || pic_supply_id != 0)) {
            String url = intent.getStringExtra("originalFileUrl");
            boolean flag = deleteVideo(pic_supply_id == 0 ? supply_id + "" : pic_supply_id + "", url);
            RxEvents.getInstance().post("action_delete_publish_video_result", flag);
        }
    }


    /**
     * Blocks on a synchronous request tied to the current page; the event binder delivers to
     * onDeleteVideo on an io thread. It returns true only when a response arrives without a status
     * error and with status 0.
     */
    private boolean deleteVideo(String supply_id, String originalFileUrl) {
        //发起删除视频数据包
        PublishVideoUploadApi.PublishVideoDelRequest request = new PublishVideoUploadApi.PublishVideoDelRequest();
        request.setSupply_id(supply_id);
        request.setV_url(originalFileUrl);
        PublishVideoUploadApi.VideoDelResponse response = API.fetchSynchronizedInPage(request, BaseYMTApp.getInstance().getCurrentPage());
        if (response != null && !response.isStatusError() && response.getStatus() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Price, unit, stock, price type, properties and start date come only from the first supply
     * item. A null request leaves every field it would set unchanged, while videos and images are
     * still rebuilt.
     */
    public void publish2This(SupplyApi.PublishSupplyRequestV5 publishSupplyRequestV5, List<PicNameEntity> picNames, List<String> videoPathList) {
        if (publishSupplyRequestV5 != null) {
            product_id            = publishSupplyRequestV5.product_id;//产品id
            additional            = publishSupplyRequestV5.additional;//补充说明
            location_id           = (int) publishSupplyRequestV5.location_id;//所在区域
            market_id             = (int) publishSupplyRequestV5.market_id;//所在集市
            agriculture_resource  = publishSupplyRequestV5.agriculture_resource;//农资对象
            // 价格相关
            if (publishSupplyRequestV5.supply_items != null) {
                price                      = publishSupplyRequestV5.supply_items.get(0).product_price;//价格
                price_unit                 = publishSupplyRequestV5.supply_items.get(0).price_unit;//价格单位
                in_stock                   = publishSupplyRequestV5.supply_items.get(0).in_stock;//库存情况
                price_type                 = publishSupplyRequestV5.supply_items.get(0).price_type;
                properties                 = publishSupplyRequestV5.supply_items.get(0).properties;//规格相关
                start_date                 = publishSupplyRequestV5.supply_items.get(0).start_date;
            }
        }

        // A non-null caller list is stored itself, not copied, so later changes to it show here; a
        // null list leaves a new empty list.
        videoPath = new ArrayList<>();
        if (videoPathList != null && videoPathList.size() >= 0) {
            videoPath = videoPathList;
        }

        // Only filenames containing "app/" are used. Names starting with "app/" get
        // PublishImageFragment.picUrl prefixed, names starting with "http" are kept as they are,
        // and any others are dropped. For example, "app/x.jpg" becomes picUrl + "app/x.jpg".
        product_img = new ArrayList<>();
        if(picNames!=null&&picNames.size()>0){
            for (int i=0;i<picNames.size();i++){
                String picFileName = picNames.get(i).getFilename();

                if(TextUtils.isEmpty(picFileName)||!picFileName.contains("app/"))continue;

                if(picFileName.startsWith("app/")){
                    product_img.add(PublishImageFragment.picUrl+picFileName);
                }else if(picFileName.startsWith("http")){
                    product_img.add(picFileName);
                }

            }
        }
    }

}
