/*
 * Holds display data for a chat card as public fields with no methods and no defaults: every
 * String starts null, and category starts as a null list until outside code assigns it.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import java.util.List;

public class NewWechatMsgMeta {

    public String tag;
    public String backgroundColor;
    public String icon;
    public String name;
    public String msgSelf;
    public String msgOther;
    public String targetUrl;
    public String buttonTextOne;
    public String buttonUrl;
    public String buttonTextTwo;
    public String avatar;
    public String qrCode;
    public String wechatNum;
    public List<String> category;
}
