/*
 * Payload carrying only the auth_no sent by OcrAuthResultRequest.
 */
package com.cyrotec.app.sdk.ocr.entity;

import androidx.annotation.Nullable;

/**
 * 请求认证结果请求
 */
public class OcrAuthResultRequestEntity {

    @Nullable
    public String auth_no;//认证标识
}
