/*
 * A message plus WeChat card contact fields, matching the rights entity's nested card type without
 * its QR and shop fields.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class WechatCardInfoEntity {
    public String msg;
    public String wechat_num;
    public String avatar;
    public String name;
    public String phone_num;
    public String company_name;
    public String position;
    public long cid;
    public String wechat_display;
}
