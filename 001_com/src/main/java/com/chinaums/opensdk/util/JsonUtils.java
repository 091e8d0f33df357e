package com.chinaums.opensdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonUtils {
    public static JSONObject convert2Json(Object object) {
        return (JSONObject) JSON.toJSON(object);
    }

    public static String convertObject2String(Object object) {
        return JSON.toJSONString(object);
    }
}
