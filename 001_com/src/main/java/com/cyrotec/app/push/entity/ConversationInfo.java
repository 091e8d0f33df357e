package com.cyrotec.app.push.entity;

/**
 * The local state of one conversation: do-not-disturb flag, unread count and the shared location.
 */
public class ConversationInfo {
    public int disturb;
    public int unread_msg_cnt;
    public String location;
}
