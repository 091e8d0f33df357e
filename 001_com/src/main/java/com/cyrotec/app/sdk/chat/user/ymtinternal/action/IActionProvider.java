/*
 * Contract the chat screen fulfils for tool actions. It exposes the activity and chat identity
 * (type, role, group id, peer uid, session key) and hooks actions call before and when they run.
 * It also offers methods to send generic, photo, location and video messages and to show or hide a
 * progress dialog.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.app.Activity;

import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

public interface IActionProvider {
    Activity getActivity2();

    void clearInput2();

    void dismissProgressDialog();

    /**
     * 获取聊天类型
     */
    String getChatType();

    int getChatRole();

    /**
     * 群ID，即会话ID
     */
    long getGroupId();

    long getPeerUid();

    String getSessionKey();

    void notifyActionStart();

    void notifyBeforeAction();

    void refreshChat();

    /**
     * 万能创建Sending通用Message
     */
    void createAndSendMessage(String content, int msgType, String type_pic, SendMessageCallBack callBack);

    /**
     * 发送图片消息
     */
    void sendPhoto(String preUrl, boolean needRequest, boolean isOriginalPic);

    /**
     * 发送地理位置消息
     */
    void sendLocation(String name, String location_image, double latitude, double longitude);

    /**
     * 发送视频消息
     */
    void sendVideo(String pre_url, String url, String text, boolean neesUpload);

    void showProgressDialog();
}
