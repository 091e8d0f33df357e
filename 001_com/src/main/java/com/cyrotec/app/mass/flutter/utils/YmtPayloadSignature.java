/*
 * Turns a JSON payload into a signed request body. Both build methods parse the payload, add the
 * current customer_id and, when an account and sign key exist, compute a SHA-1 access token over
 * the app key, the time in seconds, a flattened query string of the payload and the sign key. The
 * plain variant also hashes and sends a random client_id under "payload". The RPC variant omits
 * client_id and uses "data". The token therefore depends on how buildQueryString orders keys and
 * writes each value type.
 */
package com.cyrotec.app.mass.flutter.utils;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.flutter.internet.IPayloadSignature;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YmtPayloadSignature implements IPayloadSignature {


    /**
     * Joins key=value pairs with '&' in json.keys() order, so {"a":1,"b":"x","c":[1,2]} gives
     * "a=1&b=x&c=1,2". Missing values, empty strings, empty arrays and JSONObject.NULL add
     * nothing.
     */
    private String buildQueryString(JSONObject json) {
        Iterator<String> keyIterator = json.keys();
        StringBuilder paramStr = new StringBuilder();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            Object value = null;
            try {
                value = json.get(key);
            } catch (JSONException e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/YmtPayloadSignature");
            }
            if (value == null) {
                continue;
            }
            // BigDecimal.toPlainString writes large doubles without an exponent, so 1.0E10 becomes
            // "10000000000".
            if (value instanceof Long) {
                paramStr.append(key).append("=").append(BigDecimal.valueOf((long) value).toPlainString()).append("&");
            } else if (value instanceof Integer) {
                paramStr.append(key).append("=").append(BigDecimal.valueOf((Integer) value).toPlainString()).append("&");
            } else if (value instanceof Double) {
                paramStr.append(key).append("=").append(BigDecimal.valueOf((Double) value).toPlainString()).append("&");
            } else if (value instanceof Float){
                paramStr.append(key).append("=").append(BigDecimal.valueOf((Float) value).toPlainString()).append("&");
            } else if (value instanceof String) {
                if (!TextUtils.isEmpty((String) value)) {
                    paramStr.append(key).append("=").append(value).append("&");
                }
            } else if (isPrimitive(value)) {
                paramStr.append(key).append("=").append(value).append("&");
            } else if (value instanceof JSONArray) {
                // The first element decides how the whole array is written. If it is a primitive,
                // the elements are joined with commas. Otherwise each element is cast to
                // JSONObject and flattened, so [{"a":1},{"a":2}] gives "a=1,a=2". A later
                // non-object element throws ClassCastException, and the whole key is left out.
                if (((JSONArray) value).length() > 0) {
                    try {
                        if (isPrimitive(((JSONArray) value).get(0))) { //如果是简单数据
                            StringBuilder arrParams = new StringBuilder();
                            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                                arrParams.append(((JSONArray) value).get(i)).append(",");
                            }
                            arrParams.deleteCharAt(arrParams.length() - 1);
                            paramStr.append(key).append("=").append(arrParams).append("&");
                        } else {
                            StringBuilder arrParams = new StringBuilder();
                            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                                arrParams.append(buildQueryString((JSONObject) ((JSONArray) value).get(i))).append(",");
                            }
                            arrParams.deleteCharAt(arrParams.length() - 1);
                            paramStr.append(key).append("=").append(arrParams).append("&");
                        }
                    } catch (JSONException | ClassCastException e) {
                        LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/YmtPayloadSignature");
                        e.printStackTrace();
                    }
                }
            } else if (value instanceof JSONObject) {
                // Inlined without brackets or escaping: {"o":{"x":1}} gives "o=x=1", and an empty
                // nested object gives "o=".
                paramStr.append(key).append("=").append(buildQueryString((JSONObject) value)).append("&");
            }
        }
        // drop the trailing '&'; an empty object yields an empty string
        if (paramStr.length() > 0) {
            paramStr.deleteCharAt(paramStr.toString().length() - 1);
        }
        return paramStr.toString();
    }

    private boolean isPrimitive(Object obj) {
        return obj instanceof Integer || obj instanceof String || obj instanceof Double || obj instanceof Float || obj instanceof Boolean || obj instanceof Character || obj instanceof Long || obj instanceof Short || obj instanceof Byte;
    }

    @Override
    public String buildRequestPayload(String payloadJson) {
        JSONObject paramsJson = null;
        try {
            paramsJson = new JSONObject(payloadJson);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/YmtPayloadSignature");
        }
        if (paramsJson == null) {
            return null;
        }
        try {
            paramsJson.put("customer_id", UserInfoManager.getInstance().getCustomerId());
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/YmtPayloadSignature");
        }

        // A new random UUID on each call, so two bodies built from the same payload differ in
        // client_id and in any computed token.
        String clientId = String.valueOf(UUID.randomUUID());
        clientId = "" + clientId;
        long clientTime = System.currentTimeMillis() / 1000;
        long appKey = 0;
        String appKeyStr = appKey + "";
        String accessToken = "";
        // Without an account or sign key the token stays empty and the body is still returned. The
        // hashed text is the app key, client id, time, query string and Arrays.toString of the
        // sign key, concatenated without separators.
        if (UserAccountManager.getInstance().getAccount() != null && BaseYMTApp.getInstance().getUserInfoProvider().getSignKey() != null) {
            accessToken = StringUtil.sha_1(appKeyStr + clientId + clientTime + buildQueryString(paramsJson) + Arrays.toString(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
        }
        JSONObject parmBody = new JSONObject();
        try {
            parmBody.put("client_id", clientId);
            parmBody.put("client_time", clientTime);
            parmBody.put("app_key", appKeyStr);
            parmBody.put("payload", paramsJson);
            parmBody.put("access_token", accessToken);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/YmtPayloadSignature");
            e.printStackTrace();
        }
        return parmBody.toString();
    }

    @Override
    public String buildRequestPayloadRpc(String payloadJson) {
        JSONObject paramsJson = null;
        try {
            paramsJson = new JSONObject(payloadJson);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/YmtPayloadSignature");
        }
        if (paramsJson == null) {
            return null;
        }
        try {
            paramsJson.put("customer_id", UserInfoManager.getInstance().getCustomerId());
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/YmtPayloadSignature");
        }

        long clientTime = System.currentTimeMillis() / 1000;
        long appKey = 0;
        String appKeyStr = appKey + "";
        String accessToken = "";
        if (UserAccountManager.getInstance().getAccount() != null && BaseYMTApp.getInstance().getUserInfoProvider().getSignKey() != null) {
            accessToken = StringUtil.sha_1(appKeyStr + clientTime + buildQueryString(paramsJson) + Arrays.toString(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
        }
        JSONObject parmBody = new JSONObject();
        try {
            parmBody.put("data", paramsJson);
            parmBody.put("access_token", accessToken);
            parmBody.put("client_time", clientTime);
            parmBody.put("app_key", appKeyStr);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/YmtPayloadSignature");
            e.printStackTrace();
        }
        return parmBody.toString();
    }
}
