/*
 * Public-field message metadata: text, link and video fields, user details, and a list of supply
 * summaries.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.ArrayList;
import java.util.List;

public class NewBossPurchaseMsgMeta {
    public String source;
    public String category;
    public String target_url;
    public String content;
    public long video_id;
    public String user_name;
    public String user_icon;
    public String user_identity;//供应商身份标识 会员 认证

    /**
     * Starts as an empty list, so it is non-null unless reassigned.
     */
    public List<SupplySimpleMeta> category_supplys = new ArrayList<>();
    public String video_pre_url;
}
