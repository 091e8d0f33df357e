/*
 * Serializable review result: a status code, the reviewed content and the reason for a rejection.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PublicNumVerifyInfoEntity implements Serializable {
    public int status;//0 : 审核中, 1 : 审核通过, 2 : 审核驳回
    @Nullable
    public String verify_content;//审核的内容
    @Nullable
    public String reason;//审核失败原因
}
