/*
 * A single boolean flag, isShow, false until set.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

/**
 * 记录当前用户是否是第2个或第N个用户
 */
public class LoginUserEntity {

    @Nullable
    public boolean isShow;
}
