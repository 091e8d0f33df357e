package com.cyrotec.app.mass.user_auth;

public class UserCenterConstants {
    public static final int requestCode = 1222;
    public static final int resultCode = 33;

    public static final String topLineAd = "top_line_ad";//头条广告条
    public static final String videoLive = "video_live";//视频直播条
    public static final String videoSimple = "video_simple";//视频条
    public static final String banner = "banner";//轮播图
    public static final String areaTitle = "area_title";//专区标题
    public static final String topRecomm = "top_recomm";//顶部推荐
    public static final String tagSearchTitle = "tag_search_title";//搜索标签Title
    public static final String listTip = "list_tip";//列表头部提示语， 左右文字，带icon
    public static final String searchBanner = "search_banner";//搜索条
    public static final String startLive = "start_live"; //开始直播
    public static final String publishDynamic = "publish_dynamic";//发布动态
    public static final String forwardDynamic = "forward_dynamic";//转发动态
    public static final String quote = "quote";//转发内容引用
    public static final String tagDynamicList = "tag_dynamic_list";//从标签搜进入查询的条目
    public static final String tagBanner = "tag_banner";//标签集合

    public static final String feedText = "feed_text";
    public static final String feedOnePic = "feed_one_pic";
    public static final String feedMultiPic = "feed_multi_pic";
    public static final String feedSkuOnePic = "feed_sku_one_pic";
    public static final String feedSkuMultiPic = "feed_sku_multi_pic";
    public static final String feedVideo = "feed_video";
    public static final String feedLive = "feed_live";
    public static final String download = "download";

    public static String identifyType = "identify_type"; //是否需要实名认证
    public static String hotCircle = "hot_circle";  //热点生意圈编辑页
    public static String myCircle = "my_circle";    //朋友生意圈编辑页
    public static String channelVideo = "channel_video"; //视频频道编辑页
    public static String channelMine = "channel_mine";   //我的频道编辑页
    public static String classifyCircle = "classify_circle";
    public static String businessCircleSearch = "business_circle_search";   //生意圈搜索词编辑
    public static String publicAccount="public_account";    //公众号列表页
    public static String actionHideMoreChannel="action_hide_more_channel";  //生意圈隐藏热点生意圈是否来源编辑页
    public static final String actionSetUnreadNum = "action_set_unread_num"; //是否设置未读数字
    public static String actionInitPublishButton = "action_init_publish_button";

    public static final String recommendFollowType = "recommend_follow";//关注页面推荐


    public static final String normalType = "normal";
    public static final String cardType = "card";
    public static final String topicType = "topic";
    public static final String bigPicType = "big_pic";
    public static final String middlePicType = "middle_pic";
    public static final String articleType = "article";
    public static final String videoType = "video";
    public static final String fullVideoType = "video_full";
    public static final String leftPicType = "left_pic";
    public static final String guideType = "guide";
    public static final String qaType = "qa";//问答
    public static final String subListType = "sub_list";
    public static final String refreshType = "refresh";
    public static final String probablyFollowType = "probably_follow";//相对于关注的新样式
    public static final String liveInterrupt = "live_interrupt"; //直播中断
    public static final String searchSinglePicType = "search_single_pic"; //搜索单图
    public static final String searchMultiPicType = "search_multi_pic"; //搜索多图
    public static final String searchNoMoreType = "search_no_more"; //搜索没有更多条目
    public static final String forwardType = "forward"; //转发动态
    public static final String linkImgType = "link_img"; //上下图
    public static final String liveType = "live";//直播
    public static final String topPicType = "top_pic";//顶部推荐包含三盒类型
    public static final String followInfoType = "follow_info";//顶部推荐关注类
    public static final String liveListType = "live_list"; //播放列表
    public static final String avatarListType = "avatar_list"; //头像列表
    public static final String topLineGuideType = "top_line_guide"; //左上角标签type
}
