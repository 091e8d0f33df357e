/*
 * Defines the call to pub/v10/user/init and the types its reply is read into.
 * UserAppLaunchedRequest builds its JSON by hand and adds imei_ex under the key code only when it
 * is set. UserAppLaunchedResponse parses the whole reply with Gson into a temporary instance,
 * copies that instance's status and product list into itself, and can write itself back to JSON in
 * the same way. UserFocusProduct is one id and name pair in that list, with equality and hashing
 * over both fields.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInitApi {
    @Post(value = "pub/v10/user/init")
    public static class UserAppLaunchedRequest extends YmtRequest<UserAppLaunchedResponse> {
        /**
         * Key under which imei_ex is sent; the key differs from the field name, which is why
         * toJSONObject writes it by hand.
         */
        public static final String IMEI_EX = "code";
        public static ChangeQuickRedirect changeQuickRedirect;

        public String imei_ex;

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1541, new Class[]{}, JSONObject.class)) {
                return (JSONObject)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1541, new Class[]{}, JSONObject.class);
            }
            // Starts from an empty object, so a null imei_ex yields {} rather than a key with a
            // null value.
            JSONObject object = new JSONObject();
            if (imei_ex != null) {
                object.put(IMEI_EX, imei_ex);
            }

            return object;
        }
    }

    @NBSInstrumented
    public static class UserAppLaunchedResponse implements IAPIResponse, Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Changing this value makes instances serialized earlier fail to deserialize.
         */
        private static final long serialVersionUID = -2346788299339407103L;
        /**
         * These tag strings equal the field names status and products, which are the names Gson
         * matches when it parses the reply.
         */
        public static final String STATUS_TAG = "status";
        public static final String RESULT_TAG = "products";
        /**
         * 接口返回的状态码
         */
        private int status;
        private List<UserFocusProduct> products;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject obj)
                throws JSONException {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1542, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{obj}, this, changeQuickRedirect, false, 1542, new Class[]{JSONObject.class}, Void.TYPE);

                return;
            }
            // Gson maps the reply's status and products keys onto a new instance; a missing key
            // leaves status at 0 and products null.
            Gson gson = new Gson();
            // The JSONObject is turned back into text first, because Gson parses a string here.
            UserAppLaunchedResponse tmpResp = ( UserAppLaunchedResponse ) ( gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(obj) : obj.toString(), UserAppLaunchedResponse.class) : gson.fromJson(obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(obj) : obj.toString(), UserAppLaunchedResponse.class) );

            // The values are copied because the method has to fill this existing instance rather
            // than return the temporary one.
            this.status = tmpResp.status;
            this.products = tmpResp.products;
        }

        public JSONObject toJSONObject() throws JSONException {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1543, new Class[]{}, JSONObject.class)) {
                return (JSONObject)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1543, new Class[]{}, JSONObject.class);
            }
            Gson gson = new Gson();
            // Static fields are skipped, so the output has status and, when it is non-null,
            // products.
            return NBSJSONObjectInstrumentation.init(( gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, this) : gson.toJson(this) ));
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<UserFocusProduct> getProducts() {
            return products;
        }

        public void setProducts(List<UserFocusProduct> products) {
            this.products = products;
        }

        @Override
        public boolean isStatusError() {
            // As with the guest response, only status 0 counts as success.
            return status != 0;
        }
    }

    public static class UserFocusProduct implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = -8473828039567981726L;
        public static final String NAME_TAG = "name";
        public static final String ID_TAG = "id";
        //用户关注的产品的id
        public int id;
        //用户关注的产品的名称
        public String name;

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1544, new Class[]{}, Integer.TYPE)) {
                return (Integer)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1544, new Class[]{}, Integer.TYPE);
            }

            // Combines the fields with factor 31; for example, id 5 with a null name gives
            // 31*(31*1+5)+0 = 1116.
            final int prime = 31;
            int result = 1;
            result = prime * result + id;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1545, new Class[]{Object.class}, Boolean.TYPE)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 1545, new Class[]{Object.class}, Boolean.TYPE);
            }

            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Compares exact classes, so a subclass instance never equals a UserFocusProduct, even
            // with the same id and name.
            if (getClass() != obj.getClass())
                return false;
            UserFocusProduct other = ( UserFocusProduct ) obj;
            if (id != other.id)
                return false;
            // Two null names count as equal. Both equals and hashCode use id and name, which keeps
            // them consistent.
            if (name == null) {
                if (other.name != null)
                    return false;
            } else if (!name.equals(other.name))
                return false;
            return true;
        }


    }

}
