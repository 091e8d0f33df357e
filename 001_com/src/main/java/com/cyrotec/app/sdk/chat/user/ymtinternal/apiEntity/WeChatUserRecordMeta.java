/*
 * Holds a shared-record card: portrait, date and message text, display name, a long id, a
 * card-type string, button name and two URLs, and status text.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class WeChatUserRecordMeta {
    @Nullable
    public String portrait;
    @Nullable
    public String date;
    @Nullable
    public String msg;
    @Nullable
    public String displayName;
    /**
     * A long, so it starts at 0 rather than null.
     */
    @Nullable
    public long cid;
    @Nullable
    public String weChatMessageType;//卡片样式, 分享微信请求WECHAT_CARD,分享探店付款BARGAIN_STORE_CARD,分享商城活动SHOPPING_MALL_CARD
    @Nullable
    public String buttonName;
    @Nullable
    public String targetUrl;
    @Nullable
    public String statusContent;
    @Nullable
    public String buttonUrl;
}
