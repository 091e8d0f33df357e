/*
 * Pairs a link with a description text for one action.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

public class SendSamplesAction {
    public String url;// 跳转
    public String name;  // 描述
}
