package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

/**
 * 聊天窗口顶部会话管家数据源
 */
public class ChatTopBannerAreaEntity {
    public String picUrl; // 配置的图片链接
    public String targetUrl; // 图片跳转链接
    /**
     * Width and height are ints and read as 0 when unset.
     */
    public int imgWidth; //宽
    public int imgHeight; //高

}
