/*
 * Base for response messages parsed from JSON with fastjson. It keeps the received text so that
 * toString can return it unchanged. Across an Android Parcel it travels as two strings, the
 * concrete class name and then its JSON. CREATOR loads that class by reflection and reparses the
 * JSON through fromJsonString, so subclasses need no parcel code of their own.
 */
package com.chinaums.opensdk.net.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.chinaums.opensdk.util.JsonUtils;
import com.chinaums.opensdk.util.UmsLog;

/**
 * 网络返回报文
 */
public abstract class BaseResponse implements Parcelable, IResponse {

    /**
     * Never filled from incoming JSON; only fromJsonString sets it, after parsing.
     */
    @JSONField(deserialize = false)
    public transient String _rawJson;

    public static final Creator<BaseResponse> CREATOR = new Creator<BaseResponse>() {

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }

        @Override
        public BaseResponse createFromParcel(Parcel source) {
            // These reads must stay in the order writeToParcel writes: class name first, then
            // JSON.
            String cls = source.readString();
            String jsonStr = source.readString();
            Class clazz;
            try {
                clazz = Class.forName(cls);
            } catch (ClassNotFoundException e) {
                UmsLog.e("反序列化出错：", e);
                // An unknown class name yields a null entry instead of an exception.
                return null;
            }
            return fromJsonString(jsonStr, clazz);
        }
    };

    /**
     * Json转换成对象模型
     * @param jsonStr json字符串
     * @param clazz   实体的class
     * @param <T>     实体对象
     */
    public static <T extends BaseResponse> T fromJsonString(String jsonStr, Class<T> clazz) {
        try {
            T ret = JSON.parseObject(jsonStr, clazz);
            ret._rawJson = jsonStr;
            return ret;
        } catch (Exception ex) {
            UmsLog.e("JSON报文解析出错：{}", jsonStr);
            // On bad JSON the caller still gets an object with unset fields from the no-arg
            // constructor, or null if that constructor fails; nothing is thrown.
            T ret;
            try {
                ret = clazz.newInstance();
            } catch (Exception e) {
                ret = null;
            }
            return ret;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        if (_rawJson != null) {
            return _rawJson;
        }
        return JSON.toJSONString(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getClass().getName());
        dest.writeString(JsonUtils.convertObject2String(this));
    }
}
