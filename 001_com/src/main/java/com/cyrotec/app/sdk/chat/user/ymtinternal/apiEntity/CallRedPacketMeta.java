/*
 * Holds a card's title, content, type, two links (target_url and url), integer width and height,
 * and a phone icon with its own target URL.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class CallRedPacketMeta {
    @Nullable
    public String title;
    @Nullable
    public String target_url;
    @Nullable
    public String url;
    @Nullable
    public String content;
    public int width;
    public int height;
    @Nullable
    public String type;
    @Nullable
    public String tel_icon;
    @Nullable
    public String tel_target_url;
}
