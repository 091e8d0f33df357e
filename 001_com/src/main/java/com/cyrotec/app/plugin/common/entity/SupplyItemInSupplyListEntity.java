/*
 * Holds the display data of one supply entry as public fields, most of them marked nullable, along
 * with small nested value classes for tags, titles, topics, ranking and pricing. An entry can hold
 * further entries of its own class, singly or in lists, so one object may carry a small tree of
 * related cards. Its only logic is identity: equals and hashCode read just supply_id and
 * added_time, and toString returns just the style field. The class and every nested class declared
 * in it implement Serializable. The only non-public field is is_distributed.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 供应详情
 */
public class SupplyItemInSupplyListEntity extends YaTrackEntity implements Serializable {
    public static final String coupon = "coupon";
    public static final String discount = "discount";

    /**
     * With added_time, this is one of only two fields that equals and hashCode read, so two
     * entries with the same supply_id but different added_time values are unequal.
     */
    public long supply_id;
    /**
     * Distinct from supply_id and ignored by equals and hashCode, so entries that differ only in
     * id compare equal.
     */
    public long id;
    public int shop_id;
    public long product_id;
    public int sku_id;
    @Nullable
    public String sku_name;
    @Nullable
    public String supply_name;
    public int supply_name_row = 0;
    public long customer_id;
    @Nullable
    public String supply_address;
    @Nullable
    public String supply_img;
    public int supply_img_type;
    @Nullable
    public String supply_img_tag;
    @Nullable
    public String supply_price;
    @Nullable
    public String supply_price_unit;
    @Nullable
    public String supply_properties;
    @Nullable
    public String supply_praise;//点赞计数，可为空。
    /**
     * Self-typed link, as are sameStyleEntry and paidGuideEntity below. equals and hashCode ignore
     * all three, so two entries can compare equal while their linked entries differ.
     */
    public SupplyItemInSupplyListEntity upper_supply;
    @Nullable
    public SupplyItemInSupplyListEntity sameStyleEntry;
    @Nullable
    public SupplyItemInSupplyListEntity paidGuideEntity;
    public int supply_complain;
    @Nullable
    public List<SupplyItemInSupplyListEntity> sub_list; //可选推荐列表
    @Nullable
    public List<SupplyItemEntity> supplies; //可选推荐列表

    /**
     * left and right are two separate WolaicaiInfo instances with the same five fields; nothing
     * here copies values from one to the other.
     */
    public WolaicaiInfo left;
    public WolaicaiInfo right;
    public boolean isFirstSupplyData = false;

    @Nullable
    public String text_location;
    @Nullable
    public String icon_img;
    public String text_shop_price;
    @Nullable
    public String text_m_d;

    public SearchAddCommentEntity related_user_info;
    @Nullable
    public String text_year;
    public int title_type;
    public int title_row;
    public String message_box;
    public String sendMsg;

    @Nullable
    public String share_text;

    @Nullable
    public boolean is_collect;
    @Nullable
    public String share_url;
    @Nullable
    public long order_his;

    public boolean is_praise;
    public long praise_num;
    public int show_barrage;
    public String wechat_icon;
    public String wechat_text;
    public int is_wechat_business_card;
    public int is_praise_stamp;
    @Nullable
    public long related_id;
    @Nullable
    public String type;
    public String type_text;
    public String tag_date;//标签时间
    public List<AdMateriel> items;
    public int is_red_packet;
    @Nullable
    public long selled_stock;

    @Nullable
    public String content;
    public List<String> merchantsArea;
    @Nullable
    public String add_focus;

    @Nullable
    public ArrayList<TagViewEntity> behavior;
    public LeadAdorn lead_adorn;
    /**
     * Like sub_list, list3 and body, this holds entries of this same class, so nesting depth is
     * set only by the data, and code that walks these lists recursively must decide on its own
     * where to stop.
     */
    public ArrayList<SupplyItemInSupplyListEntity> list2;
    public int play_gif;
    public int is_shoot;
    @Nullable
    public String shoot_icon;
    public int is_own_video;
    public int is_biaowang;
    public int slide_show_time;

