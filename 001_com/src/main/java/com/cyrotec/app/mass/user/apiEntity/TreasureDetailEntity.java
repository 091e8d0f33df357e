/*
 * Holds one detail record as plain public fields (strings, counters and nested entity lists) with
 * no logic of its own. It implements Serializable, so the field types it references must also be
 * serializable when the object is written; TreasureTagItemEntity and VideoPreviewEntity here do
 * implement it.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user.viewEntity.TreasureCommentEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;

import java.io.Serializable;
import java.util.List;

public class TreasureDetailEntity implements Serializable{
    @Nullable
    public String id;
    @Nullable
    public String target_url;
    @Nullable
    public String next_target_url;
    @Nullable
    public String pre_target_url;
    @Nullable
    public String style;
    @Nullable
    public String dynamic_id;
    @Nullable
    public String type;
    @Nullable
    public String title;
    /**
     * The int counters and flags are primitives, so a missing value reads as 0 rather than null,
     * and code testing the is_ flags cannot tell absent from zero.
     */
    public int comment_num;
    public int support;
    public int check_time;
    public int is_praise;
    public int is_buy;
    public int is_buyout;

    @Nullable
    public BusinessIconEntity business_icon;
    @Nullable
    public BusinessIconEntity title_icon;
    @Nullable
    public QuickBuyEntity buy_call;
    @Nullable
    public List<String> img;
    @Nullable
    public List<TreasureTagItemEntity> tags;
    @Nullable
    public String nick_name;
    @Nullable
    public String avatar_url;
    public int info_user_count;
    @Nullable
    public String content;
    public int share_num;

    public @Nullable
    List<VideoPreviewEntity> video;
    public @Nullable
    String customer_id;
    public @Nullable
    String source_name;
    public @Nullable
    String from;
    public @Nullable
    String location;
    public @Nullable
    String attr;
    @Nullable
    public List<TreasureCommentEntity> info_list;
}
