/*
 * Groups request and response types for advert marketing and brand-info endpoints. Each request
 * class names its endpoint path in @Post and binds its reply class as YmtRequest's type argument.
 * Request values sit in fields that are set through constructors, and each response class extends
 * YmtResponse with the fields it expects back.
 */
package com.cyrotec.app.mass.ad.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ad.apiEntity.AdBannerDataEntity;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.ad.apiEntity.BrandEntryResult;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;

import java.util.ArrayList;
import java.util.List;

public class AdvertApi {


    @Deprecated
    @Post("/ir/v1/auction/select_product_list")
    public static class PublishAdProductListRequest extends YmtRequest<PublishAdProductListResponse> {
        int page_size;
        int offset;

        /**
         * Takes offset first and then page_size, which is the reverse of the field order. Both are
         * ints, so swapped arguments still compile.
         */
        public PublishAdProductListRequest(int offset, int page_size) {
            this.offset = offset;
            this.page_size = page_size;
        }
    }

    public static class PublishAdProductListResponse extends YmtResponse {

        /**
         * Banner entries and advert products come back as separate lists, and layer is kept as a
         * raw string.
         */
        public ArrayList<AdBannerDataEntity> banner;
        public ArrayList<AdProductEntity> ad_list;
        public String layer;

    }

    /**
     * Declares no fields of its own, so it adds nothing beyond what YmtRequest carries.
     */
    @Post("/ir/v3/auction/click_ad_marketing")
    public static class AdvertMarketingRequest extends YmtRequest<AdvertMarketingResponse> {
    }

    public static class AdvertMarketingResponse extends YmtResponse {

        public int consult_tag = 1;//是否在列表页展示“联系卖家”实际的tag字段。0：不显示；1：显示
        public ArrayList<AdvertMarketingEntity.Case> cases;

        public ArrayList<AdvertMarketingEntity.Sku> sku_list;

        public AdvertMarketingEntity.Banner banner;

        public AdvertMarketingEntity.Tip tip;

        public CommonPopupEntity buy_popup;
        public ArrayList<AdvertMarketingEntity.SellingPointEntity> selling_point;
        public String protocol_content;
    }


    @Post("/ir/v4/auction/apply_ad_product")
    public static class ApplyPromoteAddProductRequest extends YmtRequest<ApplyPromoteAddProductResponse> {
        /**
         * The only value this request carries. ApplyPromoteAddProductResponse declares no fields,
         * so the reply holds only what YmtResponse defines.
         */
        public long product_id;

        public ApplyPromoteAddProductRequest(long product_id) {
            this.product_id = product_id;
        }
    }

    public static class ApplyPromoteAddProductResponse extends YmtResponse {
    }

    @Post("/supply_mgr/v14/init_brand_info")
    public static class BrandEntryRequest extends YmtRequest<BrandEntryResponse> {
    }

    public static class BrandEntryResponse extends YmtResponse {
        /**
         * The brand details are nested under data instead of sitting directly on the response.
         */
        public BrandEntryResult data;
    }


    @Post("/supply_mgr/v14/edit_brand_info")
    public static class EditBrandInfoRequest extends YmtRequest<EditBrandInfoResponse> {

        public String desp;
        public List<VideoPicUploadEntity> video_img;
        public String content;

        /**
         * Callers pass desp, then video_img, then content. The two strings share a type, so
         * swapping them compiles without error. The order of the assignments has no effect.
         */
        public EditBrandInfoRequest(String desp, List<VideoPicUploadEntity> video_img, String content) {
            this.content = content;
            this.desp = desp;
            this.video_img = video_img;

        }
    }

    public static class EditBrandInfoResponse extends YmtResponse {
        /**
         * The reply carries a single long id.
         */
        public long id;
    }
}