    @Nullable
    public ArrayList<SupplySuggestItem> list; //相关推荐
    @Nullable
    public ArrayList<Integer> operation_tags;
    @Nullable
    public ArrayList<TagViewEntity> operation_tags_v3;

    @Nullable
    public ArrayList<TagGroupTypeId> operation_tags_v2;

    public ArrayList<SupplyItemInSupplyListEntity> list3;
    @Nullable
    public ArrayList<MarketOperationEntity> market_operation;
    public String cover_image;
    @Nullable
    public String nick_name;
    @Nullable
    public String avatar_url;
    public long moment_id;
    /**
     * Starts at 2 rather than Java's int default of 0, so an entry whose value is never assigned
     * reads as 2.
     */
    public int column_style = 2;
    @Nullable
    public List<AttrEntity> supply_attr;
    public List<String> user_portraits;
    public String call_source;
    public int call_num;
    public String consumeSource;

    public long countDownTimeStamp = 0L;
    public long end_time;
    public List<ImageUrlEntity> promotion_tags2;

    //供内容可跳转的供应搜索关键字
    @Nullable
    public String query_keyword;
    @Nullable
    public String title;

    @Nullable
    public String visit_text;
    @Nullable
    public String visit_num;

    @Nullable
    public List<SearchTipEntity> search_tips; //搜索提示
    /**
     * Unlike search_tips, starts as an empty mutable list, so items can be added right after
     * construction without a null check; it stays non-null only until something assigns null to
     * it.
     */
    public List<CategorySearchTipsEntity> category_search_tips = new ArrayList<>();
    @Nullable
    public String call_text = ""; //拨打电话文本
    @Nullable
    public String im_text = "";//聊天按钮文本
    @Nullable
    public String search_text = "";//搜索按钮文本
    public ImTextParam im_text_param;
    public SearchTextParam search_text_param;

    @Nullable
    public ArrayList<TagViewEntity> supply_promise;//品质承诺
    @Nullable
    public String supply_range;
    @Nullable
    public int identity_id;
    @Nullable
    public String identity_name;
    @Nullable
    public String text_category;
    @Nullable
    public String identity_title;
    @Nullable
    public String praise_text;
    @Nullable
    public String line_color;//分隔线颜色
    @Nullable
    public String sideline_color;
    @Nullable
    public TagViewEntity supply_origin_certification;//原产地认证
    @Nullable
    public String card_title_image;
    public boolean mine_praise = false;
    @Nullable
    public int collect_num;

    @Nullable
    public String usercard_url;
    @Nullable
    public String address;
    @Nullable
    public String location;
    @Nullable
    public String location_reason;
    public String location_tag;
    @Nullable
    public String distance;
    @Nullable
    public Extra extra;
    /**
     * Separate from is_add_view below; both start false, and writing one never changes the other.
     */
    public boolean isAddView = false;
    @Nullable
    public ArrayList<TagGroupTypeId> medal_tags;
    public String tag_title;
    public String tag_img_url;
    public String tag_img_url1;
    public String tag_img_url2;
    @Nullable
    public String text_title;
    public int img_width;
    public int img_height;
    public int width;
    public String text_sub;
    public String text_main;
    public String text_main_border_color;
    public TagViewEntity text_main_icon;
    public String text_main_shadow;
    public String text_reason;

    // 直播
    public String img_url; // 图片
    @Nullable
    public String img_top_text;

    public String text_origin_price; // 原价
    public String text_price; // 直播价
    public String text_diff_price;
    @Nullable
    public String slide_text;
    public ImageTag supply_text;
    @Nullable
    public String date;
    public String date_title;
    @Nullable
    public String action;
    @Nullable
    public String actionTarget;
    public CoverContentEntity cover;
    @Nullable
    public String live_target_url;

    @Nullable
    public HeadTitle head_title; //通用标题

    @Nullable
    public String price;
    public String price_tag;
    @Nullable
    public String unit_name;
    public int show_call;

