/*
 * Declares the request and response pairs for supply items. These cover detail, price edit, full
 * edit in two shapes, publishing in two shapes, and listing one's own and favourite supplies. They
 * also cover refresh, open, close and delete, plus statistics, call info, shared configuration and
 * edit info. Most requests are field holders extending YmtRequest, typed with their reply, with
 * the path in a @Post or @Get annotation. Every reply except CallInfoResponse extends YmtResponse.
 * CallInfoRequest and CallInfoResponse instead convert to and from JSON themselves with Gson,
 * using the same copy-from-a-parsed-instance approach as PurchaseAndBidV5Api. Several requests
 * have no constructor and are filled by assigning public fields.
 */
package com.cyrotec.app.mass.bid.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.plugin.common.entity.ExtraEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseConfigAgriResEntity;
import com.cyrotec.app.mass.apiEntity.YmtTagEntity;
import com.cyrotec.app.mass.bid.apiEntity.MySupplyProductDetailEntity;
import com.cyrotec.app.mass.bid.apiEntity.MySupplyProductItemEntity;
import com.cyrotec.app.mass.bid.apiEntity.ProductPropertyItemEntity;
import com.cyrotec.app.mass.bid.apiEntity.SellerInfoEntity;
import com.cyrotec.app.mass.bid.apiEntity.SupplyAgriResEntity;
import com.cyrotec.app.mass.bid.apiEntity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.mass.bid.apiEntity.SupplyPriceEntity;
import com.cyrotec.app.mass.bid.apiEntity.SupplyTopTipEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyApi {

    @Post(value = "jy/v12/supply/detail_supply",background = false)
    public static class SupplyDetailRequestV5 extends YmtRequest<SupplyDetailResponseV5> {
        public long supply_id;
        public int pos_in_list;
        public int is_mine;

        public SupplyDetailRequestV5(long supply_id, int pos_in_list, int is_mine) {
            this.supply_id = supply_id;
            this.pos_in_list = pos_in_list;
            this.is_mine = is_mine;
        }
    }

    public static class SupplyDetailResponseV5 extends com.cyrotec.app.mass.pluginConnector.YmtResponse {
        public long supply_id;
        /**
         * Strings start empty and supply_amount_unit starts at -1, so a reader gets these instead
         * of null or 0 until the reply sets them. properties likewise starts as an empty list,
         * while the other lists start null.
         */
        public String supply_name = "";
        public String product_name = "";
        public String breed_name = "";
        public MySupplyProductDetailEntity.SupplyDetailBuyNowEntity supply_status;
        public SupplyPriceEntity supply_price;
        public String supply_amount = "";
        public int supply_amount_unit = -1;
        public int on_sale_time;
        public String supply_address = "";
        public String distance = "";//距离加单位 ex : 120km
        public CallInfoEntity call_info;
        public SellerInfoEntity seller_info;
        public String supply_activity = "";
        public String supply_activity_url = "";
        public ArrayList<PropertyItemEntity> properties = new ArrayList<>();
        public String additional = "";
        public ArrayList<String> product_img;
        public ArrayList<VideoPreviewEntity> product_video;
        public String published_time = "";
        public String viewed_count = "";
        public int is_my_fav; // 是否收藏
        public ArrayList<Integer> logistic_options; // 物流方式
        public ArrayList<YmtTagEntity> supply_service_tags; // 所有标签
        public ArrayList<MySupplyProductDetailEntity.MyProductListEntity> other_supply_list; // 其他供应
    }

    /**
     * Echoes the edited price with its unit; supply_price arrives here as a plain string, while
     * the request sends a SupplyPriceEntity.
     */
    public static class SupplyEditPriceResponseV5 extends com.cyrotec.app.mass.pluginConnector.YmtResponse {
        public long supply_id;
        public int supply_price_unit = -1;//销售价格的计重单位
        public String supply_price;//销售价格
    }

    @Post(value = "supply_mgr/v12/supply/edit_price",background = false)
    public static class SupplyEditPriceRequestV5 extends YmtRequest<SupplyEditPriceResponseV5> {
        /**
         * All four fields are set from the arguments, so the "" and -1 initializers below are
         * always replaced, even by a null amount.
         */
        public SupplyEditPriceRequestV5(long supply_id,SupplyPriceEntity supply_price,String supply_amount,int supply_amount_unit) {
            this.supply_id = supply_id;
            this.supply_price = supply_price;
            this.supply_amount = supply_amount;
            this.supply_amount_unit = supply_amount_unit;
        }

        private long supply_id;
        private SupplyPriceEntity supply_price;
        private String supply_amount = "";
        private int supply_amount_unit = -1;//供应数量的单位
    }
    public static class SupplyEditResponseV5 extends YmtResponse {
    }

    @Post(value = "jy/v11/supply/edit_supply",background = false)
    public static class SupplyEditRequestV5 extends YmtRequest<SupplyEditResponseV5> {

        /**
         * There is no constructor; callers assign these public fields, and any left untouched keep
         * 0 or null.
         */
        public long supply_id;
        public int price_unit;
        public int price_type;
        public double product_price;
        public String additional;
        public int in_stock;//是否可以即刻购买
        public int start_date;//供货时间
        public int location_id;//经销商经营区域所在县id
        public int market_id;//经销商供应市场id，选填
        public List<PicNameEntity> product_img;
        public List<String> product_video;
        public List<PropertyItemEntity> properties;
        public SupplyAgriResEntity agriculture_resource;


    }

    @Post(value = "supply_mgr/v11/supply/list_supply",background = false)
    public static class GetSupplyListRequestV5 extends YmtRequest<GetSupplyListRequestV5ResponseV5>{
        public int breed_id;
        public int product_id;

        /**
         * Fixes the list to on_sale 1, start 0 and page_size 10, and adds the given product_id and
         * breed_id.
         */
        public GetSupplyListRequestV5(int product_id,int breed_id){
            on_sale = 1;
            start = 0;
            page_size = 10;
            this.product_id = product_id;
            this.breed_id = breed_id;
        }

        /**
         * Leaves product_id and breed_id at 0. For example, (0, 20, 10) asks for on_sale 0 from
         * offset 20 with 10 items. The int onSale widens into the long field.
         */
        public GetSupplyListRequestV5(int onSale,int start,int page_size){
            this.on_sale = onSale;
            this.start = start;
            this.page_size = page_size;
        }

        public long on_sale ;//	0-已下架（仓库中） 1-正在销售 2-冻结 （校验中）3-审核未通过（目前不显示）	数字
        public int start;	// 请求的开始位置（默认从0开始）	数字
        public int page_size;	// 一次请求尺寸、也就是每页的尺寸	数字

    }
    public static class GetSupplyListRequestV5ResponseV5 extends YmtResponse{
        public List<MySupplyProductItemEntity> list;
        public int on_sale_1;	// 对应数字的供应数量	数字
        public int on_sale_2;	// 对应数字的供应数量	数字
        public int on_sale_3;	// 对应数字的供应数量	数字
    }

    /**
     * Refresh, open, close and delete each send only supply_id and read back a YmtResponse with no
     * fields of its own.
     */
    @Post(value = "jy/v11/supply/refresh_supply",background = false)
    public static class RefreshSupplyListRequestV5 extends YmtRequest<RefreshSupplyListResponseV5>{
        public RefreshSupplyListRequestV5(long supply_id){
            this.supply_id = supply_id;
        }
        public long supply_id;
    }
    public static class RefreshSupplyListResponseV5 extends YmtResponse{
    }

    @Post(value = "supply_mgr/v11/supply/open_supply",background = false)
    public static class SupplyOpenRequestV5 extends YmtRequest<SupplyOpenResponseV5>{
        public SupplyOpenRequestV5(long supply_id){
            this.supply_id = supply_id;
        }
        public long supply_id;
    }
    public static class SupplyOpenResponseV5 extends YmtResponse{
    }
    @Post(value = "supply_mgr/v11/supply/close_supply",background = false)
    public static class SupplyCloseRequestV5 extends YmtRequest<SupplyCloseResponseV5>{
        public SupplyCloseRequestV5(long supply_id){
            this.supply_id = supply_id;
        }
        public long supply_id;
    }
    public static class SupplyCloseResponseV5 extends YmtResponse{
    }
    @Post(value = "supply_mgr/v11/supply/delete_supply",background = false)
    public static class SupplyDelRequestV5 extends YmtRequest<SupplyDelResponseV5>{
        public SupplyDelRequestV5(long supply_id){
            this.supply_id = supply_id;
        }
        public long supply_id;

    }
    public static class SupplyDelResponseV5 extends YmtResponse{
    }

    /**
     * Sends no fields of its own; the reply carries a url plus view and contact counts.
     */
    @Post(value = "jy/v11/supply/statistics",background = false)
    public static class SupplyStatisticsRequestV5 extends YmtRequest<SupplyStatisticsResponseV5>{
    }

    public static class SupplyStatisticsResponseV5 extends YmtResponse{
        public String url;
        public int view_num;
        public int contact_num;
    }


    /**
     * This is the only path here ending in .json, and its annotation gives only the path.
     */
    @Post("comm/call/info/v2kick.json")
    public static class CallInfoRequest extends YmtRequest<CallInfoResponse> {
        public String related_id;
        private String source;
        private long to_customer_id;

        /**
         * The arguments run source, related_id, to_customer_id. related_id is a String, while the
         * customer id is a long.
         */
        public CallInfoRequest(String source, String related_id, long to_customer_id) {
            this.source = source;
            this.to_customer_id = to_customer_id;
            this.related_id = related_id;
        }

        /**
         * Gson writes the private source and to_customer_id along with the public related_id.
         */
        public JSONObject toJSONObject() throws JSONException {
            Gson gson=new Gson();
            return new JSONObject(gson.toJson(this));
        }

        public byte[] getPostBlob() {
            return null;
        }
    }
    public static class CallInfoResponse implements IAPIResponse{

        public String phone;
        public int handle_type;
        public ArrayList<String> dialog_msg;
        private int status;
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Copies the four fields from a Gson-parsed copy; a missing phone or dialog_msg is left
         * null and a missing handle_type is left 0.
         */
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            CallInfoResponse mResponse = new Gson().fromJson(jsonObject.toString(),CallInfoResponse.class);
            status = mResponse.status;
            handle_type = mResponse.handle_type;
            phone = mResponse.phone;
            dialog_msg = mResponse.dialog_msg;
        }

        @Override
        public boolean isStatusError() {
            return (status!=0);
        }
    }

    @Post(value = "jy/v11/supply/publish_supply",background = false)
    public static class PublishSupplyRequestV5 extends YmtRequest<PublishSupplyResponseV5> {
        /**
         * Filled by assigning fields. Product and breed are sent both by name and by id, and the
         * reply returns supply_id as a list, unlike the single long in PublishSupplyResponseV12.
         */
        public String product_name;
        public long product_id;
        public String breed_name;
        public long breed_id;
        public long location_id;
        public long market_id;
        public String additional;
        public List<PicNameEntity> product_img;
        public List<ProductPropertyItemEntity> supply_items;
        public SupplyAgriResEntity agriculture_resource;
    }
    public static class PublishSupplyResponseV5 extends YmtResponse {
        public List<Long> supply_id;
    }

    /**
     * 供应发布接口
     */
    @Post(value = "supply_mgr/v12/supply/publish_supply",background = false)
    public static class PublishSupplyRequestV12 extends YmtRequest<PublishSupplyResponseV12> {
        /**
         * These are the same fields as SupplyEditRequestV12 without supply_id.
         */
        public long product_id;
        public long breed_id;
        public long location_id;
        public long market_id;
        public int on_sale_time;
        public String supply_amount;
        public int supply_amount_unit;
        public SupplyPriceEntity supply_price;
        public int can_buy_now;
        public String additional;
        public List<Integer> logistic_options;
        public List<PicNameEntity> product_img;
        public List<PropertyItemEntity> properties;
    }

    /**
     * 供应编辑接口
     */
    @Post(value = "supply_mgr/v12/supply/edit_supply",background = false)
    public static class SupplyEditRequestV12 extends YmtRequest<SupplyEditResponseV12> {
        /**
         * Mirrors PublishSupplyRequestV12 field for field, plus the supply_id of the item being
         * edited.
         */
        public long supply_id;
        public long product_id;
        public long breed_id;
        public long location_id;
        public long market_id;
        public int on_sale_time;
        public String supply_amount;
        public int supply_amount_unit;
        public SupplyPriceEntity supply_price;
        public int can_buy_now;
        public String additional;
        public List<Integer> logistic_options;
        public List<PicNameEntity> product_img;
        public List<PropertyItemEntity> properties;
    }

    public static class SupplyEditResponseV12 extends YmtResponse {
    }

    @Post(value = "supply_mgr/v12/supply/my_fav",background = false)
    public static class MyFavSupplyListRequest extends YmtRequest<MyFavSupplyListResponse>{

        public MyFavSupplyListRequest(int start,int page_size){
            this.start = start;
            this.page_size = page_size;
        }

        /**
         * start and page_size are package-private, so outside this package they can be set only
         * through the constructor.
         */
        int start;
        int page_size;
    }

    public static class MyFavSupplyListResponse extends YmtResponse{
        public List<SupplyItemInSupplyListEntity> result; // 供应信息
        public SupplyTopTipEntity top_tip;
    }
    public static class PublishSupplyResponseV12 extends YmtResponse {
        /**
         * Returns a single supply id, a success_text and three tip strings.
         */
        public long supply_id;
        public String success_text;
        public String success_tip_1;
        public String success_tip_2;
        public String success_tip_3;
    }

    /**
     * A GET with no parameters; the reply bundles logistics, units and agri_res configuration.
     */
    @Get("pub/update/supply_purchase_configs")
    public static class SupplyPurchaseConfigsRequest extends YmtRequest<SupplyPurchaseConfigsResponse> {

    }

    public static class SupplyPurchaseConfigsResponse extends YmtResponse {
        public ExtraEntity logistics; // 物流方式
        public ArrayList<IdNameEntity> units; // 计价单位
        public SupplyPurchaseConfigAgriResEntity agri_res; // 农资信息
    }

    @Post(value = "supply_mgr/v12/supply/supply_edit_info" ,background = false)
    public static class SupplyEditInfoRequestV12 extends YmtRequest<SupplyEditInfoResponseV12>{

        public SupplyEditInfoRequestV12(long supply_id){
            this.supply_id = supply_id;
        }

        /**
         * Only the supply id is sent. The reply uses the same field names as SupplyEditRequestV12,
         * minus supply_id, plus product_name and breed_name.
         */
        public long supply_id;
    }

    public static class SupplyEditInfoResponseV12 extends YmtResponse{
        public String product_name;
        public long product_id;
        public String breed_name;
        public long breed_id;
        public long location_id;
        public long market_id;
        public int on_sale_time;
        public String supply_amount;
        public int supply_amount_unit;
        public int can_buy_now; //是否立即可发货
        public SupplyPriceEntity supply_price; //供应价格

        public String additional; // 备注
        public List<Integer> logistic_options; // 物流方式
        /**
         * Images come back as plain strings and videos as VideoPreviewEntity. By contrast,
         * SupplyEditRequestV12 sends images as PicNameEntity and has no video field.
         */
        public List<String> product_img; // 相关图片
        public List<VideoPreviewEntity> product_video; // 相关视频
        public List<PropertyItemEntity> properties; // 性状要求
    }
}
