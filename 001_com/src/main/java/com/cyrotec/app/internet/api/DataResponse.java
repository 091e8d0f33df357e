package com.cyrotec.app.internet.api;

import com.cyrotec.app.internet.entity.ClientError;

import okhttp3.Headers;

/**
 * 请求的数据回调封装类
 */
/**
 * T is the response type the request was made for; responseData holds it on success.
 */
public class DataResponse<T> {
    /**
     * 请求的结果 ,成功: true, 失败: false
     */
    public boolean success;

    /**
     * The constructor does not set this, so it stays false unless assigned afterwards.
     */
    public boolean needRetry;
    /**
     * Client错误实体
     */
    public ClientError clientError;
    /**
     * The same entity under the name some callers read.
     */
    public ClientError error;

    /**
     * HttpResponse 状态码
     */
    public int httpStatusCode;

    /**
     * json格式,被解析后的响应数据
     */
    public T responseData;

    /**
     * The constructor does not set this, so it stays null unless assigned afterwards.
     */
    public byte[] rawBytes;

    Headers headers;

    public DataResponse(boolean success, int httpStatusCode, ClientError clientError, Object responseData, Headers headers) {
        super();
        this.success = success;
        this.httpStatusCode = httpStatusCode;
        this.clientError = clientError;
        this.error = clientError;
        this.responseData = (T) responseData;
        this.headers = headers;
    }

    /**
     * okhttp3 Headers.get matches names case-insensitively and returns the last value when a name
     * repeats.
     */
    public String getHeader(String name) {
        if (this.headers != null) {
            return headers.get(name); //取不到会返回null
        }
        return null;
    }

    /**
     * Returns null when the response carries no X-Logid header.
     */
    public String getLogID() {
        return getHeader("X-Logid");
    }

    public String getLogId() {
        return getLogID();
    }
}
