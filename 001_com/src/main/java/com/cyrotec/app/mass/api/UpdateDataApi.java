/*
 * Requests that fetch configuration and incremental table data. Two startup config calls share one
 * response type, and a tag config call returns grouped tag lists. Four table updates, for
 * category, product, class and blacklist rows, each send a local_version and read back a result
 * list.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.entity.UpdateConfigStartupEntity;
import com.cyrotec.app.mass.apiEntity.BlacklistAccountsUpdateEntity;
import com.cyrotec.app.mass.apiEntity.CategoryProductDBUpdateEntity;
import com.cyrotec.app.mass.apiEntity.YmtTagEntity;

import java.util.ArrayList;

/**
 * @description 请求动态更新的数据，需要预先存在改变量中
 */

public class UpdateDataApi {

    /**
     * GET with no parameters of its own; its answer is read into UpdateStartupConfigResponse, the
     * same type UpdateStartupConfigRequest uses.
     */
    @Get("pub/v10/update/fast")
    public static class UpdateFastConfigRequest extends YmtRequest<UpdateStartupConfigResponse> {


        public UpdateFastConfigRequest() {
        }
    }

    /**
     * Setters let a caller build or adjust one outside parsing; getStatus returns the inherited
     * status field unchanged.
     */
    public static class UpdateStartupConfigResponse extends YmtResponse {
        private UpdateConfigStartupEntity result;

        @Override
        public int getStatus() {
            return status;
        }

        public UpdateConfigStartupEntity getResult() {
            return result;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setResult(UpdateConfigStartupEntity result) {
            this.result = result;
        }
    }

    @Post("appop/opconf/conf_update/update")
    public static class UpdateStartupConfigRequest extends YmtRequest<UpdateStartupConfigResponse> {
        public String source;
        public String object;
        public String topic;

        /**
         * source, object and topic are copied from the process info provider when the request is
         * made, then logged under the launch_type tag; getObject's result is cast to String, so a
         * value of another type throws ClassCastException here.
         */
        public UpdateStartupConfigRequest() {
            source = BaseYMTApp.getInstance().getProcessInfoProvider().getSource();
            object = (String) BaseYMTApp.getInstance().getProcessInfoProvider().getObject();
            topic = BaseYMTApp.getInstance().getProcessInfoProvider().getTopic();

            LogUtil.logArrow("launch_type",source + "    " + object + "    " + topic);
        }
    }

    /**
     * Sends nothing of its own; the answer is the set of tag groups in YmtTagsConfigResponse.
     */
    @Post("uc/ucenter/index/appget_ymt_tags")
    public static class YmtTagsConfigRequest extends YmtRequest<YmtTagsConfigResponse> {
    }

    /**
     * Ten tag groups, each a list of YmtTagEntity; none of the lists has an initial value.
     */
    public static class YmtTagsConfigResponse extends YmtResponse {
        public ArrayList<YmtTagEntity> user_cert_tags;//认证标签
        public ArrayList<YmtTagEntity> operation_tags;//经营范围
        public ArrayList<YmtTagEntity> business_tags;//业务模式
        public ArrayList<YmtTagEntity> business_feature_tags;//经营模式
        public ArrayList<YmtTagEntity> logistics_tags;//物流相关
        public ArrayList<YmtTagEntity> other_tags;//其他
        public ArrayList<YmtTagEntity> user_medal_tags;//用户徽章
        public ArrayList<YmtTagEntity> user_privilege_tags;//用户特权标签
        public ArrayList<YmtTagEntity> dynamic_ad_tags;
        public ArrayList<YmtTagEntity> dynamic_tags;
    }

    /*
     * The local tables' update requests, on the path pattern of LocalityApi's update_market: each
     * sends the version the device holds and gets the rows changed after it.
     */
    @Post("pub/v10/update/update_category")
    public static class UpdateCategoryDBRequest extends YmtRequest<UpdateCategoryDBResponse> {
        /**
         * The version held on the device and a size, both stored unchanged.
         */
        private long local_version;
        private int size;

        public UpdateCategoryDBRequest(long local_version, int size) {
            this.local_version = local_version;
            this.size = size;
        }
    }

    /**
     * The changed category rows; getResult returns the list field itself.
     */
    public static class UpdateCategoryDBResponse extends YmtResponse {
        private ArrayList<CategoryProductDBUpdateEntity.CategoryDBUpdateEntity> result;

        public ArrayList<CategoryProductDBUpdateEntity.CategoryDBUpdateEntity> getResult() {
            return result;
        }
    }

    @Post("pub/v10/update/update_product")
    public static class UpdateProductDBRequest extends YmtRequest<UpdateProductDBResponse> {
        private long local_version;
        private int size;

        public UpdateProductDBRequest(long local_version, int size) {
            this.local_version = local_version;
            this.size = size;
        }
    }

    /**
     * Same shape as the category response, with product rows.
     */
    public static class UpdateProductDBResponse extends YmtResponse {
        private ArrayList<CategoryProductDBUpdateEntity.ProductDBUpdateEntity> result;

        public ArrayList<CategoryProductDBUpdateEntity.ProductDBUpdateEntity> getResult() {
            return result;
        }
    }

    /**
     * Unlike the category and product requests, the class and blacklist requests send only
     * local_version, with no size.
     */
    @Post("pub/v10/update/update_class")
    public static class UpdateClassDBRequest extends YmtRequest<UpdateClassDBResponse> {
        private long local_version;

        public UpdateClassDBRequest(long local_version) {
            this.local_version = local_version;
        }
    }

    /**
     * The only update response here with a public result and no getter.
     */
    public static class UpdateClassDBResponse extends YmtResponse {
        public ArrayList<CategoryProductDBUpdateEntity.ClassDBUpdateEntity> result;
    }

    @Post("pub/v10/update/update_blacklist")
    public static class UpdateBlacklistDBRequest extends YmtRequest<UpdateBlacklistDBResponse> {
        private long local_version;

        public UpdateBlacklistDBRequest(long local_version) {
            this.local_version = local_version;
        }
    }

    /**
     * Blacklist rows as BlacklistAccountsUpdateEntity, returned by getResult.
     */
    public static class UpdateBlacklistDBResponse extends YmtResponse {
        private ArrayList<BlacklistAccountsUpdateEntity> result;

        public ArrayList<BlacklistAccountsUpdateEntity> getResult() {
            return result;
        }
    }
}
