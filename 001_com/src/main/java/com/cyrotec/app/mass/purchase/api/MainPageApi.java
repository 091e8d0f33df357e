/*
 * Defines the request and response pair for a recommendation-list POST endpoint. A
 * BuyerSupplyRecommendRequest holds a product id, paging values, a refresh flag and an activity
 * type, and toJSONObject turns its own fields into the JSON body. The matching
 * BuyerSupplyRecommendResponse is filled by populateUsingJSONObject, which parses the reply with
 * Gson into a temporary instance and copies the results into itself. Both toJSONObject and
 * populateUsingJSONObject first ask the Robust PatchProxy whether a patch handles them, and return
 * the patch's result if so.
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
import com.cyrotec.app.mass.purchase.apiEntityV5.SupplyRecommendEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageApi {
    /**
     * 买家详情推荐list v11
     */
    @Post(value = "jy/v11/main_page/recommend_list")
    public static class BuyerSupplyRecommendRequest extends YmtRequest<BuyerSupplyRecommendResponse> {
        /**
         * Hook that PatchProxy consults to find a patch for this class's methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private long product_id;
        private int start;
        private int page_size;
        private int refresh;
        private String activity_type;

        /**
         * Stores the values as given; none is checked, and a null activity_type is allowed.
         */
        public BuyerSupplyRecommendRequest(long product_id, int start, int page_size, int refresh, String activity_type) {
            this.product_id = product_id;
            this.start = start;
            this.page_size = page_size;
            this.refresh = refresh;
            this.activity_type = activity_type;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // If a patch handles this method, its JSONObject is returned and the Gson path is
            // skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4325,
                    new Class[0], JSONObject.class);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
            // Gson serializes this request's own non-static fields, so changeQuickRedirect stays
            // out and a null activity_type is omitted. For example, arguments (12, 0, 20, 1, null)
            // give a body with product_id 12, start 0, page_size 20 and refresh 1, and no
            // activity_type key. g is a fresh Gson, so the instanceof test is true and the
            // NBSGsonInstrumentation call is the one taken.
            Gson g = new Gson();
            return new JSONObject(!(g instanceof Gson) ? g.toJson(this)
                    : NBSGsonInstrumentation.toJson(g, this));
        }
    }

    //对应买家详情v11 头部数据模型
    public static class BuyerSupplyRecommendResponse implements IAPIResponse, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * isStatusError treats 0 as success and any other value as an error; a reply with no
         * status key leaves it 0.
         */
        private int status;
        private String user_msg;
        private List<SupplyRecommendEntity> supplies;
        private int show_type;
        private String redirect_url;

        public int getStatus() {
            return status;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            // A patch, if present, takes over the whole parse, and this object is left as the
            // patch leaves it.
            if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 4326,
                    new Class[]{JSONObject.class}, void.class).isSupported) {
                return;
            }
            // fromJson builds a new object, so the reply is parsed into a separate instance and
            // its five fields are copied over. Keys missing from the reply leave the defaults: 0
            // for status and show_type, null for the list and the strings. A null object throws
            // NullPointerException at object.toString().
            Gson gson = new Gson();
            String json = !(object instanceof JSONObject) ? object.toString()
                    : NBSJSONObjectInstrumentation.toString(object);
            BuyerSupplyRecommendResponse response = (BuyerSupplyRecommendResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(json, BuyerSupplyRecommendResponse.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, BuyerSupplyRecommendResponse.class));
            this.status = response.status;
            this.supplies = response.supplies;
            this.user_msg = response.user_msg;
            this.show_type = response.show_type;
            this.redirect_url = response.redirect_url;
        }

        @Override
        public boolean isStatusError() {
            // Any nonzero status, such as 1 or -1, counts as an error; 0 does not, including a 0
            // that comes from a missing status key.
            return status != 0;
        }

        /**
         * Returns the parsed list itself, which is null when the reply had no supplies key.
         */
        public List<SupplyRecommendEntity> getSupplies() {
            return supplies;
        }

        public String getUser_msg() {
            return user_msg;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

    }
}
