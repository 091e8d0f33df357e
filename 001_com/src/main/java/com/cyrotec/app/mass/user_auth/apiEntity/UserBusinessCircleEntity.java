/*
 * Holds one business-circle feed item as public mutable fields: author, text, media, counts,
 * forwarding data, live-stream lists, integer tag lists and several tracking URLs. getStag
 * combines the item's own stag, turned into JSON, with the current stag held by StagManager.
 * Equality depends on id, or on dynamic_id together with customer_id. hashCode returns a constant
 * so that hash-based collections agree with that equals.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class UserBusinessCircleEntity extends YaTrackEntity {
    public int collect;// 收藏数目
    public int status = 1;    //1:成功 0:失败
    public @Nullable
    List<String> img;
    public @Nullable
    String avatar_url;
    public @Nullable
    String content;
    public @Nullable
    String nick_name;
    public @Nullable
    String source_name;
    public @Nullable
    String location;
    public @Nullable
    String from;
    public int check_time;
    public @Nullable
    String dynamic_id;
    public @Nullable
    String customer_id;
    public int view_num;
    public @Nullable
    String target_url;
    public @Nullable
    String id;
    public @Nullable
    ArrayList<BusinessCircleCommentEntity> comment;
    public int comment_num;
    public @Nullable
    String style;
    public @Nullable
    List<VideoPicPreviewEntity> video;
    public @Nullable
    String type;
    public @Nullable
    String title;
    public int support;//点赞数
    public int collect_count;//收藏数
    public int forward_count;
    public @Nullable
    ForwardInfoEntity forward_info;
    public @Nullable
    ImageButtonEntity dynamic_button;//分享图标
    public @Nullable
    List<UserBusinessCircleTabEntity> table_list;
    public @Nullable
    List<UserBusinessCircleArticleListEntity> article_list;
    /**
     * Nested item of this same type, which may itself carry a source_info. Code that follows this
     * chain must stop at null.
     */
    public @Nullable
    UserBusinessCircleEntity source_info;
    public @Nullable
    String share_content;
    public boolean collected = false;
    public @Nullable
    List<BCForwardEntity> forward_list;
    public int is_virtual = 0;    //0 (默认)是动态，1是广告，2转发的动态，3直播类型
    public @Nullable
    String detail_text;
    public @Nullable
    String time;
    public int can_call = 0;//拨号标识,0不显示,1显示
    public @Nullable
    ArrayList<Integer> user_medal_tags;//重量级勋章
    public @Nullable
    ArrayList<Integer> user_privilege_tags;//权益
    public @Nullable
    ArrayList<Integer> user_cert_tags;//认证图标
    public @Nullable
    ArrayList<Integer> user_news_tags;
    public @Nullable
    String area_title;//地区
    public @Nullable
    String sku_price;//产品价格
    public int show_contract_bar = 0;    //佣金信息,是否展示. 1 展示，0 不展示
    public @Nullable
    ArrayList<Integer> dynamic_ad_tags;
    public @Nullable
    QuickBuyEntity buy_hot;
    public int layout_type = 0; // 0 flowlayout; 1 badge(大于等于4个图片布局);
    public long start_time;
    public @Nullable
    List<LiveButtonEntity> button_list;
    public @Nullable
    List<LiveInfoEntity> avatar_list;
    public @Nullable
    List<LiveBannerEntity> banner_list;
    public int online_user;
    /**
     * Any object. getStag serializes it with JsonHelper.toJson3 and merges that JSON, so only its
     * JSON form reaches the result.
     */
    public @Nullable
    Object stag;
    public @Nullable
    List<FollowCustomerInfoEntity> recommend_follow_list;
    public @Nullable
    String my_tip;
    public @Nullable
    String tag_url;
    public @Nullable
    String tag_text;
    public @Nullable
    String auth_url;
    public @Nullable
    String stag_url_add_focus;
    public @Nullable
    String stag_url_usercard;
    public @Nullable
    String stag_url_comment;
    public @Nullable
    String stag_url_remove_focus;
    public @Nullable
    Object extra;
    public int db_id;
    public @Nullable
    ImageButtonEntity live_button;
    public @Nullable
    String icon_target_url;
    public @Nullable
    String origin_dynamic_id;
    public @Nullable
    String pid;//商家id
    public @Nullable
    String forward_dynamic_id;
    public @Nullable
    String url;


    /**
     * With a null stag, the current global stag is returned unchanged. Otherwise this item's stag,
     * as JSON, is merged into it. The result depends on StagManager's state at call time, not only
     * on this item, so two calls can differ.
     */
    public String getStag() {
        if (stag == null)
        {
            return StagManager.getCurrentStag();
        }
        else {
            return StagManager.mergeStag(StagManager.getCurrentStag(), JsonHelper.toJson3(stag));
        }
    }

    //客户ID和动态ID可以代表唯一性
    @Override
    public boolean equals(Object obj) {
        // Two items are equal when both have the same non-blank id. Failing that, dynamic_id and
        // customer_id must both be non-empty on the other item and match this item's. Any obj that
        // is not a UserBusinessCircleEntity is not equal.
        if (!(obj instanceof UserBusinessCircleEntity)) {
            return false;
        }
        UserBusinessCircleEntity newObj = (UserBusinessCircleEntity) obj;
        // First rule: a blank id on the other item, such as "  ", fails the trim check and falls
        // through to the second rule. Otherwise the ids must match exactly. For example, ids "7"
        // and "7" make two items equal whatever their other fields.
        if (newObj != null && newObj.id != null && id != null
                && !TextUtils.isEmpty(newObj.id) && !"".equals(newObj.id.trim()) && id.equals(newObj.id)) {
            return true;
        }

        // Second rule, reached when the ids are null, blank or different. For example, two items
        // with ids "1" and "2" that both have dynamic_id "d1" and customer_id "c1" are equal. If
        // either field is empty on the other item, they are never equal by this rule.
        return !(newObj == null || TextUtils.isEmpty(newObj.dynamic_id)
                || TextUtils.isEmpty(newObj.customer_id))
                && (dynamic_id != null
                && newObj.dynamic_id != null
                && dynamic_id.equals(newObj.dynamic_id))
                && (customer_id != null
                && newObj.customer_id != null
                && customer_id.equals(newObj.customer_id));
    }

    /**
     * With one constant hash, a HashMap or HashSet puts every item in the same bucket, so lookups
     * compare against every stored item as the collection grows.
     */
    @Override
    public int hashCode() {
        // Items may be equal by id alone or by dynamic_id and customer_id, so no field can be
        // hashed without splitting equal items; all items share one hash.
        return 0;
    }

    public boolean is_tracked_brow = false;//行为追踪

    public int is_praise = 0;    // 0（默认）:未点赞 1:点赞

}
