/*
 * Holds a WeChat contact card: the sender's profile fields, display texts, phone number, remaining
 * count, identity tags and callback data, plus rights and lock flags. Every field is public, so
 * outside code reads and writes them directly.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.apiEntity.WeChatTagEntity;

import java.util.List;

public class WeChatUserCardMeta {
    /**
     * A primitive boolean that starts false, whereas receiverHasWeChatCardRights below starts
     * true.
     */
    @Nullable
    public boolean isRight;//权限
    @Nullable
    public String receiverMakeSelfWeChatCardName;//自有微信，向自己名片发送方申请
    @Nullable
    public String receiverMakeSelfWeChatCardUrl;//自有微信，向自己名片发送方申请
    @Nullable
    public boolean receiverHasWeChatCardRights = true;//申请微信卡权限标志，通过orderSession拉取好友权限信息，默认true，有微信权限
    @Nullable
    public String busType;
    /**
     * Starts true on every new instance. Only an explicit assignment makes it false.
     */
    public boolean isLock = true;

    @Nullable
    public String avatar;
    @Nullable
    public String name;// 昵称
    @Nullable
    public String peer_name;// 求购单名称或供应单名称
    @Nullable
    public String title;// 公司名
    @Nullable
    public String wechat_num;

    @Nullable
    public String position;// 岗位
    @Nullable
    public String shop;// 店铺
    /**
     * A long, so it starts at 0 rather than null.
     */
    @Nullable
    public long cid;// 求购单id或供应单id
    @Nullable
    public String tip_txt;

    @Nullable
    public String weixin_display;
    @Nullable
    public String wechat_display;
    @Nullable
    public String phone_num;
    /**
     * An int, so it reads 0 when never set.
     */
    @Nullable
    public int remained_num;
    /**
     * Not marked nullable, yet it starts null until a list is assigned.
     */
    public List<WeChatTagEntity> tag;//微信身份
    /**
     * Kept as a String, so compare it with the listed codes as text, for example "602" rather than
     * the number 602.
     */
    @Nullable
    public String call_service_source; // 300 供应 602 求购 606 找货求购 609 楼层服务 610 web航母邀约卡
    @Nullable
    public String callback_url; // 楼层服务 邮佳通信息反馈接口
    @Nullable
    public String callback_body; // 楼层服务 邮佳通信息反馈接口

    @Nullable
    public String senderRemindContent;//我方向对方发送请求我对应公司微信号的卡片提示

}
