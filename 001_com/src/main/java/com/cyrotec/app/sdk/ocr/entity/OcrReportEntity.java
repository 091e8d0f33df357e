/*
 * Payload pairing an auth_no with its result flag, sent by OcrAuthInfoRequest.
 */
package com.cyrotec.app.sdk.ocr.entity;

import androidx.annotation.Nullable;

/**
 * 上报请求
 */

public class OcrReportEntity {

    @Nullable
    public String auth_no;//认证标识
    @Nullable
    public String identify_result;//Y：成功;N:失败
}
