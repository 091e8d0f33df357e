package com.cyrotec.app.flutter.internet;

/**
 * payload签名
 */
public interface IPayloadSignature {
    /**
     * 请求参数签名 payload
     */
    String buildRequestPayload(String content);

    /**
     * 请求参数签名 payloadRPC
     */
    String buildRequestPayloadRpc(String content);
}
