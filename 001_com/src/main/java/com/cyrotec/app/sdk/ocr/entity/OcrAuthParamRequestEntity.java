/*
 * Plain payload of the pre-auth request, filled field by field in OcrAuthParamRequest's
 * constructor.
 */
package com.cyrotec.app.sdk.ocr.entity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 *
 * 识别前获取认证所需凭证请求
 */
public class OcrAuthParamRequestEntity {

    public int scene;
    public long customer_id;
    @Nullable
    public List<String> local_channels;

    @Nullable
    public String metainfo;
    @Nullable
    public String realname;
    @Nullable
    public String id_no;
}
