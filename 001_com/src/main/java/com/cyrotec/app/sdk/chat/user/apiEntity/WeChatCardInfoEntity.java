/*
 * Plain holder of four strings and one boolean flag named surplus.
 */
package com.cyrotec.app.sdk.chat.user.apiEntity;

public class WeChatCardInfoEntity{
    public String toast;
    public String remindContent;
    public boolean surplus;
    public String weChat;
    public String tipsContext;
}
