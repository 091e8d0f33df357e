/*
 * Declares the POST calls for publishing a purchase and for fetching localities for a product,
 * each paired with its response type. PublishPurchaseV5Request sends a PublishPurchaseEntity as
 * its body. PublishPurchaseV5Response parses the server reply with Gson into a temporary instance
 * and copies its fields into itself. The provenance pair only declares data: its request carries a
 * product id, and its response exposes a public list of LocalityEntity.
 */
package com.cyrotec.app.mass.purchase.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntity.LocalityEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCreateApi {
    //命名标准 PublishPurchaseVv+版本+Request/Response
    @Post(value = "jy/v12/purchase/publish_purchase", background = false)
    public static class PublishPurchaseV5Request extends YmtRequest<PublishPurchaseV5Response> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The body reflects this entity's state at the moment toJSONObject is called, not at
         * construction, so changes made to it before then are sent.
         */
        private PublishPurchaseEntity entity;

        public PublishPurchaseV5Request(PublishPurchaseEntity entity) {
            this.entity = entity;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // A registered patch supplies the JSONObject instead of the Gson path.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4333,
                    new Class[0], JSONObject.class);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
            // Only the entity is serialized, not the request, so the body's keys are exactly the
            // entity's Gson fields. gson is never null here, so the NBSGsonInstrumentation branch
            // is the one taken.
            Gson gson = new Gson();
            String objString = !(gson instanceof Gson) ? gson.toJson(entity)
                    : NBSGsonInstrumentation.toJson(gson, entity);
            return new JSONObject(objString);
        }
    }

    public static class PublishPurchaseV5Response implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * status : 0
         * user_msg : 发布成功
         * purchase_id : 33365860
         * notify_count : 3
         * purchase_spec : 附近的近义词短视频
         */

        private int status;//状态
        /**
         * Gson reads a numeric JSON value such as 33365860 into this String as "33365860", so the
         * reply may send it either as a number or as a string.
         */
        private String purchase_id;//收购id
        private int notify_count;//通知的人数
        private String purchase_spec;//收购描述
        private String purchase_share_img;//分享图片路径

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 4334,
                    new Class[]{JSONObject.class}, void.class).isSupported) {
                return;
            }
            // fromJson builds a new instance, so its five fields are copied into this one; absent
            // keys leave 0 or null. status has no getter here and is read only through
            // isStatusError.
            Gson gson = new Gson();
            String json = !(object instanceof JSONObject) ? object.toString()
                    : NBSJSONObjectInstrumentation.toString(object);
            PublishPurchaseV5Response publishPurchaseV5Response = (PublishPurchaseV5Response) (!(gson instanceof Gson)
                    ? gson.fromJson(json, PublishPurchaseV5Response.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, PublishPurchaseV5Response.class));
            this.status = publishPurchaseV5Response.status;
            this.purchase_id = publishPurchaseV5Response.purchase_id;
            this.notify_count = publishPurchaseV5Response.notify_count;
            this.purchase_spec = publishPurchaseV5Response.purchase_spec;
            this.purchase_share_img = publishPurchaseV5Response.purchase_share_img;
        }

        @Override
        public boolean isStatusError() {
            // A nonzero status, such as 2, is an error; the 0 of a successful publish or of a
            // missing status key is not.
            return status != 0;
        }

        public String getPurchase_id() {
            return purchase_id;
        }

        public String getPurchase_spec() {
            return purchase_spec;
        }

        public String getPurchase_share_img() {
            return purchase_share_img;
        }
    }


    /**
     * 获取代采路线
     */
    @Post(value = "jy/v12/purchase/get_provenance", background = false)
    public static class GetProvenanceRequest extends YmtRequest<GetProvenanceResponse> {

        /**
         * This is the request's only state. The class overrides neither getPostBlob nor
         * toJSONObject, so how product_id reaches the body is decided by the implementations it
         * inherits from YmtRequest.
         */
        private long product_id;

        public GetProvenanceRequest(long product_id) {
            this.product_id = product_id;
        }

    }

    public static class GetProvenanceResponse extends YmtResponse {
        /**
         * Public, so callers read it directly; it starts null.
         */
        public List<LocalityEntity> result;
    }

}
