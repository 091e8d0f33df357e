/*
 * Gathers one network call's details for logging: request path, URL, body and key from the
 * outgoing request, and host, body and log id from the response. The fill methods return this, so
 * they can be chained.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.Response;

public class NetLogEntity {

    public int code;


    /**
     * Holds one of the NetStatus constants.
     */
    @NetStatus
    public int status;

    public String message;
    public String path;       //地址

    public String stack;         //堆栈信息
    public String request_url;
    public String host;       //域名

    public String request_body;      //请求内容
    public String response_body;     //响应内容
    public String ts;
    public String logid;             //日志id


    @SuppressLocalLog
    public NetLogEntity fillResponseInfo(Response response) {
        try {
            host = response.request().url().host();
            // In OkHttp, string() reads and closes the body, so the response body cannot be read
            // again after this call.
            response_body = response.body().string();
            // Null when the response has no such header.
            logid = response.header("X-Logid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public NetLogEntity fillRequestInfo(NetworkRequest request) {
        request_body = request.param.content;
        request_url = request.baseUrl;
        // The ts field takes the request key, not a time value computed here.
        ts = request.requestKey;
        path = request.apiEntity.getPath();
        return this;
    }


    /**
     * Status codes for the status field, 1 through 5, kept as constants inside a runtime-retained
     * field annotation.
     */
    @Target(ElementType.FIELD
    )
    @Retention(RetentionPolicy.RUNTIME
    )
    public @interface NetStatus {
        int EXCEPTION_STATUS = 2;//异常
        int SUCCESS_STATUS = 1;//成功
        int NETWORK_NONE = 3;//无网络
        int SERVER_ERROR = 4;//服务器错误
        int DATA_ERROR = 5;//数据错误
    }
}