    @Nullable
    public Map<String, String> stag;
    @Nullable
    public List<String> rec_reasons;
    @Nullable
    public String style;
    @Nullable
    public String volume;
    @Nullable
    public String volume_title;

    @Nullable
    public String shop_name;
    @Nullable
    public String shop_range;

    @Nullable
    public String rec_reason;
    @Nullable
    public String rec_reason2;
    @Nullable
    public String rec_reason2_url;
    @Nullable
    public String rec_reason_color;
    @Nullable
    public String rec_reason_txt;
    @Nullable
    public String rec_reason_url;
    public List<TagViewEntity> supply_img_bottom_left;
    public List<TagViewEntity> tags_5;
    public TagViewEntity reason_tag;

    @Nullable
    public TagViewEntity rec_reason_tag;
    public int position;

    @Nullable
    public String shop_title;

    public String call_icon;
    @Nullable
    public String shop_img;
    /**
     * A separate field from shop_img above, just as categoryName is separate from category_name;
     * nothing in this class keeps such pairs in step.
     */
    public String shopImg;
    @Nullable
    public String shop_img_tag;
    @Nullable
    public String left_pic;
    public List<TagViewEntity> tags_3;
    public List<TagViewEntity> tags_3_r;

    @Nullable
    public String time;
    public int shop_star;
    @Nullable
    public String video_url;
    @Nullable
    public String video_duration;
    @Nullable
    public String video_introduction;
    public TagViewEntityNew video_click_tag;
    public String img;
    public ImageUrlEntity tag_icon;
    @Nullable
    public ImageTag top_tags;
    public String tailContent;
    public String wechat_number;
    public String phone_number;

    public List<TagViewEntity> tags_2;

    //##############视频供应相关#######
    @Nullable
    public String bg_img;
    @Nullable
    public String bg_image;
    public String bg_start_color;
    public String bg_end_color;
    @Nullable
    public String effect;
    @Nullable
    public List<ImageUrlEntity> image_infos;
    @Nullable
    public String video_template_name;
    @Nullable
    public String video_topic;
    @Nullable
    public String voice_text;
    public String comment_text;
    public String comment_title;
    public long comment_num;
    public List<CommentInfo> commentList;

    @Nullable
    public List<ImageUrlEntity> video;

    @Nullable
    public String supply_target_url;
    @Nullable
    public String target_url_text;
    public long brand_id;
    @Nullable
    public String brand_name;
    @Nullable
    public String brand_desc;
    @Nullable
    public String brand_img;
    @Nullable
    public String brand_address;
    @Nullable
    public String brand_range;
    @Nullable
    public String brand_activity;
    @Nullable
    public String shop_address;
    @Nullable
    public String shop_activity;
    @Nullable
    public String supply_activity;
    @Nullable
    public String supply_activity2;
    @Nullable
    public String target_url;
    public String business_target_url;

    public ImageUrlEntity guide_icon;
    @Nullable
    public String guideCate;

    public TopicTagEntity topic_tags;
    public TopicTagEntity topic_title;

    public long partner_relation;
    public String targetUrl;
    public TagViewEntity score_tag;

    //成品榜单
    @Nullable
    public RankingIcon ranking_icon;
    @Nullable
    public String ranking_text;
    @Nullable
    public String ranking_bg;
    @Nullable
    public String ranking_num;
    @Nullable
    public String ranking_text_color;
    @Nullable
    public String ranking_arrow;
    @Nullable
    public String ranking_url;
    @Nullable
    public String ranking_name;
    public String ranking_tag;

    public long category_id;
    @Nullable
    public String category_name;
    public String categoryName;
    public long location_id;
    @Nullable
    public String location_name;
    @Nullable
    public String category_name_title;
    @Nullable
    public String location_title;
    @Nullable
    public String from_location_province;
    @Nullable
    public String from_location_city;
    @Nullable
    public String from_location_county;
    @Nullable
    public String to_location_province;
    @Nullable
    public String to_location_city;
    @Nullable
    public String place_product_name;

