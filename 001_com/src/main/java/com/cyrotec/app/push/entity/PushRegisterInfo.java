package com.cyrotec.app.push.entity;

/**
 * What the push connection registers with: who the user and device are, which app build, and
 * where. Sent and stored as JSON.
 */
public class PushRegisterInfo {
    public String uuid;
    public String sid;
    public String app_uid;
    public String customer_id;
    public String fcode;
    public String app_version;
    public int net_type;
    public String lat;
    public String lng;
    public String user_agent;
    public String protocol_version;
    public String action;
}
