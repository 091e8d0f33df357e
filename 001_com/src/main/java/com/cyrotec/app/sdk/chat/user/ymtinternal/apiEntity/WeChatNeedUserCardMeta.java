/*
 * Holds a card that asks for a WeChat contact: title, message, avatar, name, label, address,
 * button and call-guide texts with their two URLs, content, and a list of account entries.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 请求买家、卖家的微信
 */
public class WeChatNeedUserCardMeta {

    @Nullable
    public String title;
    @Nullable
    public String message_txt;
    @Nullable
    public String avatar;
    public String name;
    public String label;
    @Nullable
    public String address;
    @Nullable
    public String button_txt;
    @Nullable
    public String call_guide_txt;
    @Nullable
    public String target_url;
    @Nullable
    public String call_target_url;
    @Nullable
    public String content;
    //第三方分享需要展示微信号列表
    @Nullable
    public ArrayList<WechatDetailItem> wechat_list;

    /**
     * A non-static inner class, so Java code must create it through an enclosing
     * WeChatNeedUserCardMeta. num is an int that starts at 0.
     */
    public class WechatDetailItem {
        public String name;
        public int num;
        public String unit;

    }

}