    public Config config;
    public RightGuideInfoModel right_guide_info;
    public ImageUrlEntity new_time;

    @Nullable
    public String main_background_color;
    @Nullable
    public String main_color;

    public boolean is_add_view = false;
    @Nullable
    public List<SearchCategoryEntity> nodes;

    public String moq_text;
    public String price_reason;
    public String moq_reason;
    public int price_unit;

    public List<TagViewEntity> topic_text;
    @Nullable
    public String topic_img;
    public TopicContent topic_content;

    public List<TagViewEntity> tags_6;
    public List<String> cover_images;
    public List<TagViewEntity> tags_7;
    public List<TagViewEntity> tags_8;

    @Nullable
    public String sub_title;
    public TopicText subtitle;
    public String subtitle_name;

    public int show_shop;

    public int tag_style;

    public CoverInfoEntity cover_info;

    public List<TagViewEntity> highlights;//卖点图标和卖点描述

    public List<TitleTagEntity> title_tag;

    public String buttonMsg;
    public String bkg_image;
    private String is_distributed;
    /**
     * The up and down counts and the up and down rates are stored independently; nothing here
     * derives downRate or upRate from the counts.
     */
    public int downCount;
    public int upCount;
    public float downRate;
    public float upRate;
    public String downTargetUrl;
    public String upTargetUrl;
    public String voteContent;
    public String voteIcon;

    @Nullable
    public List<TagViewEntity> function_tags3;
    public List<TagViewEntity> function_tags4;
    public TagViewEntity function_tags5;

    @Nullable
    public String contact_text;
    public int is_business_phs;
    public int template_id;

    public String wechat_me_toast_text; // 微信弹窗描述
    public String call_me_toast_text; // 电话弹窗描述
    public int call_remind_time; // 打电话提醒时间
    public String img_title; // 图片上的标题
    public List<TagViewEntity> tags_1;
    @Nullable
    public String supply_batch;

    public String img_topic_url;

    public String wechat_bubble;
    @Nullable
    public String bottom_icon;
    public String phs_bubble;
    @Nullable
    public String bottom_text;
    @Nullable
    public String bottom_target_url;
    public TagViewEntity bottom_img_tag;

    public List<TagViewEntity> user_tags;
    @Nullable
    public String sale_text;

    public String img_title_color;
    public int img_title_bg_width;
    public int img_title_bg_height;
    public String img_title_bg_url;
    public String img_title_shadow;
    public List<TagViewEntity> img_below_tag;
    public List<TagViewEntity> txt_8;

    public TopicBottom topic_bottom;
    public FindGoodsItemEntity banner;

    public ArrayList<SupplyItemInSupplyListEntity> body;

    public BottomBannerEntity bottom_banner;

    @Nullable
    public ImageUrlEntity function_tags;
    @Nullable
    public ImageUrlEntity function_tags2;
    public List<TagViewEntity> txt_3;
    public List<TagViewEntity> txt_4;
    public List<TagViewEntity> txt_6;

    @Nullable
    public String release_time;
    @Nullable
    public String release_date;
    public String updated_time;
    public long timestamp;

    public List<TagViewEntity> video_tag;

    public List<TagViewEntity> txt_7;
    public List<TagViewEntity> informed_tag;
    public List<TagViewEntity> brandTag;

    public String product_hot_top; // 商品图片左上角热标签
    public TagViewEntity hot_top_icon; // 商品图片左上角热标签的icon
    public OpinionsLabel word_of_mouth_guide; // 口碑说明
    public TagViewEntity cover_float_layer; // 商品缩略图下的浮层标签
    @Nullable
    public TagViewEntity tasting_officer_tag;
    public List<TagViewEntity> upper_left_tag_v2;
    @Nullable
    public TagViewEntity article_title_tag;

    public long collect;

    public String shop_cart_icon;//购物车icon
    @Nullable
    public DoubleTextTag promotion_tags;
    public TagViewEntity type_text_icon;
    @Nullable
    public TagViewEntity type_tag;

