/*
 * Source-retained annotation that also holds the int message type codes, where the leading digit
 * separates sent (1xxx) from received (2xxx) messages and the last three digits pair each send
 * code with its receive code, for example IMAGE_SEND 1002 with IMAGE_RECEIVE 2002. Only REFUSE
 * (1023) has no receive counterpart among these constants.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息类型，1xxx 为发送，2xxx 为接收
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MsgType {

    int MSG_TYPE_RECEIVE_2017 = 2017;
    int MSG_TYPE_RECEIVE_2100 = 2100;

    int MSG_TYPE_SEND_1100 = 1100;
    int MSG_TYPE_SEND_1017 = 1017;
    int MSG_TYPE_SEND_1003 = 1003;
    int MSG_TYPE_SEND_1006 = 1006;

    int MSG_TYPE_RECEIVE_2006 = 2006;


    /**
     * 图片消息 接收
     */
    int IMAGE_RECEIVE = 2002;

    /**
     * 位置 接收
     */
    int LOCATION_RECEIVE = 2005;

    /**
     * 视频通话消息
     */
    int VIDEO_CHAT_RECEIVE = 2010;

    /**
     * 语音消息 接收
     */
    int AUDIO_CHAT_RECEIVE = 2011;

    int REFUSE = 1023;

    /**
     * 图片消息 发送
     */
    int IMAGE_SEND = 1002;

    /**
     * 位置 发送
     */
    int LOCATION_SEND = 1005;

    /**
     * 视频通话消息
     */
    int VIDEO_CHAT_SEND = 1010;

    /**
     * 语音消息 发送
     */
    int AUDIO_CHAT_SEND = 1011;

    /**
     * 撤回 发送
     */
    int ROLLBACK_SEND = 1015;

    /**
     * 撤回消息卡片 接收
     */
    int ROLLBACK_RECEIVE = 2015;

    int MSG_TYPE_RECEIVE_2003 = 2003;
}
