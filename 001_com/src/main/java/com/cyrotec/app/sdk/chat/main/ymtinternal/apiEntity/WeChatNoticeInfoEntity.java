package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import java.util.ArrayList;

/**
 * 系统助手
 */
public class WeChatNoticeInfoEntity {
    public String dialogId; //dialog_id 用户聊天dialogid
    public long peerUid;  //peer uid
    public String peerName; //peer name
    public String summary; // 消息摘要
    public long time; //消息产生时间
    public String targetUrl; // 跳转链接
    public String peerIcon; // 对方用户头像
    /**
     * Only 0 and 1 are described. redIcon and redPoint are separate fields, and nothing here keeps
     * them in step.
     */
    public int redIcon; // 0 不显示红点（已读）  1 显示红点 （未读）
    public boolean redPoint; // 默认是 true 带红点的，用户点击后客户端先把红点消失，然后调用上报点击接口

    public ArrayList<String> peerIconList; // 头像列表
}
