/*
 * Display data for a QR code card: avatar, name, icon, QR image, two button texts sharing one URL,
 * messages for self and other, a background color, an account number and category tags.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.List;

public class QRWechatEntity {

    public String avatar;
    public String buttonTextOne;
    public String buttonTextTwo;
    public String buttonUrl;
    public String name;
    public String icon;
    public String qrCode;
    public String tag;
    public String msgSelf;
    public String msgOther;
    public String targetUrl;
    public String backgroundColor;
    public String wechatNum;
    public List<String> category;
}
