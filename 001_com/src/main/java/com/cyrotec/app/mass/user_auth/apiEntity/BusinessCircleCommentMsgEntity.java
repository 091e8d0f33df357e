package com.cyrotec.app.mass.user_auth.apiEntity;

/**
 * One comment message of the business-circle comment list: who sent it, what and when, and the
 * dynamic it belongs to (id, text, picture, link).
 */
public class BusinessCircleCommentMsgEntity {
    public long msg_id;
    public String msg_content;
    public String msg_time;
    public String sender_name;
    public String sender_avatar;
    public long dynamic_id;
    public String dynamic_content;
    public String dynamic_pic;
    public String target_url;
}
