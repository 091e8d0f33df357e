/*
 * Carries one treasure detail item as public mutable fields: text, image URLs, video previews,
 * author data, tags, comments, icons and a quick-buy entry. Every field is optional except the
 * ints, which default to 0. The class is Serializable, so Java serialization of an instance
 * succeeds only if every non-null nested object it holds is also Serializable.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.BusinessIconEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;
import com.cyrotec.app.plugin.common.entity.TreasureTagItemEntity;

import java.io.Serializable;
import java.util.List;

public class TreasureDetailEntity implements Serializable {
    public @Nullable
    String location;
    public @Nullable
    String id;
    public @Nullable
    String from;
    public @Nullable
    String title;
    public @Nullable
    String content;
    public @Nullable
    List<String> img;
    /**
     * VideoPreviewEntity implements Serializable, so non-null video lists can be serialized along
     * with this object.
     */
    public @Nullable
    List<VideoPreviewEntity> video;
    public @Nullable
    String avatar_url;
    public @Nullable
    String nick_name;
    public @Nullable
    String source_name;
    public @Nullable
    String customer_id;
    public @Nullable
    String target_url;
    public @Nullable
    String style;
    public int check_time;
    public int is_buy;
    public @Nullable
    String pre_target_url;
    public @Nullable
    String next_target_url;
    public int share_num;
    public int is_buyout;
    public int support;
    /**
     * The explicit 0 is the same as the int default, so every new instance starts with is_praise
     * at 0.
     */
    public int is_praise = 0;
    public @Nullable
    List<TreasureTagItemEntity> tags;
    public @Nullable
    List<TreasureCommentEntity> info_list;
    public @Nullable
    String attr;
    public @Nullable
    String type;
    public @Nullable
    String dynamic_id;
    public int info_user_count;
    public @Nullable
    BusinessIconEntity business_icon;
    public @Nullable
    BusinessIconEntity title_icon;
    public @Nullable
    QuickBuyEntity buy_call;
    public int comment_num;
}
