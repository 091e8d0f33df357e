/*
 * Defines two request and response pairs for annotated POST calls: one uploads a single unique
 * device identifier, the other sends a wide report of device and environment details to create a
 * guest user. The guest request is a bag of values filled through setters and turned into JSON by
 * Gson from its own fields, so the field names, not the setter names, become the keys. The guest
 * response copies values out of the returned JSON object by key and treats any non-zero status as
 * an error.
 */
package com.cyrotec.app.internet.ymtinternal.api;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCreateGuestApi {
    @Post(value = "uc/common/user/UploadShumeiUniqId.json", background = false)
    public static class ShuMeiDeviceIdRequest extends YmtRequest<ShuMeiDeviceIdResponse> {
        /**
         * Set only by the constructor; no other member of this class reads or changes it.
         */
        public String uniq_id;

        public ShuMeiDeviceIdRequest(String uniq_id) {
            this.uniq_id = uniq_id;
        }
    }

    /**
     * Adds no fields or parsing of its own, so callers get only what the base response type
     * provides.
     */
    public static class ShuMeiDeviceIdResponse extends YmtResponse {

    }

    /**
     * Unlike the upload request above, this annotation also sets xEncode and authenticationType,
     * which the upload request leaves at their defaults.
     */
    @Post(value = "uc/ucenter/index/appsecurity.json", background = false, xEncode = 4, authenticationType = 2)
    public static class UserCreateGuestRequest extends YmtRequest<UserCreateGuestResponse> {
        // Field names are serialized by Gson as the request's JSON keys.
        private String a;
        private String mac;
        private String md5;
        /**
         * Sent under the key code, though callers reach it only through getDeviceId and
         * setDeviceId, never under its own name.
         */
        private String code;
        private String channel;
        private String u;
        private String imei;
        /**
         * Primitive fields such as this one are always written to the JSON, as false or 0 when
         * never set, while String fields left null are dropped under Gson's default settings.
         */
        private boolean no_sdcard;
        private String logId;
        private String brand;
        private String manufacturer;
        private String product;
        private String device;
        private String model;
        private String os;
        private String os_version;
        private String rom_version;
        private String oaid;
        private String vaid;
        private String aaid;
        private boolean is_emulator;
        private boolean is_devmode_enabled;
        private boolean is_open_accessibility;
        private String accessibility_package_name;
        private boolean is_device_rooted;
        private boolean is_dual_app;
        private boolean is_xposed;
        private boolean is_virtual_xposed;
        private boolean is_simulated_position;
        private boolean is_vpn;
        /**
         * Left at 0 unless setBatteryCapacity is called, and a 0 is still sent rather than
         * omitted.
         */
        private int battery_capacity;
        private int battery_status;
        /**
         * JSON text of the Xposed details, sent as a string.
         */
        private String xposed_info;

        public boolean getNo_sdcard(){
            return no_sdcard;
        }

        public void setNo_sdcard(boolean noSdcard){
            this.no_sdcard = noSdcard;
        }

        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getDeviceId() {
            return code;
        }

        public void setDeviceId(String deviceId) {
            this.code = deviceId;
        }

        public String getU() {
            return u;
        }

        public void setU(String u) {
            this.u = u;
        }

        public void setIMEI(String IMEI) {
            this.imei = IMEI;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public void setRom_version(String rom_version) {
            this.rom_version = rom_version;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setVaid(String vaid) {
            this.vaid = vaid;
        }

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }

        public void setIsEmulator(boolean is_emulator) {
            this.is_emulator = is_emulator;
        }

        public void setIsDevmodeEnabled(boolean is_devmode_enabled) {
            this.is_devmode_enabled = is_devmode_enabled;
        }

        public void setIsOpenAccessibility(boolean is_open_accessibility) {
            this.is_open_accessibility = is_open_accessibility;
        }

        public void setAccessibilityPackageName(String accessibility_package_name) {
            this.accessibility_package_name = accessibility_package_name;
        }

        public void setIsDeviceRooted(boolean is_device_rooted) {
            this.is_device_rooted = is_device_rooted;
        }

        public void setIsDualApp(boolean is_dual_app) {
            this.is_dual_app = is_dual_app;
        }

        public void setIsXposed(boolean is_xposed) {
            this.is_xposed = is_xposed;
        }

        public void setIsVituralXposed(boolean is_virtual_xposed) {
            this.is_virtual_xposed = is_virtual_xposed;
        }

        public void setIsSimulatedPosition(boolean is_simulated_position) {
            this.is_simulated_position = is_simulated_position;
        }

        public void setIsVpn(boolean is_vpn) {
            this.is_vpn = is_vpn;
        }

        public void setBatteryCapacity(int battery_capacity) {
            this.battery_capacity = battery_capacity;
        }

        public void setBatteryStatus(int battery_status) {
            this.battery_status = battery_status;
        }

        /**
         * Stores the object's text form, so the request JSON carries this value as an escaped
         * string rather than a nested object; a null argument clears the field, which then drops
         * out of the output.
         */
        public void setXposedInfo(JSONObject xposedInfo) {
            this.xposed_info = xposedInfo == null ? null : xposedInfo.toString();
        }

        /**
         * Returning null means this request supplies no raw byte body of its own.
         */
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Gson writes the declared fields to JSON text, which is then parsed back into a
            // JSONObject by the wrapper call; the JSONException in the signature belongs to that
            // parse step.
            return NBSJSONObjectInstrumentation.init(gson.toJson(this, UserCreateGuestRequest.class));
        }
    }

    public static class UserCreateGuestResponse implements IAPIResponse {

        /**
         * Keys looked up in the reply; several differ from the field they fill, as app_uid fills
         * userId and secure_info fills sessionKeyBase64Enc.
         */
        public static final String CHANNEL = "channel";
        public static final String UUID = "uuid";
        public static final String USER_ID = "app_uid";
        public static final String SESSION_KEY_BASE64_ENC = "secure_info";
        public static final String STATUS = "status";
        public static final String SID = "sid";

        /**
         * Defaults to 0, which isStatusError counts as success, so a reply without a status key is
         * not treated as an error.
         */
        private int status;
        private String userId;
        private String sessionKeyBase64Enc;
        private String channel;
        private String uuid;

        private String sid;

        public int getStatus() {
            return status;
        }

        public String getUuid(){

            return uuid;
        }
        /**
         * Lets code outside the parse step override status, which changes what isStatusError
         * reports afterwards.
         */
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

        public String getSid(){
            return sid;
        }
        public void setChannel(String channel){
            this.channel = channel ;
        }
        @Override
        public void populateUsingJSONObject(JSONObject o) throws JSONException {

            // Each key is copied only when present, so an absent key leaves its field at its
            // earlier value; for example a reply of {"app_uid":"42"} sets userId to 42 and leaves
            // status at 0, so isStatusError returns false.
            if (o.has(STATUS)) {
                status = o.getInt(STATUS);
            }
            if (o.has(USER_ID)) {
                userId = o.getString(USER_ID);
            }

            if (o.has(SESSION_KEY_BASE64_ENC)) {
                sessionKeyBase64Enc = o.getString(SESSION_KEY_BASE64_ENC);
            }

            if (o.has(CHANNEL)) {
                channel = o.getString(CHANNEL);
            }

            // uuid and sid have getters but no setters, so this parse step is the only place
            // either is filled.
            if (o.has(UUID)) {
                uuid = o.getString(UUID);
            }
            if(o.has(SID)){
                sid = o.getString(SID);
            }

        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status, negative or positive, counts as an error; a status of 1 or -1
            // read from the reply makes this return true.
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            // No common response data is exposed here; callers always get null.
            return null;
        }
    }
}
