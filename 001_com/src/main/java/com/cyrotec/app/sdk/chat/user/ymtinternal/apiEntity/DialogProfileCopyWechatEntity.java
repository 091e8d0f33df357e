/*
 * Pairs a buyer_wechat string and a dialog id with seller_added_wechat_time, a long that reads 0
 * when unset.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class DialogProfileCopyWechatEntity {
    @Nullable
    public String buyer_wechat;
    public long seller_added_wechat_time;
    @Nullable
    public String dialog_id;
}
