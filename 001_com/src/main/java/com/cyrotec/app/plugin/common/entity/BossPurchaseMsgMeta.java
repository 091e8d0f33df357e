package com.cyrotec.app.plugin.common.entity;

public class BossPurchaseMsgMeta {

    /**
     * "user_icon": "url"
     * "user_name": "大V"
     * "user_identity": "采购商",
     * "content": "5月12日 考西大米",
     * "target_url" : "ymtpage://dchatbids/12"
     */

    public String user_icon;
    /**
     * All fields are plain strings with no defaults, so any may be null.
     */
    public String user_name;
    public String user_identity;
    public String content;
    public String target_url;
}
