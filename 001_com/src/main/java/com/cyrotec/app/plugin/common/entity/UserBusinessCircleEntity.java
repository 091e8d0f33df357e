/*
 * Business circle post extending YaTrackEntity with author, content, media, forwarding, likes,
 * hot-bid state, buttons, tags and tracking URLs. getStag merges the current global stag with this
 * item's own stag turned into JSON. equals matches posts by id, or else by the pair of dynamic_id
 * and customer_id. Inner ImgEntity and ItemTag hold image and tag data.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class UserBusinessCircleEntity extends YaTrackEntity {

    @Nullable
    public String id;

    @Nullable
    public String dynamic_id;

    @Nullable
    public String customer_id;

    @Nullable
    public String icon_target_url;

    @Nullable
    public String nick_name;

    @Nullable
    public String avatar_url;

    @Nullable
    public String time;       //时间

    @Nullable
    public String title;      //标题

    @Nullable
    public String content;    //内容

    @Nullable
    public String pid;     //点赞 负数为点赞 正数为取消点赞

    public int status = 1;  //审核状态 -1为审核中 其他为不显示

    @Nullable
    public String type;

    @Nullable
    public String url;

    public int view_num;   //阅读数

    @Nullable
    public List<String> img;        //图片 1 张或 3 张

    @Nullable
    public List<VideoPicPreviewEntity> video; //是否显示播放按钮

    @Nullable
    public String target_url;

    public int check_time;

    public int db_id;

    public boolean is_tracked_brow = false; // 是否埋点上报

    @Nullable
    public String style;

    public boolean collected = false;

    public int forward_count;

    @Nullable
    public String forward_dynamic_id;

    @Nullable
    public String share_content;

    @Nullable
    public ForwardInfoEntity forward_info;

    @Nullable
    public List<BCForwardEntity> forward_list;

    /**
     * Same type as the outer post, so a source post can carry its own source_info in turn.
     */
    @Nullable
    public UserBusinessCircleEntity source_info;

    @Nullable
    public String source_name;

    @Nullable
    public String source_url;

    @Nullable
    public String recomm_tag; // 推荐理由

    @Nullable
    public List<UserBusinessCircleTabEntity> table_list;

    public int is_virtual = 0; // 0非虚拟数据，1虚拟数据

    @Nullable
    public String tag_url;

    @Nullable
    public String tag_text;

    public int is_praised = 0;

    public int is_praise = 0;

    public int collect; // 收藏

    public int collect_count;//收藏数

    public int can_call = 0;//1 拨打电话

    @Nullable
    public String location; // 位置

    public int show_contract_bar = 0; // 是否展示对话框

    @Nullable
    public List<FollowCustomerInfoEntity> recommend_follow_list;

    /**
     * Declared as ArrayList rather than List, so assigned values must be that concrete type.
     */
    @Nullable
    public ArrayList<BusinessCircleCommentEntity> comment;

    public int support;

    public int comment_num;

    public int praise_num;

    public int hot_red_dot; // 是否显示小红点

    @Nullable
    public String origin_dynamic_id;

    public int hot_status;// 0待推送 1 竞价中 2 已展示 3 已结束

    public long start_time;

    public int online_user;// 在线用户数

    @Nullable
    public ImageButtonEntity live_button;

    @Nullable
    public ImageButtonEntity dynamic_button;

    @Nullable
    public Object extra;

    @Nullable
    public ItemTag item_tag;

    /**
     * Left as Object so getStag can serialize the raw value to JSON.
     */
    @Nullable
    public Object stag;

    public String getStag() {
        // A null stag returns the current stag unchanged; otherwise the current stag and this
        // item's stag as JSON go to StagManager.mergeStag, which builds the result.
        return stag == null ? StagManager.getCurrentStag() : StagManager.mergeStag(StagManager.getCurrentStag(), JsonHelper.toJson3(stag));
    }

    @Nullable
    public String hot_popup_action;

    @Nullable
    public String hot_buy_url;

    @Nullable
    public String buy_btn;

    @Nullable
    public String share_btn;

    @Nullable
    public String sku_price;

    @Nullable
    public ArrayList<Integer> dynamic_ad_tags;       //帖子大标签

    @Nullable
    public String detail_text;      //时间和类型描述

    public int ad_banner_id = 0;

    @Nullable
    public QuickBuyEntity buy_hot;//商业圈一键购物按钮

    @Nullable
    public String auth_url; //实名认证地址

    @Nullable
    public String in_a_word; //定制的一句话介绍

    @Nullable
    public String my_tip; //没商机时候的tip

    @Nullable
    public ArrayList<Integer> user_cert_tags; //用户资质

    @Nullable
    public ArrayList<Integer> user_news_tags; //用户资讯标签

    @Nullable
    public ArrayList<Integer> user_medal_tags;//用户荣耀

    @Nullable
    public ArrayList<Integer> user_privilege_tags;//用户身份特权标签

    @Nullable
    public List<ImgEntity> img_new; //支持新图片格式

    @Nullable
    public List<LiveBannerEntity> banner_list; //直播banner列表，点击跳转到某个页面，或者跳转原生

    @Nullable
    public String area_title; //级联采车标题

    @Nullable
    public String stag_url_add_focus;//如果后台加了tag：stag，想加焦点监听需要单独上报

    @Nullable
    public String stag_url_comment;

    @Nullable
    public String stag_url_remove_focus;

    @Nullable
    public String stag_url_usercard;

    @Nullable
    public String comment_type;

    @Nullable
    public String from;

    @Nullable
    public List<UserBusinessCircleArticleListEntity> article_list;//左右滑动列表，临界点4个，超过4个才显示“更多”按钮

    /**
     * 1:文章，居左显示
     * 2：文章，居中显示
     * 3：视频
     */
    public int layout_type;

    @Override
    public boolean equals(Object obj) {
        // Any argument that is not a UserBusinessCircleEntity, including null, becomes null here
        // and makes equals return false.
        UserBusinessCircleEntity entity = obj instanceof UserBusinessCircleEntity ? (UserBusinessCircleEntity) obj : null;
        // First rule: both ids are non-empty and equal, and the other id must hold something other
        // than spaces; for example id "12" on both sides returns true without looking at other
        // fields.
        if (entity != null && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(entity.id) && !"".equals(entity.id.trim()) && id.equals(entity.id)) {
            return true;
        } else if (entity != null && !TextUtils.isEmpty(entity.dynamic_id) && !TextUtils.isEmpty(entity.customer_id)) {
            // Both items must carry both values and each pair must match; for example ids "1" and
            // "2" with dynamic_id "7" and customer_id "9" on both sides gives true.
            return (!TextUtils.isEmpty(dynamic_id) && !TextUtils.isEmpty(customer_id) && !TextUtils.isEmpty(entity.dynamic_id)
                    && !TextUtils.isEmpty(entity.customer_id) && dynamic_id.equals(entity.dynamic_id) && customer_id.equals(entity.customer_id));
        }
        // Reached for null or other types, and when the first rule fails and the other item lacks
        // dynamic_id or customer_id.
        return false;
    }

    /**
     * Items may be equal by id alone or by dynamic_id and customer_id, so no field can be hashed
     * without splitting equal items; all items share one hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing post instance; it holds
     * an image URL and size.
     */
    public class ImgEntity {
        public int height;
        public int width;
        public String p_url;
    }

    /**
     * Also non-static; holds a tag image, color, text and link.
     */
    public class ItemTag {
        public String img;
        public String color;
        public String content;
        public String target_url;
    }

}