    @Nullable
    public String show_count;
    public String pay_text;
    public String text_main_color;
    public String pay_wechat_icon;
    public String pay_wechat_text;
    public String marketing_text;

    @Nullable
    public DisplayDescEntity displayDesc;
    @Nullable
    public String show_count_v2;
    @Nullable
    public SellerInfoInSupplyListEntity seller_info; //卖家信息
    @Nullable
    public String seller_introduction;
    public RightGuideInfoModel call_guide;
    public String operatingYears;
    @Nullable
    public ArrayList<TagViewEntity> activity_tags_v2; //营销标签
    @Nullable
    public ArrayList<Integer> business_tags; //商家身份
    @Nullable
    public ArrayList<TagGroupTypeId> business_tags_v2;
    @Nullable
    public ArrayList<TagGroupTypeId> activity_tags; //营销标签
    @Nullable
    public int seller_contact_30d; // 卖家近30天的联系次数
    public TopicDetail topic_detail; // 话题详情
    public long topic_id;
    public NewSellerRedPacketModel new_seller_redpacket;

    public RelatedQuestionModel related_question;
    public String companyName;
    public List<SpecInfo> spec_info;
    @Nullable
    public PurchaseDetailListEntity purchase_detail;
    @Nullable
    public String source_tag;

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals an instance
     * of this class. supply_id is compared with == and added_time by string content. The
     * receiver's added_time must not be null, or the call throws NullPointerException; its ""
     * initializer keeps it non-null until something assigns null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SupplyItemInSupplyListEntity that = (SupplyItemInSupplyListEntity) o;
        return supply_id == that.supply_id && added_time.equals(that.added_time);
    }

    /**
     * Adds supply_id times 3 to added_time's hash in long arithmetic, then takes the remainder by
     * Integer.MAX_VALUE so the result fits an int before the cast. Example: supply_id 10 with
     * added_time "" gives 10 * 3 + 0 = 30. Java's % keeps the sign of the dividend, so a negative
     * sum gives a negative hash. It reads the same two fields as equals, so equal entries always
     * hash alike; like equals, it needs a non-null added_time.
     */
    @Override
    public int hashCode() {
        return (int) ((supply_id * 3L + added_time.hashCode()) % 2147483647L);
    }

    /**
     * Returns only the style field, or "" when style is null, so logging or concatenating an entry
     * shows its style and no other field.
     */
    @Override
    public String toString() {
        return style != null ? style : "";
    }

    @Nullable
    public String additional; // 卖家联系信息

    @Nullable
    public String additional_title; // 卖家联系信息标题

    /**
     * Starts as "" so equals and hashCode can run on an entry whose time was never set. Since
     * "".hashCode() is 0, the hash then depends only on supply_id.
     */
    public String added_time = "";

    public ImageUrlEntity function_tag;

    public SupplyItemListInfoEntity supply_info;//营销卡片

    public String img_sub_url;
    @Nullable
    public ArrayList<MainPageListTitleEntity> list_title;

    @Nullable
    public String identity;
    @Nullable
    public String sale_num; //售出数量
    @Nullable
    public int share_num;
    @Nullable
    public String title_color; //标题颜色

    public String price_quote_text; // 今日报价

    public TagViewEntityNew red_packet_icon;
    public List<ImageUrlEntity> upper_left_tag;

    @Nullable
    public header header;
    public int height;

    @Nullable
    public String user_position;

    public String tag_portrait;//推荐用户的头像

    /**
     * A non-static inner class, as are TopicDetail, CommentInfo, PriceInfo, TopicContent and
     * TopicBottom below. Each instance holds a reference to an enclosing entity, so creating one
     * needs an outer instance, and Java serialization writes that outer entity along with it.
     */
    public class NewSellerRedPacketModel implements Serializable {
        public ArrayList<String> folded_guide;
        public String folded_image;
        public String target_url;
        public String unfolded_guide;
        public String unfolded_image;
    }

    public class TopicDetail implements Serializable {
        public String activity_code;
        public String name;
        public String target_url;
        public TagViewEntity title_tag;
    }

    public class CommentInfo implements Serializable {
        public String comment;
        public String portrait;
    }

    /**
     * Reached through TopicContent.price_info, but its enclosing instance is still a
     * SupplyItemInSupplyListEntity, not the TopicContent that holds it.
     */
    public class PriceInfo implements Serializable {
        public String price;
        public String unit;
    }

    public class TopicContent implements Serializable {
        public ArrayList<String> content;
        public String img_url;
        public PriceInfo price_info;
    }

    public class TopicBottom implements Serializable {
        public String right_icon;
        public String target_url;
        public String text;
    }

    /**
     * A static nested class, unlike the inner classes above, so it can be created without an
     * enclosing entity and holds no reference to one; all classes from here to the end are static
     * as well.
     */
    public static class HeadTitle implements Serializable {
        public String icon;
        public String main_text;
        public String sub_text;
        public String target_url;
    }

    public static class TopicTagEntity implements Serializable {
        public String bg_color;
        public String color;
        public String left_icon;
        public String style;
        public String tag_img_url;
        public String text;
        public String text_bg_color;
    }

    /**
     * These fields have package-private access, so only code in this package, or reflection, can
     * read or set them, unlike the public fields of the sibling classes.
     */
    public static class OpinionsLabel implements Serializable {
        String button;
        String icon;
        int is_own_video;
        int is_show;
        List<String> own_tag;
        String sub_title;
        List<String> tag;
        String target_url;
        String title;
    }

    public static class RightGuideInfoModel implements Serializable {
        public String button_text;
        public String button_url;
        public String guide_icon;
        public String guide_input_text;
        public String guide_text;
        public String phone_number;
    }

    public static class CoverContentEntity implements Serializable {
        @Nullable
        public String cover_button_color;
        @Nullable
        public String cover_button_txt;
        @Nullable
        public String cover_icon;
        @Nullable
        public String cover_target_url;
        @Nullable
        public String cover_title;
    }

    public static class FindGoodsItemEntity implements Serializable {
        @Nullable
        public String add_focus;
        @Nullable
        public String content;
        @Nullable
        public String main_background_color;
        @Nullable
        public List<String> merchantsArea;
        @Nullable
        public String rec_reason;
        @Nullable
        public String rec_reason2;
        @Nullable
        public String target_url;
        @Nullable
        public String title;
    }

    /**
     * A new tag starts with empty content and the text color, size and background color given by
     * the initializers; these hold until they are overwritten.
     */
    public static class TitleTagEntity implements Serializable {
        public String content = "";
        public String character_color = "#000000";
        public int character_size = 10;
        public String background_color = "#FFA780";
    }

    /**
     * All three strings start as "", so reading them never yields null unless null is assigned.
     */
    public static class DoubleTextTag implements Serializable {
        public String text = "";
        public String text_end = "";
        public String style = "";
    }

    /**
     * url starts as "", while height, multiple and width keep Java's int default of 0 until they
     * are set.
     */
    public static class RankingIcon implements Serializable {
        public int height;
        public int multiple;
        public int width;
        public String url = "";
    }

    public static class Config implements Serializable {
        @Nullable
        public int tip_down_number;
        @Nullable
        public String tip_down_text;
        @Nullable
        public int tip_down_version;
    }

    public static class Extra implements Serializable {
        @Nullable
        public String link;
        @Nullable
        public String link_text;
        @Nullable
        public String title;
    }

    public static class header implements Serializable {
        @Nullable
        public String color_title;
        @Nullable
        public String more_url;
        @Nullable
        public String title;
    }

    /**
     * Type of both the left and right fields; every field may be null.
     */
    public static class WolaicaiInfo implements Serializable {
        @Nullable
        public String area;
        @Nullable
        public String name;
        @Nullable
        public String price;
        @Nullable
        public String quality;
        @Nullable
        public String unit;
    }
}
