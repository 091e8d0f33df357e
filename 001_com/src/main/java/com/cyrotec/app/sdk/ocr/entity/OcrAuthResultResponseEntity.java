package com.cyrotec.app.sdk.ocr.entity;

import androidx.annotation.Nullable;

/**
 * 认证结果：result 1 成功、2 失败（err_msg 为原因）、3 处理中
 */
public class OcrAuthResultResponseEntity {
    public int result;
    @Nullable
    public String err_msg;
    @Nullable
    public String signUrl;
}
