/*
 * Declares the network calls of the quality-match feature as pairs of nested request and response
 * classes. The calls cover trademarks, product qualities, buyer identity, service options, supply
 * capacity, plant info and seller progress. Each request class carries a @Post path and names its
 * response class as the type argument of QualityMatchRequest or YmtRequest, so choosing a request
 * fixes the response type. Each response extends YmtResponse and adds at most one field for the
 * returned data, built from the apiEntity classes. Several get and set pairs share one entity
 * type, so data read from a get response can be edited and passed to the matching set request.
 */
package com.cyrotec.app.mass.quality_match.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.mass.quality_match.QualityMatchRequest;
import com.cyrotec.app.mass.quality_match.apiEntity.BrandQualityEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.BrandQualityViewDataEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.BusinessScopeEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.BuyerVerifyInfo;
import com.cyrotec.app.mass.quality_match.apiEntity.GetServiceCapacityEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.PlantInfoEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.ProductQualityEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.SellerCompleteProgressResultEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOption4RequestEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOptionEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.SupplyCapacityEntity;

import java.util.ArrayList;
import java.util.List;

public class QualityMatchApi {

    //查询商标
    @Post("uc/ucenter/quality_match/get_trademarks")
    public static class GetBrandQualityRequest extends QualityMatchRequest<GetBrandQualityResponse> {}

    public static class GetBrandQualityResponse extends YmtResponse {
        /**
         * Holds a title plus the trademark list, whose BrandQualityEntity items are the same type
         * that EditBrandQualityRequest sends.
         */
        public BrandQualityViewDataEntity result;
    }

    //编辑商标
    @Post("uc/ucenter/quality_match/set_trademarks")
    public static class EditBrandQualityRequest extends QualityMatchRequest<EditBrandQualityResponse> {
        /**
         * Has the same element type as the get response's trademarks, so a fetched list can be
         * edited and sent back.
         */
        public List<BrandQualityEntity> trademarks;
    }

    public static class EditBrandQualityResponse extends YmtResponse {
    }

    //获取品质
    @Post("jy/v12/supply/get_product_quality")
    public static class GetProductQualityRequest extends QualityMatchRequest<GetProductQualityResponse> {
    }

    public static class GetProductQualityResponse extends YmtResponse {
        /**
         * Quality records arrive as a bare list, unlike trademarks, which come wrapped with a
         * title.
         */
        public List<ProductQualityEntity> qualities;
    }

    //编辑品质
    @Post("jy/v12/supply/set_product_quality")
    public static class EditProductQualityRequest extends QualityMatchRequest<EditProductQualityResponse> {
        public List<ProductQualityEntity> qualities;
    }

    public static class EditProductQualityResponse extends YmtResponse {
    }

    // 设置身份特征
    @Post("uc/ucenter/verify/app_add.json")
    public static class EditBuyerInfoRequest extends QualityMatchRequest<EditBuyerInfoResponse> {
        /**
         * A ready value for the type field; nothing in this class assigns type by itself, so the
         * caller must set it.
         */
        public static final String QUALITY_MATCH = "quality_match";
        public String type;
        /**
         * Each field of BuyerVerifyInfo is a title and value pair.
         */
        public BuyerVerifyInfo verify_content;
    }

    public static class EditBuyerInfoResponse extends YmtResponse {
    }

    // 买家获取服务选项
    @Post("uc/ucenter/quality_match/get_service_options")
    public static class GetServiceOptionsRequest extends YmtRequest<GetServiceOptionsResponse> {
    }

    public static class GetServiceOptionsResponse extends YmtResponse {
        /**
         * The buyer's current choices: free text plus the selected sections with their tags.
         */
        public GetServiceCapacityEntity result;
    }

    //买家设置选择的服务选项
    @Post("uc/ucenter/quality_match/set_service_options")
    public static class SetServiceOptionsRequest extends YmtRequest<SetServiceOptionsResponse> {
        /**
         * Carries only section ids and tag ids, a lighter shape than the
         * ServiceCapacityOptionEntity lists that the get calls return.
         */
        public ArrayList<ServiceCapacityOption4RequestEntity> user_default;
        public String user_define;

        /**
         * Keeps the caller's list reference rather than a copy, so changes made to that list after
         * construction show up in this request.
         */
        public SetServiceOptionsRequest(ArrayList<ServiceCapacityOption4RequestEntity> user_default, String user_define) {
            this.user_default = user_default;
            this.user_define = user_define;
        }
    }

    public static class SetServiceOptionsResponse extends YmtResponse {
    }

    //买家获取进驻可选项
    @Post("uc/ucenter/quality_match/service_options_config")
    public static class ServiceOptionsConfigRequest extends YmtRequest<ServiceOptionsConfigResponse> {
    }

    public static class ServiceOptionsConfigResponse extends YmtResponse {
        /**
         * Lists every section on offer, each with its tags and a multi flag for single or multiple
         * choice.
         */
        public ArrayList<ServiceCapacityOptionEntity> result;
    }

    //卖家设置供应量
    @Post("jy/v12/supply/set_capacity")
    public static class SetSellerSupplyCapacityRequest extends YmtRequest<SetSellerSupplyCapacityResponse> {
        /**
         * Private with no getter, so it can only be set through the constructor.
         */
        private ArrayList<SupplyCapacityEntity> capacity;

        public SetSellerSupplyCapacityRequest(ArrayList<SupplyCapacityEntity> capacity) {
            this.capacity = capacity;
        }
    }

    public static class SetSellerSupplyCapacityResponse extends YmtResponse { }

    //卖家获取供应量
    @Post("jy/v12/supply/get_capacity")
    public static class GetSellerSupplyCapacityRequest extends YmtRequest<GetSellerSupplyCapacityResponse> { }

    public static class GetSellerSupplyCapacityResponse extends YmtResponse {
        /**
         * Public here, while the set request keeps the same list type private.
         */
        public ArrayList<SupplyCapacityEntity> capacity;
    }

    //修改工厂信息
    @Post("/uc/ucenter/userinfo/edit_plant_info.json")
    public static class EditPlantInfoRequest extends QualityMatchRequest<EditPlantInfoResponse> {
        /**
         * Matches the id, imgs, scale and business_scope fields of PlantInfoEntity, which also
         * adds a status.
         */
        public long id;
        public List<String> imgs;
        public String scale;//工厂规模
        public List<BusinessScopeEntity> business_scope;//经营范围
    }

    //获取工厂信息
    @Post("/uc/ucenter/userinfo/get_plant_info.json")
    public static class GetPlantInfoRequest extends QualityMatchRequest<GetPlantInfoResponse> {
    }

    public static class GetPlantInfoResponse extends YmtResponse {
        public PlantInfoEntity result;
    }

    public static class EditPlantInfoResponse extends YmtResponse {
    }

    //卖家完善进度
    @Post("/uc/ucenter/quality_match/seller_progress")
    public static class QualityMatchSellerProgressRequest extends YmtRequest<QualityMatchSellerProgressResponse> {
        /**
         * Private and fixed at construction, since there is no setter.
         */
        private String module;

        public QualityMatchSellerProgressRequest(String module) {
            this.module = module;
        }
    }

    public static class QualityMatchSellerProgressResponse extends YmtResponse {
        /**
         * Progress for the supermarket, market, export and factory channels, each held as a
         * SellerCompleteStepEntity.
         */
        public SellerCompleteProgressResultEntity result;
    }
}
