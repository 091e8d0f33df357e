/*
 * Describes a negotiation card: avatar, a row of header icons, a header title, peer name, a list
 * of title and detail rows, and a button label.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 买家协商卡片
 */
public class PurchaserNegotiationCardMeta {
    /**
     * Starts true on every new instance. Only an explicit assignment makes it false.
     */
    public boolean isLock = true;
    @Nullable
    public String avatar;
    @Nullable
    public List<HeaderIconItem> header_icon;
    @Nullable
    public String header_title;
    @Nullable
    public String peer_name;
    @Nullable
    public List<InfoItem> list;
    @Nullable
    public String button;

    /**
     * Static nested, so instances need no enclosing card. width, height and multiple are ints that
     * start at 0.
     */
    public static class HeaderIconItem {
        @Nullable
        public String url;
        public int width;
        public int height;
        public int multiple;
    }

    public static class InfoItem {
        @Nullable
        public String title;
        @Nullable
        public String detail;
    }

}
