/*
 * Defines three call-related server calls, each a request class bound by @Post to a path under
 * comm/call/info and paired with the response type named in its YmtRequest parameter. Every
 * request turns itself into a JSONObject by serializing its own fields with Gson through the
 * instrumentation wrapper and parsing that string back, so the private field names become the JSON
 * keys sent. Two responses add nothing to _DefaultResponse, while ComingCallInfoResponse parses
 * its own reply and treats any non-zero status as an error.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话通信的接口
 */
public class TelephoneApi {

    @Post("comm/call/info/call_stat.json")
    public static class CallStatRequest extends YmtRequest<CallStatResponse> {
        /**
         * Field names are sent verbatim as JSON keys by toJSONObject, so renaming any of these
         * three changes the request the server receives.
         */
        private String coming_phone;
        private int duration;
        private int showed;

        /**
         * @param coming_phone 通话电话
         * @param duration     通话时长
         * @param showed       如果用户拨打电话时候已经显示在报价单面板(报价单已经进入)，这个请置为1。否则为0。
         */
        public CallStatRequest(String coming_phone, int duration, int showed) {
            this.coming_phone = coming_phone;
            this.duration = duration;
            this.showed = showed;
        }

        /**
         * Serializes this object with Gson and re-parses the string into a JSONObject; a field
         * holding null is left out, because a default Gson instance skips nulls.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {

            Gson gson = new Gson();
            String json = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, this) : gson.toJson(this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    public static class CallStatResponse extends _DefaultResponse {
    }

    @Post("comm/call/info/coming_call_info.json")
    public static class ComingCallInfoRequest extends YmtRequest<ComingCallInfoResponse> {
        /**
         * Sent as the single key phone in the JSON body.
         */
        private String phone;

        /**
         * @param phone 来电号码
         */
        public ComingCallInfoRequest(String phone) {
            this.phone = phone;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {

            Gson gson = new Gson();
            String json = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, this) : gson.toJson(this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Parses its own reply instead of extending _DefaultResponse, reading status, source, msg and
     * text from the top level of the JSON object.
     */
    public static class ComingCallInfoResponse implements IAPIResponse {

        private int source;//0:供应采购 1:发布供应

        private String msg;
        private short status;
        private String text;

        public int getSource() {
            return source;
        }

        public String getText() {
            return text;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Converts the object to a string, lets Gson build a fresh ComingCallInfoResponse from it,
         * and copies the four fields into this instance; keys absent from the reply leave 0 or
         * null. A value that does not fit its field type makes Gson throw its own unchecked
         * exception rather than JSONException.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObj) throws JSONException {
            Gson gson = new Gson();
            String json = null;

            // A null jsonObj fails this test and reaches the else branch, where toString throws
            // NullPointerException.
            if (jsonObj instanceof JSONObject) {
                json = NBSJSONObjectInstrumentation.toString(jsonObj);
            } else {
                json = jsonObj.toString();
            }
            ComingCallInfoResponse resp = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, json,
                    ComingCallInfoResponse.class) : gson.fromJson(json, ComingCallInfoResponse.class);


            this.status = resp.status;
            this.source = resp.source;
            this.msg = resp.msg;
            this.text = resp.text;
        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status, for example 1 or -1, counts as an error.
            return this.status != 0;
        }


    }


    @Post("comm/call/info/going_call_info.json")
    public static class GoingCallInfoRequest extends YmtRequest<GoingCallInfoResponse> {
        /**
         * Field names are sent as the JSON keys; to_customer_id is a long, so it is written as a
         * JSON number, while related_id and both phone numbers are strings.
         */
        private int from_page;//1:供应采购 2:发布供应
        private String related_id;//供应采购id 发布供应id
        private String from_number;
        private long to_customer_id;
        private String to_number;


        public GoingCallInfoRequest(int from_page, String related_id, String from_number, long to_customer_id, String to_number) {
            this.from_page = from_page;
            this.related_id = related_id;
            this.from_number = from_number;
            this.to_customer_id = to_customer_id;
            this.to_number = to_number;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {

            Gson gson = new Gson();
            String json = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, this) : gson.toJson(this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    public static class GoingCallInfoResponse extends _DefaultResponse {
    }


}
