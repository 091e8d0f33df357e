/*
 * Carries a guide card's message, up to three button labels, one target URL, tip text and an
 * ignore flag, all as public fields.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 过审订单建议用户线上沟通引导文案 卡片
 */
public class PurchaseCallGuideMeta {

    @Nullable
    public String message_txt;
    @Nullable
    public String button_text_one;
    @Nullable
    public String button_text_two;
    @Nullable
    public String button_text_three;
    @Nullable
    public String target_url;
    @Nullable
    public String tips_txt;
    /**
     * A primitive boolean, so it starts false and never holds null.
     */
    @Nullable
    public boolean ignore_status;


}
