/*
 * One reminder button with a label text and a target URL, both nullable.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 催付提醒按钮
 */
public class TipBtnEntity {

    @Nullable
    public String text;
    @Nullable
    public String targetUrl;

}
