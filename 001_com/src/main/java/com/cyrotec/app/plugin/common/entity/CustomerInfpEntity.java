/*
 * Plain holder for a customer's names, tag, avatar, last action and id; onlineUrl starts as a
 * fixed image address.
 */
package com.cyrotec.app.plugin.common.entity;

public class CustomerInfpEntity {
    public String displayName;
    public String realName;
    public String purchaseTag;
    public String avatarUrl;
    public String actionDesc;
    public String actionTime;
    public String onlineUrl = "https://img.cdn.example/crm/663c71c32d211f71028fa046006c002a.png";
    public long customerId;
}
