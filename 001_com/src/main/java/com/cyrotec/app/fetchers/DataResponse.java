/*
 * Carries the outcome of one fetch: success flag, code, client error, parsed data, raw body and
 * headers. toApiResponse rewraps it as com.cyrotec.app.internet.api.DataResponse, and headers are
 * read through getHeader.
 */
package com.cyrotec.app.fetchers;

import com.cyrotec.app.internet.entity.ClientError;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.Headers;

public class DataResponse {
    public boolean success;
    public boolean fromCache;
    public byte[] body;
    public int code;
    public ClientError clientError;
    public Object data;
    Headers headers;

    /**
     * body and fromCache are not constructor arguments; they stay null and false until a caller
     * assigns them.
     */
    public DataResponse(boolean success, int code, ClientError clientError, Object data, Headers headers) {
        this.success = success;
        this.code = code;
        this.clientError = clientError;
        this.data = data;
        this.headers = headers;
    }

    public String getHeader(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 638, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null headers set yields null. Otherwise OkHttp matches the name case-insensitively and
        // returns its last value, or null if the header is absent.
        return headers != null ? headers.get(key) : null;
    }

    public String getLogId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getHeader("X-Logid");
    }

    /**
     * The same outcome in the form that callbacks (IAPICallback) receive.
     */
    public com.cyrotec.app.internet.api.DataResponse toApiResponse() {
        com.cyrotec.app.internet.api.DataResponse response = new com.cyrotec.app.internet.api.DataResponse(success, code, clientError, data, headers);
        // The raw bytes travel as rawBytes; fromCache is not passed to the new object.
        response.rawBytes = body;
        return response;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
