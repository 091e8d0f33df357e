package com.quabevik.libmarsview.event;

import org.greenrobot.eventbus.EventBus;

/**
 * A login that the open pages reload for; posted sticky, so a page opened later still sees it.
 */
public class LoginEvent {
    private String userId;
    private String userName;
    private String phone;
    private String channel;

    public void post() {
        EventBus.getDefault().postSticky(this);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
