/*
 * Defines two upload requests for log data, each sending a body built from its constructor
 * arguments. AutoTrackRequest sends a form-encoded string with gzip, data_list and crc fields plus
 * a form Content-Type header. UpLogRequest parses each log line as a JSON object and sends them
 * all as one JSON array. UpLogResponse reads only an integer status. Each patchable method first
 * asks PatchProxy, and if the result is supported it returns that result instead of running its
 * own body.
 */
package com.cyrotec.app.log.ymtinternal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogApi {

    public static class AutoTrackResponse extends YmtResponse {
    }

    @Post(value = "sa/", gzip = false, postType = 2)
    public static class AutoTrackRequest extends YmtRequest<AutoTrackResponse> implements IExtraHeader {
        public static ChangeQuickRedirect changeQuickRedirect;
        String data_list;
        String crc;


        public AutoTrackRequest(String data_list) {
            super();
            this.data_list = data_list;
            // The checksum is String.hashCode of the text, so "ab" gives 97*31+98 = 3105 and crc
            // "3105"; a null data_list throws here.
            crc = String.valueOf(data_list.hashCode());
        }

        @Override
        public byte[] getPostBlob() {
            // When a patch supports this method its bytes are returned and no form body is built.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1063,
                    new Class[0], byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
            Buffer buffer = new Buffer();

            // Build the request body's name-value pairs.
            //kv中的是gzip=1
            int size = getPostBody().size();
            // Each getPostBody call builds a new FormBody, so the loop rebuilds it for every pair;
            // the already-encoded pairs are joined as gzip=1&data_list=...&crc=..., in the order
            // the builder added them.
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    buffer.writeByte((int) '&');
                }
                buffer.writeUtf8(getPostBody().encodedName(i)).writeByte((int) '=').writeUtf8(getPostBody().encodedValue(i));
            }

            // readUtf8 empties the buffer, and getBytes encodes with the platform default charset.
            return buffer.readUtf8().getBytes();
        }


        @Override
        public JSONObject toJSONObject() throws JSONException {
            return null;
        }

        public FormBody getPostBody() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1064,
                    new Class[0], FormBody.class);
            if (result.isSupported) {
                return (FormBody) result.result;
            }
            // FormBody.Builder URL-encodes names and values, which getPostBlob then reads back
            // through encodedName and encodedValue.
            return new FormBody.Builder().add("gzip", "1").add("data_list", data_list).add("crc", crc).build();
        }


        @Override
        public Map<String, String> getExtraHeader() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1065,
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
            Map<String, String> headers = new HashMap<>();
            // Declares the same form encoding that getPostBlob writes, since the body is raw bytes
            // rather than a FormBody.
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            return headers;
        }
    }


    public static class UpLogResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void populateUsingJSONObject(JSONObject data) throws JSONException {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1067,
                    new Class[]{JSONObject.class}, void.class).isSupported) {
                return;
            }
            // optInt yields 0 when status is absent or not numeric, so a bad reply reads as status
            // 0.
            this.status = data.optInt("status");
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            // Reports no error for any status value, including 0.
            return false;
        }


    }

    @Post(value = "log/upload",gzip = true, postType = 2)
    public static class UpLogRequest extends YmtRequest<UpLogResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * One JSON object text per entry; a null array makes getPostBlob throw when it loops.
         */
        String[] logs;

        public UpLogRequest(String[] logs) {
            super();
            this.logs = logs;
        }

        /**
         * The same upload from log records, each sent as its JSON text.
         */
        public UpLogRequest(List<? extends IAPIObject> entities) {
            this(toLines(entities));
        }

        private static String[] toLines(List<? extends IAPIObject> entities) {
            // An empty list gives an empty array, and getPostBlob then sends "[]".
            String[] lines = new String[entities.size()];
            for (int i = 0; i < lines.length; i++) {
                try {
                    lines[i] = entities.get(i).toJSONObject().toString();
                } catch (JSONException e) {
                    // An empty line fails to parse in getPostBlob and is left out there.
                    LocalLog.log(e, "com/cyrotec/app/log/ymtinternal/LogApi$UpLogRequest");
                    lines[i] = "";
                }
            }
            return lines;
        }

        @Override
        public byte[] getPostBlob() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1066,
                    new Class[0], byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
            JSONArray array = new JSONArray();
            for (String log : logs) {
                try {
                    // A line that is not a JSON object fails here, is logged and skipped, so the
                    // array can be shorter than logs; for example, {"a":1} and an empty string
                    // give [{"a":1}].
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(log);
                    array.put(jsonObject);
                } catch (JSONException e) {
                    LocalLog.log(e, "com/cyrotec/app/log/ymtinternal/LogApi$UpLogRequest");
                    e.printStackTrace();
                }
            }
            // The whole array goes out as one JSON text, encoded with the platform default
            // charset.
            return NBSJSONArrayInstrumentation.toString(array).getBytes();
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return null;
        }


    }
}
