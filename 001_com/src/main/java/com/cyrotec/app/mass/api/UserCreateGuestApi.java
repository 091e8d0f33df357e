/*
 * Declares the request and response types for two POST endpoints, each with its path and flags
 * given by the @Post annotation. ShuMeiDeviceIdRequest carries one public uniq_id value and
 * expects an empty ShuMeiDeviceIdResponse. UserCreateGuestRequest collects device and channel
 * values through its setters and turns itself into a JSONObject with Gson, so its field names
 * become the JSON keys. UserCreateGuestResponse is filled from the server's JSONObject by
 * populateUsingJSONObject, which reads only the keys that are present, and it reports an error for
 * any non-zero status.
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
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCreateGuestApi {
    @Post(value = "uc/common/user/UploadShumeiUniqId.json", background = false)
    public static class ShuMeiDeviceIdRequest extends YmtRequest<ShuMeiDeviceIdResponse> {
        public String uniq_id;

        public ShuMeiDeviceIdRequest(String uniqId) {
            uniq_id = uniqId;
        }
    }

    public static class ShuMeiDeviceIdResponse extends YmtResponse {
    }

    @NBSInstrumented
    @Post(value = "uc/ucenter/index/appsecurity.json", background = false, xEncode = 4, authenticationType = 2)
    public static class UserCreateGuestRequest extends YmtRequest<UserCreateGuestResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String mac;
        /**
         * Holds the device id that getDeviceId and setDeviceId read and write, so Gson sends it
         * under the key code, not deviceId.
         */
        private String code;
        private String md5;
        private String a;
        private String u;
        private String channel;
        /**
         * Being a primitive, this is always written to the JSON, as false unless
         * setNo_sdcard(true) was called.
         */
        private boolean no_sdcard;

        /**
         * Has a setter but no getter, yet Gson still sends it because Gson reads fields directly.
         */
        private String imei;

        /**
         * @return if has no sdcard, true
         */
        public boolean getNo_sdcard() {
            return no_sdcard;
        }

        /**
         * @param no_sdcard if has no sdcard, true
         */
        public void setNo_sdcard(boolean no_sdcard) {
            this.no_sdcard = no_sdcard;
        }

        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        /**
         * @return mac addr
         */
        public String getMac() {
            return mac;
        }

        /**
         * @param mac mac addr
         */
        public void setMac(String mac) {
            this.mac = mac;
        }

        /**
         * @return md5校验值
         */
        public String getMd5() {
            return md5;
        }

        /**
         * @param md5 md5校验值
         */
        public void setMd5(String md5) {
            this.md5 = md5;
        }

        /**
         * 返回渠道名称
         */
        public String getChannel() {
            return channel;
        }

        /**
         * @param channel 渠道名称
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getDeviceId() {
            return code;
        }

        /**
         * @param code 设备码
         */
        public void setDeviceId(String code) {
            this.code = code;
        }

        /**
         * @param IMEI 设备IMEI
         */
        public void setIMEI(String IMEI) {
            this.imei = IMEI;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // When PatchProxy reports a registered replacement for this method, the replacement's
            // result is returned and the Gson path below never runs.
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1539, new Class[]{}, JSONObject.class)) {
                return (JSONObject)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1539, new Class[]{}, JSONObject.class);
            }
            // Gson writes every non-static, non-transient field, private ones included, and drops
            // null values by default. For example, with only mac and channel set, the object has
            // the keys mac, channel and no_sdcard.
            Gson gson = new Gson();
            // The JSON text from Gson is parsed back into a JSONObject through the instrumentation
            // wrapper.
            return NBSJSONObjectInstrumentation.init(( gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, this, UserCreateGuestRequest.class) : gson.toJson(this, UserCreateGuestRequest.class) ));
        }

        public String getU() {
            return u;
        }

        public void setU(String u) {
            this.u = u;
        }
    }

    public static class UserCreateGuestResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * These JSON key names differ from some field names: app_uid fills userId and secure_info
         * fills sessionKeyBase64Enc.
         */
        public static final String SESSION_KEY_BASE64_ENC = "secure_info";
        public static final String STATUS = "status";
        public static final String USER_ID = "app_uid";
        public static final String UUID = "uuid";
        public static final String CHANNEL = "channel";
        public static final String SID = "sid";
        private int status;
        private String userId;
        private String sessionKeyBase64Enc;
        private String channel;
        private String uuid;
        private String sid;

        public int getStatus() {
            return status;
        }

        public String getUuid() {
            return uuid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public String getSessionKeyBase64Enc() {
            return sessionKeyBase64Enc;
        }

        public String getChannel() {
            return channel;
        }

        public String getSid() {
            return sid;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject obj) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1540, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{obj}, this, changeQuickRedirect, false, 1540, new Class[]{JSONObject.class}, Void.TYPE);

                return;
            }
            // Each key is read only when present, so a missing key keeps the field's current
            // value. A reply without status leaves it at 0, which isStatusError treats as success.
            if (obj.has(STATUS)) {
                this.status = obj.getInt(STATUS);
            }
            if (obj.has(USER_ID)) {
                this.userId = obj.getString(USER_ID);
            }
            if (obj.has(SESSION_KEY_BASE64_ENC)) {
                this.sessionKeyBase64Enc = obj.getString(SESSION_KEY_BASE64_ENC);
            }
            if (obj.has(CHANNEL)) {
                this.channel = obj.getString(CHANNEL);
            }
            if (obj.has(UUID)) {
                this.uuid = obj.getString(UUID);
            }
            if (obj.has(SID)) {
                this.sid = obj.getString(SID);
            }
        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status, positive or negative, counts as an error; for example, status 1
            // gives true and status 0 gives false.
            return status != 0;
        }
    }
}
