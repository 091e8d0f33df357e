package com.cyrotec.app.mass.flutter.entity;

/**
 * Flutter公用实体类
 */
public class IMChatConversation {
    /**
     * Fields are public, and a new instance holds empty strings in peer_type and remark rather
     * than null; ring and unread_type start at 1 and the other ints at 0.
     */
    public String action_time;           //会话上次操作时间
    public String dialog_id;             //会话ID
    public String dialog_type;           //会话类型
    public String peer_icon_url;           //对方头像
    public String peer_name;               //对方名字
    public String peer_uid;           //对方uid
    public String peer_type="";          //对方类型
    public String remark="";          //备注名字
    public int ring=1;               //是否静音
    public int refuse;                 //是否屏蔽
    public int unread_type=1;         //0不点亮，1点亮
    public String not_read_cnt;             //未读消息条数
    public int msg_time_seq;            //消息发送时间
    public String summary;               //消息摘要
    public String set_top;               //置顶标识
    public boolean online;
    public String location;
    public int mute;
    public int display_style;    //样式类别
    public int official_account; //是否官方账号 1：是，0：否
    public int market_account;   //是否行情账号 1：是 0：否
}
