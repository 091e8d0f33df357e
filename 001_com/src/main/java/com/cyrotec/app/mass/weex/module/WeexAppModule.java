/*
 * Lets Weex pages sign request payloads, read app and build information, and fetch remote config
 * and user tags through JS-callable methods. buildRequestPayload and buildRequestPayloadRPC both
 * go through buildRequestPayloadImpl. It parses the caller's JSON, adds the customer id and
 * flattens the result with buildPayloadStr into a key=value string. It then hashes that string
 * with a seconds timestamp and the user's token salt into access_token. The two variants differ
 * only in whether a random client id takes part in the hash and in the field names of the envelope
 * returned to JS. Most other methods pass one value from the app singleton straight to the
 * callback.
 */
package com.cyrotec.app.mass.weex.module;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.apiEntity.TcoinBalanceXRequestEntity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexAppModule extends WXModule {

    /**
     * Legacy envelope: client_id, client_time, app_key, payload and access_token, with the client
     * id included in the hash.
     */
    @JSMethod
    public void buildRequestPayload(String requestPayloadStr, JSCallback jsCallback) {
        buildRequestPayloadImpl(requestPayloadStr, false, jsCallback);
    }

    /**
     * The callback is invoked with keep-alive, so the same JS function stays usable for later
     * invocations.
     */
    @JSMethod
    public void buildRequestPayloadImpl(String requestPayloadStr, boolean rpc_version, JSCallback jsCallback) {
        JSONObject response = null;
        try {
            response = new JSONObject(requestPayloadStr);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexAppModule");
        }
        // Invalid JSON leaves response null; the caller then receives "{}" and no token is built.
        if (response == null) {
            jsCallback.invokeAndKeepAlive(new JSONObject().toString());//失败回调成为返回空值
            return;
        }
        try {
            // customer_id is added before flattening, so it becomes part of the signed string; a
            // customer_id key already in the input is overwritten.
            response.put("customer_id", UserInfoManager.getInstance().getCustomerId());//加入cutomer_id
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexAppModule");
        }
        // A new id is made on every call, so two calls with the same input still give different
        // legacy tokens.
        String clientID = String.valueOf(UUID.randomUUID());//clientID生成
        // Stays empty when there is no account or no token salt, and access_token is then sent as
        // "".
        String s = "";
        // Whole seconds since the epoch, e.g. 1234567890999 ms becomes 1234567890.
        long time = System.currentTimeMillis() / 1000;//时间格式化到10位

        boolean hasAccount;
        // If the account manager throws, the account is read instead by reflection from the plugin
        // app's userAccount field.
        try {
            hasAccount = UserAccountManager.getInstance().getUserAccount() != null;
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexAppModule");
            hasAccount = ReflectUtil.readField(YmtPluginApp.getInstance(), "userAccount") != null;
        }
        //生成pay_token
        if (BaseYMTApp.getApp().isDebugMode()) {
            Log.e("pay_token:", 0 + clientID + time + buildPayloadStr(response));
        }
        // A token is produced only when there is an account and a salt.
        if (hasAccount && BaseYMTApp.getApp().getUserInfo().getTokenSalt() != null) {
            if (rpc_version) {
                // RPC string is "0" + seconds + flattened payload + salt, with no client id; e.g.
                // time 100, payload "a=1&customer_id=5" and salt S hash "0100a=1&customer_id=5S".
                s = StringUtil.sha_1("0" + time + buildPayloadStr(response) + BaseYMTApp.getApp().getUserInfo().getTokenSalt());
            } else {
                // The int 0 concatenates with the client id string, giving "0" + clientID +
                // seconds + payload + salt.
                s = StringUtil.sha_1(0 + clientID + time + buildPayloadStr(response) + BaseYMTApp.getApp().getUserInfo().getTokenSalt());
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The RPC envelope wraps the payload under "data", while the legacy one uses "payload"
            // and adds client_id; both send app_key "0".
            if (rpc_version) {
                jsonObject.put("data", response);
                jsonObject.put("access_token", s);
                jsonObject.put("client_time", time);
                jsonObject.put("app_key", "0");
            } else {
                jsonObject.put("client_id", clientID);
                jsonObject.put("client_time", time);
                jsonObject.put("app_key", "0");
                jsonObject.put("payload", response);
                jsonObject.put("access_token", s);
            }
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexAppModule");
            e.printStackTrace();
        }


        // Put failures above are only logged, so a partly filled envelope can still be returned.
        jsCallback.invokeAndKeepAlive(jsonObject.toString());//返回payload数据
    }

    @JSMethod
    public void buildRequestPayloadRPC(String requestPayloadStr, JSCallback jsCallback) {
        buildRequestPayloadImpl(requestPayloadStr, true, jsCallback);
    }

    /**
     * 生成payload的字符串
     *
     * @param jsonObject
     * @return key=value 以 & 连接的字符串
     */
    private String buildPayloadStr(JSONObject jsonObject) {

        // Flattens one JSON object into key=value pairs joined by '&', in the order keys() yields
        // them. Numbers go through BigDecimal.toPlainString so no exponent appears, empty strings
        // are dropped, arrays become comma lists and nested objects are flattened in place. E.g.
        // {"a":1,"b":"","c":[2,3],"d":{"x":true}} gives "a=1&c=2,3&d=x=true".
        Iterator<String> iterator = jsonObject.keys();
        StringBuilder paramList = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = null;

            try {
                value = jsonObject.get(key);
            } catch (JSONException e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexAppModule");
            }
            // get() throws only for missing keys; JSONObject.NULL is not null, but it matches none
            // of the branches below, so it is dropped as well.
            if (value == null) {//跳过null值
                continue;
            }

            if (value instanceof Long) {
                paramList.append(key)
                        .append("=")
                        .append(BigDecimal.valueOf((Long) value).toPlainString())
                        .append("&");
            } else if (value instanceof Integer) {
                paramList.append(key)
                        .append("=")
                        .append(BigDecimal.valueOf((Integer) value).toPlainString())
                        .append("&");
            } else if (value instanceof Double) {
                // BigDecimal.valueOf(double) starts from Double.toString, so 1.0 stays "1.0" while
                // 1.0E10 becomes "10000000000".
                paramList.append(key)
                        .append("=")
                        .append(BigDecimal.valueOf((Double) value).toPlainString())
                        .append("&");
            } else if (value instanceof Float) {
                // The Float is widened to double before conversion, so its digits are those of the
                // double value.
                paramList.append(key)
                        .append("=")
                        .append(BigDecimal.valueOf((Float) value).toPlainString())
                        .append("&");
            } else if (value instanceof String) {
                if (!TextUtils.isEmpty((String) value)) {
                    paramList.append(key)
                            .append("=")
                            .append(value)
                            .append("&");
                }
            } else if (isBasicType(value)) {
                // Only Boolean, Character, Short and Byte reach this branch, and each is printed
                // with its own toString.
                paramList.append(key)
                        .append("=")
                        .append(value)
                        .append("&");
            } else if (value instanceof JSONArray) {
                //为值为数组的做处理
                JSONArray arr = ((JSONArray) value);
                // An empty array adds nothing, so its key disappears from the string.
                if (arr.length() > 0) {
                    try {
                        // Only the first element is checked, and its type decides how the whole
                        // array is rendered.
                        if (isBasicType(arr.get(0))) {
                            StringBuilder temp = new StringBuilder();
                            for (int i = 0; i < arr.length(); i++) {
                                // Elements are appended through toString, e.g. [1,"a"] gives
                                // "1,a".
                                temp.append(arr.get(i)).append(",");
                            }
                            // Removes the trailing comma; the array is non-empty here, so temp is
                            // never empty.
                            temp.deleteCharAt(temp.length() - 1);
                            paramList.append(key)
                                    .append("=")
                                    .append(temp)
                                    .append("&");
                        } else {
                            StringBuilder temp = new StringBuilder();
                            for (int i = 0; i < arr.length(); i++) {
                                // Each element is cast to JSONObject and flattened, so
                                // [{"x":1},{"y":2}] gives "x=1,y=2".
                                temp.append(buildPayloadStr((JSONObject)arr.get(i))).append(",");
                            }
                            temp.deleteCharAt(temp.length() - 1);
                            paramList.append(key)
                                    .append("=")
                                    .append(temp)
                                    .append("&");
                        }
                    } catch (JSONException e) {
                        // A failed element read drops the whole key.
                        LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexAppModule");
                        e.printStackTrace();
                    }
                }
            } else if (value instanceof JSONObject) {
                paramList.append(key)
                        .append("=")
                        .append(buildPayloadStr((JSONObject) value))
                        .append("&");
            }
        }
        // Removes the final '&'; an object with no kept keys returns "".
        if (paramList.length() > 0) {
            paramList.deleteCharAt(paramList.toString().length() - 1);
        }
        return paramList.toString();
    }

    /**
     * Boxed primitives and String count as plain values; JSONObject, JSONArray and JSONObject.NULL
     * do not.
     */
    private boolean isBasicType(Object value) {
        return (value instanceof Integer ||
                value instanceof String ||
                value instanceof Double ||
                value instanceof Float ||
                value instanceof Boolean ||
                value instanceof Character ||
                value instanceof Long ||
                value instanceof Short ||
                value instanceof Byte);
    }


    /**
     * Runs off the UI thread so JS gets the version name as a direct return value; the overload
     * below delivers it through a callback instead.
     */
    @JSMethod(uiThread = false)//同步返回
    public String version() {
        return BaseYMTApp.getApp().getAppInfo().getVersionName();
    }

    @JSMethod
    public void version(JSCallback jsCallback) {
        jsCallback.invoke(BaseYMTApp.getApp().getAppInfo().getVersionName());
    }

    @JSMethod(uiThread = false)//是否为debug模式
    public boolean isDebug() {
        return YmtPluginApp.DEBUG();
    }

    @JSMethod
    public void isDebug(JSCallback jsCallback) {
        jsCallback.invoke(YmtPluginApp.DEBUG());
    }

    @JSMethod
    public void getLastPageName(JSCallback jsCallback) {
        jsCallback.invoke(BaseYMTApp.getApp().getLastPageName());
    }

    @JSMethod
    public void getPackageType(JSCallback jsCallback) {
        jsCallback.invoke(BaseYMTApp.getApp().getReleaseType());
    }

    @JSMethod
    public void getTcoinBalanceEntity(JSCallback jsCallback) {
        // Builds a balance request entity with its own token: allowed_trans_cat is fixed at -1 and
        // product_id at 2.
        TcoinBalanceXRequestEntity entity = new TcoinBalanceXRequestEntity();
        entity.customer_id = UserInfoManager.getInstance().getCustomerId();
        entity.allowed_trans_cat = -1;
        entity.product_id = 2;

        // E.g. customer 5 gives "allowed_trans_cat=-1&customer_id=5&product_id=2", with keys in
        // alphabetical order.
        String param = "allowed_trans_cat=" + entity.allowed_trans_cat + "&customer_id=" + entity.customer_id + "&product_id=" + entity.product_id;
        String client_id = 0 + "";
        // Milliseconds here, unlike the seconds used by buildRequestPayloadImpl.
        long client_time = System.currentTimeMillis();
        // Unlike buildRequestPayloadImpl, the salt is used here without an account check.
        String accessToken = StringUtil.sha_1(client_id + client_time + param + BaseYMTApp.getApp().getUserInfo().getTokenSalt());
        entity.token = accessToken;
        // The entity object itself is passed to invoke.
        jsCallback.invoke(entity);
    }

    //获取配置
    @JSMethod
    public void getUniversalConfig(String key, JSCallback callback){
        JSONObject object = UniversalConfigManager.getInstance().getYmtConfigJsonObj(key);
        // A missing config key yields "{}" rather than null.
        callback.invoke(object==null?"{}":object.toString());
    }

    //获取用户标签
    @JSMethod
    public void getYmtTags(JSCallback callback){
        // A null tag set yields "{}"; the getter is called twice.
        callback.invoke(YmtTagsConfigManager.getInstance().getYmtTags()==null?"{}":YmtTagsConfigManager.getInstance().getYmtTags().toString());
    }

}
