/*
 * Holds a review status code, its reason and the reviewed content; Serializable.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PublicNumVerifyInfoEntity implements Serializable {
    /**
     * Starts at 0 when no status is set.
     */
    public int status = 0 ;//状态 0：待审核10：审核中 20：审核成功 30：审核失败
    @Nullable
    public String reason;//原因
    @Nullable
    public String verify_content;//审核内容
}
