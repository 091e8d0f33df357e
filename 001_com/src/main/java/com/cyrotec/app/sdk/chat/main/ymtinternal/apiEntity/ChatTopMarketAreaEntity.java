/*
 * Groups three panels for the chat top area, each a ChatTopMarketData with images, text, link and
 * an unread count, plus a user type string.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

/**
 * 聊天窗口顶部会话管家数据源
 */
public class ChatTopMarketAreaEntity {
    public String userType;                //  用户的类型，用来判断卖家采购用户还是买家采购用户
    public ChatTopMarketData askPrice;
    public ChatTopMarketData businessMsg;
    public ChatTopMarketData inform;

    /**
     * Non-static inner class, so plain Java code can only create one through an enclosing
     * ChatTopMarketAreaEntity instance.
     */
    public class ChatTopMarketData {
        public String titlePic;            // 标题图片
        public String subTitle;            // 一行文字
        public String targetUrl;           // 跳转的连接
        public String bgPic;               // 背景图
        public String leadMsg;             // 引导文字
        public int    redNumber;           // 红色未读数
        public String leadMsgPic;          // 消息引导图标
        public String redPic;              // 未读数字底框（小红点）
    }
}
