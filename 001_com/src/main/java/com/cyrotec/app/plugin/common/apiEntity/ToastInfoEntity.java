/*
 * Serializable holder for a toast's image, title and subtitle strings, with no behavior.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;

public class ToastInfoEntity implements Serializable {
    public String img;
    public String title;//: "稍候可在聊天中查看供需详情",
    public String sub_title;//: "您可以在联系人界面的通知中心查看未读留言"
}
