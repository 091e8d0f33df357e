/*
 * Groups the request and response pairs for bid calls: checking a page action, creating a bid,
 * paging a seller-side list, and fetching purchase detail either by purchase id or by bid id. Each
 * request extends YmtRequest, typed with its reply class, and carries its body in fields. The
 * endpoint path is given in a @Post annotation. Creating a bid also reads the current user's
 * district from UserInfoManager at construction time, so the request picks up whatever district is
 * set at that moment.
 */
package com.cyrotec.app.mass.bid.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;

import java.util.ArrayList;

public class BidApi {

    @Post(value = "jy/v11/bid/check_page_action")
    public static class CheckPageActionRequest extends YmtRequest<CheckPageActionResponse> {

        /**
         * A string value for action_id, kept with the request class so callers don't repeat the
         * literal.
         */
        public static final String ACTION_BID_NOW_BTN = "1";
        private String action_id,object_id;

        public CheckPageActionRequest(String action_id,String object_id) {
            this.action_id = action_id;
            this.object_id = object_id;
        }
        /**
         * Delegates with object_id set to null, for actions given without an object id.
         */
        public CheckPageActionRequest(String action_id) {
           this(action_id,null);
        }
    }

    public static class CheckPageActionResponse extends YmtResponse {

    }

    @Post(value = "jy/v11/bid/create",background = false)
    public static class BidCreateRequestV5 extends YmtRequest<BidCreateResponseV5> {
        public int purchase_id;
        public String price;                   //报价
        public int price_unit;//价格单位
        public int price_type;
        public String bid_desc;                //报价说明
        public int location_id;                //经销商所在县id
        /**
         * No constructor parameter sets this, so every bid built here keeps 1 unless a caller
         * assigns the public field afterwards.
         */
        public int purchase_status = 1;//采购单状态
        public ArrayList<String> pics;//报价图片
        public ArrayList<String> videos;//报价视频
        public long show_supply;

        public String source;

        /**
         * priceUnit fills price_unit and priceTage fills price_type; the remaining arguments are
         * stored under their own names.
         */
        public BidCreateRequestV5(int purchase_id,String price,int priceUnit,int priceTage,String bid_desc,
                                  ArrayList<String> pics,ArrayList<String> videos,long show_supply,String source){
            this.purchase_id = purchase_id;
            this.price = price;
            this.price_unit = priceUnit;
            this.bid_desc = bid_desc;
            // A null district gives 0, and a district whose getId returns 42 gives 42. The
            // singleton is read once per construction, so a district set later does not change an
            // existing request.
            this.location_id = UserInfoManager.getInstance().getDistrict() == null ? 0 : UserInfoManager.getInstance().getDistrict().getId();
            this.price_type = priceTage;
            this.pics = pics;
            this.videos = videos;
            this.show_supply = show_supply;
            this.source = source;
        }
    }

    public static class BidCreateResponseV5 extends YmtResponse {
        public int purchase_can_bid;// 该条采购单是否可继续报价
        public long bid_id;// 新创建的报价单 ID
    }

    @Post(value = "jy/v12/bid/list_for_seller",background = false)
    public static class BidPurchaseListRequest extends YmtRequest<BidPurchaseListResponse> {
        public int start;
        public int page_size;
        public int bid_status;
        /**
         * The parameters run bid_status, start, page_size, which differs from the field order. For
         * example, new BidPurchaseListRequest(2, 0, 20) asks for bid_status 2 from offset 0 with
         * 20 per page.
         */
        public BidPurchaseListRequest(int bid_status,int start, int page_size){
            this.start = start;
            this.page_size = page_size;
            this.bid_status = bid_status;
        }
    }
    public static class BidPurchaseListResponse extends YmtResponse {
       public ArrayList<BidForSellerListEntity> result;//采购单列表
       public UserBidHintEntity user_bid_hint;
    }

    @Post(value = "jy/v11/purchase/get_info",background = false)
    public static class BidPurchaseDetailRequest extends YmtRequest<BidPurchaseDetailResponse> {
        /**
         * Holds a long id, while BidCreateRequestV5 keeps purchase_id as an int.
         */
        public long purchase_id;
        public BidPurchaseDetailRequest(long purchase_id){
            this.purchase_id=purchase_id;
        }
    }
    public static class BidPurchaseDetailResponse extends YmtResponse {
        public BidPurchaseEntity result;//采购单
    }

    /**
     * Replies with the same BidPurchaseDetailResponse as the purchase-id lookup, so both calls
     * fill one BidPurchaseEntity result, but this one is keyed by bid_id.
     */
    @Post(value = "jy/v11/bid/detail_for_seller",background = false)
    public static class BidPurchaseDetailWithBidInfoRequest extends YmtRequest<BidPurchaseDetailResponse> {
        public long bid_id;
        public BidPurchaseDetailWithBidInfoRequest(long bid_id){
            this.bid_id=bid_id;
        }
    }
}
