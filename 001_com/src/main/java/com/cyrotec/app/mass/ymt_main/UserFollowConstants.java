package com.cyrotec.app.mass.ymt_main;

/**
 * 关注的条数类型
 * 对应前端展示
 */

public class UserFollowConstants {
    /**
     * "normal" also equals UserCenterConstants.NORMAL_TYPE, so a string alone cannot tell which
     * set it came from.
     */
    public static final String NORMAL_TYPE = "normal";//最后一条提示 写道card	用于前端id唯一
    public static final String FOLLOW_TYPE = "follow";//带有头像
    public static final String JUMP_CARD_TYPE = "jump_card";//带列表可跳转的card
    public static final String PHONEBOOK_TYPE = "phonebook";//通信录列表
    public static final String ONE_WORD_TYPE = "one_word";//一条文字 居中
    public static final String IMAGE_TYPE = "image";//图片 推荐关注小贴士
    public static final String NEWS_TIPS_TYPE = "news_tips";//有新文章提示
    public static final String AD_TYPE = "ad";//广告卡片   客户端的在关注的广告位置
    public static final String EMPTY_TYPE = "empty";
}
