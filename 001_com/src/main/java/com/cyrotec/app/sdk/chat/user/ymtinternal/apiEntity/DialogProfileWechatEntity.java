/*
 * Nests popup and tip data under two boolean flags, rights and has_buyer_wechat. bottom_popup
 * holds a title, detail, tip, button and target URL plus a list of title and detail rows, and tip
 * holds a button and a title.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class DialogProfileWechatEntity {
    public boolean rights;
    @Nullable
    public BottomPopupEntity bottom_popup;
    @Nullable
    public TipEntity tip;
    public boolean has_buyer_wechat;

    public static class BottomPopupEntity {
        @Nullable
        public String targetUrl;
        @Nullable
        public String tip;
        /**
         * May be null rather than empty, so check it before iterating.
         */
        @Nullable
        public List<BottomPopupItemEntity> list;
        @Nullable
        public String button;
        @Nullable
        public String title;
        @Nullable
        public String detail;
    }

    public static class BottomPopupItemEntity {
        @Nullable
        public String title;
        @Nullable
        public String detail;
    }

    public static class TipEntity {
        @Nullable
        public String button;
        @Nullable
        public String title;
    }
}
