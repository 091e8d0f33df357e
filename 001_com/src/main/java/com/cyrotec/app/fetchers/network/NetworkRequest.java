/*
 * Mutable holder for one network request: the type and Param from the constructor, plus public
 * fields that callers fill in, such as the URL, API entity, cache key and timing log. Query
 * parameters can be gathered into the params map through addParam, while appendParams builds url
 * from a Uri.Builder and a separate list of name-value pairs.
 */
package com.cyrotec.app.fetchers.network;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.entity.TimeLog;
import com.cyrotec.app.internet.api.IAPIRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class NetworkRequest {
    public static ChangeQuickRedirect quickRedirect;
    // 请求类型
    public int requestType;
    // 请求参数
    public Param param;
    public ClassLoader classLoader;
    // API请求实体
    public ApiEntity apiEntity;
    // 后台请求
    public boolean background;
    // 请求URL
    public String url;
    // 请求结束状态
    public boolean finished = false;
    public IAPIRequest apiRequest;
    // 参数列表HashMap
    public HashMap<String, String> params;
    // 网络操作耗时记录
    public TimeLog timeLog = new TimeLog();

    public String cacheKey; // 缓存的Key
    // 是否加密
    public boolean secure;

    public NetworkRequest(int requestType, Param param) {
        this.requestType = requestType;
        this.param = param;
    }

    /**
     * 添加参数
     */
    public void addParam(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, quickRedirect, false, 860, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null key is dropped silently; the map is created on first use, a null value is stored
        // as an empty string, and a repeated key overwrites the earlier value.
        if (key != null) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            if (value == null) {
                value = "";
            }
            params.put(key, value);
        }
    }

    /**
     * 添加参数列表,构造Url
     */
    public void appendParams(Uri.Builder uriBuilder,
                             ArrayList<BasicNameValuePair> requestParams)
            throws UnsupportedEncodingException {
        if (PatchProxy.proxy(new Object[]{uriBuilder, requestParams}, this, quickRedirect, false, 861, new Class[]{Uri.Builder.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // appendQueryParameter encodes each name and value; only requestParams is read here, not
        // the params map.
        if (requestParams != null) {
            for (BasicNameValuePair param : requestParams) {
                uriBuilder.appendQueryParameter(param.getName(),param.getValue());
            }
        }
        // url is reassigned even when requestParams is null, taking whatever the builder already
        // holds.
        url = uriBuilder.toString();
    }

}
