package com.cyrotec.app.mass.user.apiEntity;

/**
 * A chat quick message as UserAuthPrefrences stores it (JSON list): its id and its text.
 */
public class QuickMessageEntity {
    public String msg_id;
    public String content;

    public String getMsg_id() {
        return msg_id;
    }

    @Override
    public String toString() {
        return content;
    }
}
