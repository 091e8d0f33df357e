/*
 * Holds shared constants: an int page type code and a default limit, string item-type tags (names
 * ending in Type), notification action names (mostly starting with action), and list keys (names
 * ending in Key). Most are static final fields with literal values. Java treats those as
 * compile-time constants and copies them into every class that uses them, so changing one here
 * requires rebuilding those classes. The fields without final are read at run time, and any code
 * can reassign them.
 */
package com.cyrotec.app.mass.ymt_main;

/**
 * 分类列表类型码
 */
public class UserCenterConstants {
    /**
     * Compile-time int constants. Their values are copied into callers when those callers are
     * compiled.
     */
    public static final int pageTypeCode = 1222;
    public static final int defaultLimit = 33;

    public static final String normalType = "normal";
    public static final String bannerType = "banner";
    public static final String areaTitleType = "area_title";

    //首页文字标签
    public static final String topRecommType = "top_recomm";

    public static final String adBannerType = "ad_banner";
    public static final String videoFullType = "video_full";

    /**
     * Not final, so a reassignment anywhere is seen by every later reader, unlike the final type
     * tags around it.
     */
    public static String identifyType = "identify_type";

    public static final String cardType = "card";
    public static final String topicType = "topic";
    public static final String bigPicType = "big_pic";
    public static final String middlePicType = "middle_pic";
    public static final String leftPicType = "left_pic";

    public static final String videoLiveType = "video_live";
    public static final String videoSimpleType = "video_simple";

    // 视频列表
    public static final String videoType = "video";

    public static final String lessonType = "lesson";
    public static final String liveType = "live";

    /**media*/
    public static final String articleType = "article";

    public static final String guideType = "guide";
    public static final String qaType = "qa";

    public static final String searchNoMoreType = "search_no_more";
    public static final String forwardType = "forward";
    public static final String searchSinglePicType = "search_single_pic";
    public static final String searchMultiPicType = "search_multi_pic";
    public static final String probablyFollowType = "probably_follow";
    public static final String recommendFollowType = "recommend_follow";
    public static final String refreshType = "refresh";
    public static final String subListType = "sub_list";

    /**发消息通知Action*/
    // 通知事件隐藏更多频道
    public static String actionHideMoreChannel = "action_hide_more_channel";
    public static final String actionRefreshDynamicList = "action_refresh_dynamic_list";

    // 通知事件设置未读数
    public static String actionSetUnreadNum = "action_set_unread_num";
    public static final String feedTextType = "feed_text";
    public static String actionInitPublishButton = "action_init_publish_button";
    public static final String feedOnePicType = "feed_one_pic";
    public static final String feedMultiPicType = "feed_multi_pic";
    public static final String feedSkuOnePicType = "feed_sku_one_pic";
    public static final String feedSkuMultiPicType = "feed_sku_multi_pic";
    public static String actionInitHotSpot = "action_init_hot_spot";
    // 通知事件隐藏评论输入框
    public static final String HIDE_INPUT_VIEW = "action_hide_input_view";
    public static final String feedVideoType = "feed_video";
    public static final String feedLiveType = "feed_live";
    public static final String linkImgType = "link_img";
    public static final String listTipType = "list_tip";


    /**
     * 视频广告Banner
     */
    public static final String top_line_ad_type = "top_line_ad";
    public static final String topPicType = "top_pic";
    public static final String searchBannerType = "search_banner";
    // 头条搜索关注位置视频入口
    public static final String topLineGuideType = "top_line_guide";
    public static final String liveListType = "live_list";
    public static final String followInfoType = "follow_info";
    // 头条开播
    public static final String startLiveType = "start_live";
    public static final String tagSearchTitleType = "tag_search_title";
    public static final String publishDynamicType = "publish_dynamic";
    public static final String tagDynamicListType = "tag_dynamic_list";
    public static final String forwardDynamicType = "forward_dynamic";
    public static final String tagBannerType = "tag_banner";
    public static final String quoteType = "quote";

    // 我的圈子列表
    public static String myCircleKey = "my_circle";

    // 发现-圈子
    public static String hotCircleKey = "hot_circle";

    // 话题圈子列表
    public static String classifyCircleKey = "classify_circle";

    // 主页-我的-我的圈子
    public static String mainMyCircleKey = "main_my_circle";

    /**搜索小视频*/
    // 业务/封面圈子里的搜索小视频
    public static String businessCircleSearchKey = "business_circle_search";
    // 头条频道我的关注包含所有圈子
    public static String channelMineKey = "channel_mine";
    // 头条更多频道包含所有视频
    public static String channelVideoKey = "channel_video";

    public static String publicAccountKey = "public_account";
    /**
     * Final, unlike publicAccountKey just above.
     */
    public static final String zhuayuDownloadType = "zhuayu_download";
}
