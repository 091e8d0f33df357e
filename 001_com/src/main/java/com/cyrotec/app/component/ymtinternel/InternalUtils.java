/*
 * Static helpers shared by the router classes. They parse query strings (parseParams keeps raw
 * values, while parseUrlParams and stripQueryInto percent-decode them), strip queries, show toasts
 * or write logs depending on test mode, and convert maps, sparse arrays and IPC params into
 * org.json values. mapToJson and toJsonValue call each other to walk nested maps, and caught
 * failures are logged and turned into null or a skipped entry rather than thrown.
 */
package com.cyrotec.app.component.ymtinternel;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.cyrotec.app.component.ipc.IPCParamUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * title: 辅助工具类
 */
public class InternalUtils {

    /**
     * Returns a value JSONObject accepts. Boxed numbers, booleans and text pass through, and maps
     * and Android sparse arrays become JSONObjects. Other objects are serialised to a string,
     * which is parsed as an array or object when it starts with "[" or "{". null means the value
     * could not be converted.
     */
    @SuppressLint("UseSparseArrays")
    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }

        String jsonValue;
        // BaseParam is converted through its toString, and the result goes through the same
        // bracket check below.
        if (value instanceof IPCParamUtil.BaseParam) {
            jsonValue = ((IPCParamUtil.BaseParam) value).toString();
        } else if (value instanceof Map) {
            return mapToJson((Map<?, ?>) value);
        } else if (value instanceof SparseArray) {
            // Sparse array keys are ints, so mapToJson writes them as strings: key 3 becomes "3".
            Map<Object, Object> map = new HashMap<>();
            SparseArray<?> sparseArray = (SparseArray<?>) value;
            for (int i = 0; i < sparseArray.size(); i++) {
                map.put(sparseArray.keyAt(i), sparseArray.valueAt(i));
            }
            return mapToJson(map);
        } else if (value instanceof SparseIntArray) {
            Map<Object, Object> map = new HashMap<>();
            SparseIntArray sparseArray = (SparseIntArray) value;
            for (int i = 0; i < sparseArray.size(); i++) {
                map.put(sparseArray.keyAt(i), sparseArray.valueAt(i));
            }
            return mapToJson(map);
        } else if (value instanceof SparseBooleanArray) {
            Map<Object, Object> map = new HashMap<>();
            SparseBooleanArray sparseArray = (SparseBooleanArray) value;
            for (int i = 0; i < sparseArray.size(); i++) {
                map.put(sparseArray.keyAt(i), sparseArray.valueAt(i));
            }
            return mapToJson(map);
        } else if (value instanceof SparseLongArray) {
            Map<Object, Object> map = new HashMap<>();
            SparseLongArray sparseArray = (SparseLongArray) value;
            for (int i = 0; i < sparseArray.size(); i++) {
                map.put(sparseArray.keyAt(i), sparseArray.valueAt(i));
            }
            return mapToJson(map);
        } else if (value instanceof Integer
                || value instanceof Long
                || value instanceof Float
                || value instanceof Double
                || value instanceof Boolean
                || value instanceof Short
                || value instanceof Byte) {
            return value;
        } else if (value instanceof CharSequence ||
                value instanceof Character) {
            return value;
        } else {
            // Anything else goes through IPCParamUtil.toJson; if that throws, null is returned.
            try {
                jsonValue = IPCParamUtil.toJson(value);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalUtils");
                logException(e);
                jsonValue = null;
            }
        }
        if (jsonValue == null) {
            return null;
        }

        jsonValue = jsonValue.trim();
        try {

            // Text that starts with neither bracket is returned as a plain trimmed string, and
            // invalid JSON after a bracket returns null.
            if (jsonValue.startsWith("[")) {
                return new JSONArray(jsonValue);
            }
            if (jsonValue.startsWith("{")) {
                return new JSONObject(jsonValue);
            }
            return jsonValue;

        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalUtils");
            logException(e);
            return null;
        }
    }

    /**
     * A null map returns null, and a null key is written as "null". Android's JSONObject.put with
     * a null value removes the name, so null values and values toJsonValue cannot convert are left
     * out. A NaN or infinite number makes put throw, and the whole map then becomes null.
     */
    public static Object mapToJson(Map<?, ?> map) {
        if (map != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    Object key = entry.getKey();
                    if (key == null) {
                        key = "null";
                    }
                    if (value == null) {
                        jsonObject.put(key.toString(), null);
                    } else {
                        jsonObject.put(key.toString(), toJsonValue(value));
                    }
                }
                return jsonObject;
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalUtils");
                logException(e);
            }
        }
        return null;
    }

    /**
     * Needs exactly one "?": "a?x=1&y&z=a=b" gives {x=1}, since only pairs with a single "=" are
     * kept, and "a?b?x=1" gives an empty map. Values are percent-decoded as UTF-8, a pair that
     * fails to decode is logged and skipped, and a later duplicate key overwrites an earlier one.
     */
    public static Map<String, String> parseUrlParams(String url) {
        String[] requestListparams = null; // 整个映射key=value
        String[] keyvalue = null; // 单个键值对
        Map<String,String> map=new HashMap<String,String>();

        requestListparams = url.split("\\?");
        if (requestListparams.length > 0) {
            if (requestListparams.length == 2) { // 有参数请求

                String[] tempParams = requestListparams[1].split("&");

                if (tempParams.length > 0) {

                    for (String myParam : tempParams) { // 依次取出类似key=value
                        // 的键值对

                        if(myParam != null){
                            keyvalue = myParam.split("=");
                            if (keyvalue.length == 2) {
                                try {
                                    String value = URLDecoder.decode(keyvalue[1], "utf-8");
                                    map.put(keyvalue[0], value);
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalUtils");
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            }

        }

        return map;
    }

    public static String stripQuery(String url) {

        String[] requestListparams = null; // 整个映射key=value

        requestListparams = url.split("\\?");

        // Returns the text before the first "?". split drops trailing empty parts, so the input
        // "?" splits into an empty array and is returned unchanged, while "?x=1" gives "".
        if (requestListparams.length > 0) {
            url = requestListparams[0];
        }
        return url;
    }

    public static void showComponentToast(String path) {
        // Only in test mode; the toast shows the part of path before "com.cyrotec.app.mass". A
        // path that is exactly that text splits into an empty array, and the resulting
        // ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, is caught.
        if (InternalHolder.getInstance().isTestMode()) {
            String componentStr;
            try {
                //为组件调试拉起提供支撑：如拉起加载的组件名字等；
                componentStr = path.split("com.cyrotec.app.mass")[0];
                Toast to = Toast.makeText(InternalHolder.getInstance().getApplication(), componentStr + "组件" + "已加载", Toast.LENGTH_SHORT);
                ShadowToast.show(to);
            } catch (IndexOutOfBoundsException e) {
                LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalUtils");
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps values raw, since decoding happens later in InternalPageManager.buildIntent. "k" gives
     * k="", "k=v" gives k="v", and "k=a=b" is rejoined to k="a=b". A trailing "=" is lost, so
     * "k=a=" gives k="a", and later duplicate keys overwrite earlier ones.
     */
    public static Map<String, String> parseParams(String params) {
        Map<String,String> finalMap = new HashMap<>();
        String[] keyAndValueList = params.split("&");

        if (keyAndValueList.length > 0) {
            for (String keyAndValue : keyAndValueList) { // 依次取出类似key=value的键值对
                if (keyAndValue != null) {
                    String[] keyAndValueArray = keyAndValue.split("=");
                    if(keyAndValueArray != null){

                        if (keyAndValueArray.length == 1) { // 只有key，值为空
                            finalMap.put(keyAndValueArray[0],"");
                        }else if (keyAndValueArray.length == 2) { // 有参数请求
                            finalMap.put(keyAndValueArray[0],keyAndValueArray[1]);
                        } else if (keyAndValueArray.length >= 3) {
                            String value = "";
                            for(int i=1;i<(keyAndValueArray.length - 1);i++){
                                value += (keyAndValueArray[i] + "=");
                            }
                            value += keyAndValueArray[keyAndValueArray.length - 1];
                            finalMap.put(keyAndValueArray[0],value);
                        }
                    }
                }
            }
        }

        return finalMap;
    }

    public static void logException(Exception e){
        // Stack traces are printed only in test mode; outside it this does nothing.
        if (InternalHolder.getInstance().isTestMode() && e != null) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from put, such as one for a NaN number or a null key, is logged, and the key
     * is skipped.
     */
    public static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalUtils");
            logException(e);
        }
    }

    public static void showNotFound(String path) {
        // Test builds show a toast; otherwise the path is reported to the holder's logger under
        // "router_not_found".
        if (InternalHolder.getInstance().isTestMode()) {
            ShadowToast.show(Toast.makeText(InternalHolder.getInstance().getApplication(), path + " not found", Toast.LENGTH_SHORT));
        } else {
            InternalHolder.getInstance().getLogger().log("router_not_found", path);
        }
    }

    /**
     * Combines stripQuery and parseUrlParams: decoded pairs are put into the caller's map, which
     * must be non-null and writable when there is a query, and the path before "?" is returned.
     * "p?x=a%20b" puts x="a b" and returns "p", and keys already in map are overwritten.
     */
    public static String stripQueryInto(Map<String, String> map, String url) {
        String[] requestListparams = null; // 整个映射key=value
        String[] keyvalue = null; // 单个键值对

        requestListparams = url.split("\\?");

        if (requestListparams.length > 0) {
            url = requestListparams[0];

            if (requestListparams.length == 2) { // 有参数请求

                String[] tempParams = requestListparams[1].split("&");

                if (tempParams.length > 0) {

                    for (String myParam : tempParams) { // 依次取出类似key=value
                        // 的键值对

                        if(myParam != null){
                            keyvalue = myParam.split("=");
                            if (keyvalue.length == 2) {
                                try {
                                    String value = URLDecoder.decode(keyvalue[1], "utf-8");
                                    map.put(keyvalue[0], value);
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalUtils");
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            }
        }
        return url;
    }
}
