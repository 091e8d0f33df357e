/*
 * Shared constants for the user center. Most of them are string tags naming the kinds of feed and
 * list items (video, banner, article, topic, search results, live entries and tag-list entries),
 * and the rest are a few fixed integers for paging, a default limit and an activity request code.
 * All are plain static values with no behaviour.
 */
package com.cyrotec.app.mass.user;

public class UserCenterConstants {
    /**
     * These tags are compared as text wherever they are used, so changing a value changes every
     * match against it.
     */
    public static final String videoLiveType = "video_live";
    public static final String videoSimpleType = "video_simple";
    public static final String bannerType = "banner";

    public static final String areaTitleType = "area_title";
    public static final String startLiveType = "start_live";
    public static final String publishDynamicType = "publish_dynamic";
    public static final String listTipType = "list_tip";


    public static final int pageSize = 30;
    public static final int defaultLimit = 23;
    public static final String normalType = "normal";
    public static final String cardType = "card";
    public static final String topicType = "topic";
    public static final String bigPicType = "big_pic";
    public static final String middlePicType = "middle_pic";
    public static final String articleType = "article";
    public static final String videoType = "video";
    public static final String videoFullType = "video_full";
    public static final String leftPicType = "left_pic";
    public static final String guideType = "guide";
    public static final String qaType = "qa";
    public static final String subListType = "sub_list";
    public static final String refreshType = "refresh";
    public static final String recommendFollowType = "recommend_follow";
    public static final String probablyFollowType = "probably_follow";
    public static final String searchBannerType = "search_banner";
    public static final String topRecommType = "top_recomm";
    public static final String searchSinglePicType = "search_single_pic";
    public static final String searchMultiPicType = "search_multi_pic";
    public static final String searchNoMoreType = "search_no_more";
    public static final String forwardType = "forward";
    public static final String linkImgType = "link_img";
    public static final String liveType = "live";
    public static final String topPicType = "top_pic";
    public static final String followInfoType = "follow_info";
    public static final String liveListType = "live_list";

    /**
     * tag 动态列表 Type
     */
    public static final String tagSearchTitleType = "tag_search_title";
    /**
     * Tag-list items use their own "tag_" prefixed values, which keeps them apart from the general
     * feed types above.
     */
    public static final String tagDynamicListType = "tag_dynamic_list";
    public static final String tagBannerType = "tag_banner";


    /**
     * Any code that starts an activity with this request code must check for the same value in its
     * result handling.
     */
    public static final int requestCode = 1222;

    public static final String topLineGuideType = "top_line_guide";
    public static final String topLineAdType = "top_line_ad";
}
