/*
 * Turns feed entities into row views in two steps: getViewType maps an entity's style string to an
 * integer code, and createItemView builds an empty row for that code. The row is an
 * AdvertFrameLayout holding a vertical LinearLayout, with an optional TextView tagged "headLabel"
 * above one type-specific view tagged "child". bindView later works out the code again from the
 * entity, finds those tagged views and passes the entity and listeners to the child's setup
 * method. The methods share no fields, only the type constants and the two tag strings. A row must
 * therefore be bound with an entity whose code matches the one it was built for, and with the same
 * head-label flag.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.feedView.BCDeleteView;
import com.cyrotec.app.mass.ymt_main.feedView.BCNormalView;
import com.cyrotec.app.mass.ymt_main.feedView.BCQuoteView;
import com.cyrotec.app.mass.ymt_main.feedView.BCVideoView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleBigPicView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleGuideView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleLeftPicView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleLessonView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleLinkImgView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleListNewFollowInfo;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleListNewLiveList;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleMiddlePicView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleNewArticleListView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleProFollowView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCirclePublishDynamicView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleRecommendFollowView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleRefreshView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleTopLineAdView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleTopLineGuideView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleVideoFullView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleZhuayuDownloadView;
import com.cyrotec.app.mass.ymt_main.feedView.FeedLiveView;
import com.cyrotec.app.mass.ymt_main.feedView.FeedMultiPicView;
import com.cyrotec.app.mass.ymt_main.feedView.FeedSinglePicView;
import com.cyrotec.app.mass.ymt_main.feedView.FeedSkuMultiPicView;
import com.cyrotec.app.mass.ymt_main.feedView.FeedSkuSinglePicView;
import com.cyrotec.app.mass.ymt_main.feedView.FeedVideoView;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.Banner;
import com.cyrotec.app.plugin.common.entity.FollowInfoEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BCommentInputView;

import java.util.List;

/**
 * Stateless helper: every member is static, so the same code path serves any list that calls it.
 */
public class DynamicViewHelper {

    /**
     * These codes must stay distinct, because createItemView and bindView both choose a child view
     * by them. TYPE_BANNER is returned for style "banner", but neither switch has a case for it,
     * so such a row gets no child.
     */
    public static final int TYPE_BANNER = 2000; // banner图

    public static final int TYPE_AREA_TITLE = 2001;

    public static final int TYPE_START_LIVE = 2002;

    public static final int TYPE_PUBLISH_DYNAMIC = 2003;

    public static final int TYPE_RESERVED_2004 = 2004;

    public static final int TYPE_DELETED_DYNAMIC = 2005; // 已删除的动态（转发动态）

    public static final int TYPE_QUOTE = 2006;          // 引用

    public static final int TYPE_FEED_ONE_PIC = 2007;
    public static final int TYPE_FEED_MULTI_PIC = 2008;
    public static final int TYPE_FEED_SKU_ONE_PIC = 2009;
    public static final int TYPE_FEED_SKU_MULTI_PIC = 2010;
    public static final int TYPE_FEED_VIDEO = 2011;  //视频
    public static final int TYPE_FEED_LIVE = 2012;   //直播
    public static final int TYPE_LESSON = 2013;   //课程
    public static final int TYPE_ZHUAYU_DOWNLOAD = 2014;   //抓鱼下载
    public static final int TYPE_AD_BANNER = 2015;         //广告类型
    /**
     * Returned for styles "video_live" and "video_simple"; neither code has a case in the
     * switches, so those rows get no child.
     */
    public static final int TYPE_VIDEO_LIVE = 1025;
    public static final int TYPE_VIDEO_SIMPLE = 1026;
    /**
     * TYPE_NORMAL is also the fallback for an empty or unknown style. Codes 1, 2, 5, 10, 15–18, 20
     * and 21 are returned by getViewType but have no case in createItemView, so their rows hold
     * only the optional head label.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CARD = 1;
    public static final int TYPE_TOPIC = 2;     // 话题
    public static final int TYPE_BIG_PIC = 3;   // 大图
    public static final int TYPE_MIDDLE_PIC = 4; // 中图
    public static final int TYPE_ARTICLE = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_VIDEO_FULL = 7;
    public static final int TYPE_LEFT_PIC = 8;
    public static final int TYPE_GUIDE = 9;
    public static final int TYPE_QA = 10;
    public static final int TYPE_SUB_LIST = 11;
    public static final int TYPE_REFRESH = 12;
    public static final int TYPE_RECOMMEND_FOLLOW = 13;
    public static final int TYPE_PROBABLY_FOLLOW = 14;
    public static final int TYPE_SEARCH_SINGLE_PIC = 15;
    public static final int TYPE_SEARCH_MULTI_PIC = 16;
    public static final int TYPE_SEARCH_NO_MORE = 17;
    public static final int TYPE_FORWARD = 18;   // 不显示
    public static final int TYPE_LINK_IMG = 19;
    public static final int TYPE_LIVE = 20;
    public static final int TYPE_TOP_PIC = 21;

    /**
     * These four codes come from styles "follow_info", "live_list", "top_line_guide" and
     * "top_line_ad". The first two are bound from the entity's extra field instead of the entity
     * itself.
     */
    public static final int TYPE_FOLLOW_INFO = 1021; //关注信息
    public static final int TYPE_LIVE_LIST = 1022; //直播列表
    public static final int TYPE_TOP_LINE_GUIDE = 1023;
    public static final int TYPE_TOP_LINE_AD = 1024;

    /**
     * 按类型创建列表项视图，子视图带 "child" 标签
     */
    public static View createItemView(int viewType, Context context, boolean addHeadLabel) {
        // The root is an AdvertFrameLayout because bindView casts itemView to this class and calls
        // setData on it.
        AdvertFrameLayout itemView = new AdvertFrameLayout(context);
        itemView.setBackgroundColor(context.getResources().getColor(R.color.main_color_bg_ffffff));
        LinearLayout layout = new LinearLayout(context);
        // Full width and wrap height, so the column is as tall as the label plus the child.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);

        // The column is attached before anything is added to it. The head label is added before
        // the switch, so it always sits above the child.
        itemView.addView(layout, layoutParams);
        if (addHeadLabel) {
            addHeadLabel(layout, context);
        }
        // These pixel sizes are read for every type, but only the TYPE_GUIDE case uses them:
        // meMargin as bottom padding and leftMargin as left padding.
        int meMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
        int mSmallMargin = context.getResources().getDimensionPixelSize(R.dimen.px_18);
        int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_132);

        // Each case builds exactly one view, tags it "child" for bindView's lookup and appends it.
        // A code with no case leaves the column empty apart from the optional label, and bindView
        // then returns right after binding that label.
        switch (viewType) {
            case TYPE_PUBLISH_DYNAMIC:
                BusinessCirclePublishDynamicView publishDynamicView = new BusinessCirclePublishDynamicView(context);
                publishDynamicView.setTag("child");
                layout.addView(publishDynamicView);
                break;
            // The ad banner is the only type that gets a divider strip below its child. Both views
            // sit in the same column.
            case TYPE_AD_BANNER:
                Banner banner = new Banner(context);
                banner.setTag("child");
                layout.addView(banner);
                addDivider(context, layout);
                break;
            case TYPE_LIVE_LIST:
                BusinessCircleListNewLiveList businessCircleListNewLiveList = new BusinessCircleListNewLiveList(context);
                businessCircleListNewLiveList.setTag("child");
                layout.addView(businessCircleListNewLiveList);
                break;
            case TYPE_FOLLOW_INFO:
                BusinessCircleListNewFollowInfo businessCircleListNewFollowInfo = new BusinessCircleListNewFollowInfo(context);
                businessCircleListNewFollowInfo.setTag("child");
                layout.addView(businessCircleListNewFollowInfo);
                break;
            case TYPE_FEED_LIVE:
                FeedLiveView feedLiveView = new FeedLiveView(context);
                feedLiveView.setTag("child");
                layout.addView(feedLiveView);
                break;
            case TYPE_FEED_VIDEO:
                FeedVideoView feedVideoView = new FeedVideoView(context);
                feedVideoView.setTag("child");
                layout.addView(feedVideoView);
                break;
            case TYPE_LESSON:
                BusinessCircleLessonView businessCircleLessonView = new BusinessCircleLessonView(context);
                businessCircleLessonView.setTag("child");
                layout.addView(businessCircleLessonView);
                break;
            case TYPE_FEED_ONE_PIC:
                FeedSinglePicView feedSinglePicView = new FeedSinglePicView(context);
                feedSinglePicView.setTag("child");
                layout.addView(feedSinglePicView);
                break;
            case TYPE_FEED_MULTI_PIC:
                FeedMultiPicView feedMultiPicView = new FeedMultiPicView(context);
                feedMultiPicView.setTag("child");
                layout.addView(feedMultiPicView);
                break;

            case TYPE_ZHUAYU_DOWNLOAD:
                BusinessCircleZhuayuDownloadView zhuayuDownloadView = new BusinessCircleZhuayuDownloadView(context);
                zhuayuDownloadView.setTag("child");
                layout.addView(zhuayuDownloadView);
                break;
            case TYPE_FEED_SKU_ONE_PIC:
                FeedSkuSinglePicView feedSkuSinglePicView = new FeedSkuSinglePicView(context);
                feedSkuSinglePicView.setTag("child");
                layout.addView(feedSkuSinglePicView);
                break;
            case TYPE_FEED_SKU_MULTI_PIC:
                FeedSkuMultiPicView feedSkuMultiPicView = new FeedSkuMultiPicView(context);
                feedSkuMultiPicView.setTag("child");
                layout.addView(feedSkuMultiPicView);
                break;
            case TYPE_NORMAL:
                BCNormalView normalView = new BCNormalView(context);
                normalView.setTag("child");
                layout.addView(normalView);
                break;
            case TYPE_DELETED_DYNAMIC:
                BCDeleteView deleteView = new BCDeleteView(context);
                deleteView.setTag("child");
                layout.addView(deleteView);
                break;
            case TYPE_QUOTE:
                BCQuoteView quoteView = new BCQuoteView(context);
                quoteView.setTag("child");
                layout.addView(quoteView);
                break;
            case TYPE_VIDEO:
                BCVideoView videoView = new BCVideoView(context);
                videoView.setTag("child");
                layout.addView(videoView);
                break;
            case TYPE_VIDEO_FULL:
                BusinessCircleVideoFullView videoLiveView = new BusinessCircleVideoFullView(context);
                videoLiveView.setTag("child");
                layout.addView(videoLiveView);
                break;
            case TYPE_LEFT_PIC:        //左图
                BusinessCircleLeftPicView leftPicView = new BusinessCircleLeftPicView(context);
                leftPicView.setTag("child");
                layout.addView(leftPicView);
                break;
            case TYPE_GUIDE:        //引导
                BusinessCircleGuideView videoLiveGuideView = new BusinessCircleGuideView(context);
                // Padding goes on the shared column, not on the child. This indents the head label
                // as well, by px_132 on the left, and adds px_24 below the guide.
                layout.setPadding(leftMargin, 0, 0, meMargin);
                videoLiveGuideView.setTag("child");
                layout.addView(videoLiveGuideView);
                break;
            case TYPE_SUB_LIST:        //文章列表
                BusinessCircleNewArticleListView articleListView = new BusinessCircleNewArticleListView(context);
                articleListView.setTag("child");
                layout.addView(articleListView);
                break;
            case TYPE_REFRESH:        //刷新组件
                BusinessCircleRefreshView refreshView = new BusinessCircleRefreshView(context);
                refreshView.setTag("child");
                layout.addView(refreshView);
                break;
            case TYPE_RECOMMEND_FOLLOW: //推荐关注
                BusinessCircleRecommendFollowView recommendFollowView = new BusinessCircleRecommendFollowView(context);
                recommendFollowView.setTag("child");
                layout.addView(recommendFollowView);
                break;
            case TYPE_PROBABLY_FOLLOW: //可能关注
                BusinessCircleProFollowView businessCircleProFollowView = new BusinessCircleProFollowView(context);
                businessCircleProFollowView.setTag("child");
                layout.addView(businessCircleProFollowView);
                break;
            case TYPE_TOP_LINE_GUIDE:
                BusinessCircleTopLineGuideView topLineGuideView = new BusinessCircleTopLineGuideView(context);
                topLineGuideView.setTag("child");
                layout.addView(topLineGuideView);
                break;
            case TYPE_TOP_LINE_AD:
                BusinessCircleTopLineAdView businessCircleTopLineAdView = new BusinessCircleTopLineAdView(context);
                businessCircleTopLineAdView.setTag("child");
                layout.addView(businessCircleTopLineAdView);
                break;
            case TYPE_MIDDLE_PIC:
                BusinessCircleMiddlePicView middlePicView = new BusinessCircleMiddlePicView(context);
                middlePicView.setTag("child");
                layout.addView(middlePicView);
                break;
            case TYPE_BIG_PIC:
                BusinessCircleBigPicView bigPicView = new BusinessCircleBigPicView(context);
                bigPicView.setTag("child");
                layout.addView(bigPicView);
                break;
            case TYPE_LINK_IMG:        //链接图片
                BusinessCircleLinkImgView linkImgView = new BusinessCircleLinkImgView(context);
                linkImgView.setTag("child");
                layout.addView(linkImgView);
                break;
        }
        // Root params are set last, so the returned row fills its parent's width and wraps its
        // height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    /**
     * Compares dynamic.style against fixed, case-sensitive literals in order; the first match sets
     * the code. An unmatched style, such as "Video" with a capital V, returns TYPE_NORMAL. The
     * dynamic must be non-null, because style is read without a check.
     */
    public static int getViewType(UserBusinessCircleEntity dynamic) {
        int viewType = TYPE_NORMAL;
        // Null or empty style returns TYPE_NORMAL at once, before any string comparison.
        if (TextUtils.isEmpty(dynamic.style)) {
            return viewType;
        } else if ("card".equals(dynamic.style)) {
            viewType = TYPE_CARD;
        } else if ("topic".equals(dynamic.style)) {
            viewType = TYPE_TOPIC;
        } else if ("big_pic".equals(dynamic.style)) {
            viewType = TYPE_BIG_PIC;
        } else if ("middle_pic".equals(dynamic.style)) {
            viewType = TYPE_MIDDLE_PIC;
        } else if ("article".equals(dynamic.style)) {
            viewType = TYPE_ARTICLE;
        } else if ("video".equals(dynamic.style)) {
            viewType = TYPE_VIDEO;
        } else if ("video_full".equals(dynamic.style)) {
            viewType = TYPE_VIDEO_FULL;
        } else if ("left_pic".equals(dynamic.style)) {
            viewType = TYPE_LEFT_PIC;
        } else if ("guide".equals(dynamic.style)) {
            viewType = TYPE_GUIDE;
        } else if ("qa".equals(dynamic.style)) {
            viewType = TYPE_QA;
        } else if ("sub_list".equals(dynamic.style)) {
            viewType = TYPE_SUB_LIST;
        } else if ("refresh".equals(dynamic.style)) {
            viewType = TYPE_REFRESH;
        } else if ("recommend_follow".equals(dynamic.style)) {
            viewType = TYPE_RECOMMEND_FOLLOW;
        } else if ("probably_follow".equals(dynamic.style)) {
            viewType = TYPE_PROBABLY_FOLLOW;
        } else if ("search_single_pic".equals(dynamic.style)) {
            viewType = TYPE_SEARCH_SINGLE_PIC;
        } else if ("search_multi_pic".equals(dynamic.style)) {
            viewType = TYPE_SEARCH_MULTI_PIC;
        } else if ("search_no_more".equals(dynamic.style)) {
            viewType = TYPE_SEARCH_NO_MORE;
        } else if ("forward".equals(dynamic.style)) {
            viewType = TYPE_FORWARD;
        } else if ("link_img".equals(dynamic.style)) {
            viewType = TYPE_LINK_IMG;
        } else if ("live".equals(dynamic.style)) {
            viewType = TYPE_LIVE;
        } else if ("top_pic".equals(dynamic.style)) {
            viewType = TYPE_TOP_PIC;
        } else if ("follow_info".equals(dynamic.style)) {
            viewType = TYPE_FOLLOW_INFO;
        } else if ("live_list".equals(dynamic.style)) {
            viewType = TYPE_LIVE_LIST;
        } else if ("top_line_guide".equals(dynamic.style)) {
            viewType = TYPE_TOP_LINE_GUIDE;
        } else if ("top_line_ad".equals(dynamic.style)) {
            viewType = TYPE_TOP_LINE_AD;
        } else if ("video_live".equals(dynamic.style)) {
            viewType = TYPE_VIDEO_LIVE;
        } else if ("video_simple".equals(dynamic.style)) {
            viewType = TYPE_VIDEO_SIMPLE;
        } else if ("banner".equals(dynamic.style)) {
            viewType = TYPE_BANNER;
        } else if ("start_live".equals(dynamic.style)) {
            viewType = TYPE_START_LIVE;
        } else if ("area_title".equals(dynamic.style)) {
            viewType = TYPE_AREA_TITLE;
        } else if ("publish_dynamic".equals(dynamic.style)) {
            viewType = TYPE_PUBLISH_DYNAMIC;
        } else if ("quote".equals(dynamic.style)) {
            viewType = TYPE_QUOTE;
        } else if ("forward_dynamic".equals(dynamic.style)) {
            // A forwarded entry takes its code from the entry it forwards. With a null
            // source_info, viewType stays TYPE_NORMAL.
            UserBusinessCircleEntity sourceDynamic = dynamic.source_info;
            if (sourceDynamic != null) {
                // Status 0 wins over the source style: a forwarded "video" with status 0 still
                // gives TYPE_DELETED_DYNAMIC (2005).
                if (sourceDynamic.status == 0) {
                    // 被转发的动态此时被删除
                    viewType = TYPE_DELETED_DYNAMIC;
                } else {
                    // The two checks are independent, but a style cannot equal both, so at most
                    // one applies. For example, a source style of "video" gives 6 and "quote"
                    // gives 2006, while "big_pic" leaves TYPE_NORMAL (0). The outer dynamic, not
                    // the source, is what bindView later hands to the chosen view.
                    if ("video".equals(dynamic.source_info.style)) {
                        viewType = TYPE_VIDEO;
                    }
                    if ("quote".equals(dynamic.source_info.style)) {
                        viewType = TYPE_QUOTE;
                    }
                }
            }
        } else if ("feed_text".equals(dynamic.style)) {
            // "feed_text" shares code 2008 with "feed_multi_pic", so text-only feed entries are
            // built and bound as FeedMultiPicView.
            viewType = TYPE_FEED_MULTI_PIC;
        } else if ("feed_one_pic".equals(dynamic.style)) {
            viewType = TYPE_FEED_ONE_PIC;
        } else if ("feed_multi_pic".equals(dynamic.style)) {
            viewType = TYPE_FEED_MULTI_PIC;
        } else if ("feed_sku_one_pic".equals(dynamic.style)) {
            viewType = TYPE_FEED_SKU_ONE_PIC;
        } else if ("feed_sku_multi_pic".equals(dynamic.style)) {
            viewType = TYPE_FEED_SKU_MULTI_PIC;
        } else if ("feed_video".equals(dynamic.style)) {
            viewType = TYPE_FEED_VIDEO;
        } else if ("feed_live".equals(dynamic.style)) {
            viewType = TYPE_FEED_LIVE;
        } else if ("lesson".equals(dynamic.style)) {
            viewType = TYPE_LESSON;
        } else if ("zhuayu_download".equals(dynamic.style)) {
            viewType = TYPE_ZHUAYU_DOWNLOAD;
        } else if ("ad_banner".equals(dynamic.style)) {
            viewType = TYPE_AD_BANNER;
        }

        // Only the empty-style branch returns early; every other path, matched or not, ends here.
        return viewType;
    }

    /**
     * Precondition: itemView must come from createItemView, called with getViewType for an entity
     * of the same code, because the child is cast by the code worked out here. A mismatch throws
     * ClassCastException, and a root that is not an AdvertFrameLayout fails the cast below.
     * position is read only in the TYPE_NORMAL branch.
     */
    public static void bindView(UserBusinessCircleEntity dynamic, View itemView, String openfrom, String stage,
                                BuyHotListener listener, int position, boolean isSelfPublish, OnShowShieldFollowPopLinstener handleShieldForwardLinstener, OnImageVideoClickListener onImageVideoClickListener
            , BCommentInputView bCommentInputView, boolean addHeadLabel) {


        // The code is recomputed from the entity rather than passed in, which is why the entity's
        // style must not change between creating and binding a row.
        int viewType = getViewType(dynamic);
        ((AdvertFrameLayout) itemView).setData(dynamic, 1001);
        // findViewWithTag compares tags with equals and checks the root itself first, then its
        // descendants.
        View child = itemView.findViewWithTag("child");

        // The label is bound before the null-child return, so childless rows still update it. This
        // flag must match the one given to createItemView: with false here, a label built earlier
        // keeps its previous text and visibility.
        if (addHeadLabel) {
            bindRecommendTag(itemView.findViewWithTag("headLabel"), dynamic);
        }
        // Rows built for codes with no create case stop here.
        if (child == null) return;
        switch (viewType) {
            case TYPE_AD_BANNER:
                // With an id of zero or less, the banner is neither configured nor shown, so a
                // recycled Banner keeps whatever it showed before.
                if (dynamic.ad_banner_id > 0) {
                    ((Banner) child).setBannerFormPage("business_circle_dynamic_list");
                    ((Banner) child).show(dynamic.ad_banner_id, 234);
                }
                break;
            case TYPE_PUBLISH_DYNAMIC:
                ((BusinessCirclePublishDynamicView) child).setUpView(dynamic, openfrom);
                break;
            // The video view is the only branch that also gets the image/video click listener,
            // together with the buy-hot, shield and comment-input hooks.
            case TYPE_VIDEO:
                BCVideoView videoView = ((BCVideoView) child);
                videoView.setUpView(dynamic, openfrom, stage);
                videoView.setBuyHotLinstener(listener);
                videoView.setHandleShieldForwardLinstener(handleShieldForwardLinstener);
                videoView.setOnImageVideoClickListener(onImageVideoClickListener);
                videoView.setbCommentInputView(bCommentInputView);
                break;
            case TYPE_VIDEO_FULL:
                BusinessCircleVideoFullView videoFullView = ((BusinessCircleVideoFullView) child);
                videoFullView.setUpView(dynamic, openfrom, stage);
                break;
            case TYPE_LEFT_PIC:        //左图
                BusinessCircleLeftPicView leftPicView = ((BusinessCircleLeftPicView) child);
                leftPicView.setData(dynamic, openfrom);
                break;
            case TYPE_GUIDE:        //引导
                BusinessCircleGuideView videoLiveGuideView = ((BusinessCircleGuideView) child);
                videoLiveGuideView.setUpView(dynamic, openfrom, stage);
                break;
            case TYPE_SUB_LIST:        //文章列表
                BusinessCircleNewArticleListView articleListView = (BusinessCircleNewArticleListView) child;
                articleListView.setUpView(dynamic, openfrom, stage);
                break;
            case TYPE_REFRESH:        //刷新组件
                BusinessCircleRefreshView refreshView = (BusinessCircleRefreshView) child;
                // Refresh rows pass the fixed action string "refresh_dynamic_list" along with the
                // entity.
                refreshView.doRefresh(dynamic, "refresh_dynamic_list", openfrom);
                break;
            case TYPE_RECOMMEND_FOLLOW: //推荐关注
                BusinessCircleRecommendFollowView recommendFollowView = ((BusinessCircleRecommendFollowView) child);
                // Recommended-follow and probably-follow rows both read the same
                // recommend_follow_list field and differ only in the view class.
                recommendFollowView.setData(dynamic, dynamic.recommend_follow_list, openfrom);
                break;
            case TYPE_PROBABLY_FOLLOW: //可能关注
                BusinessCircleProFollowView businessCircleProFollowView = (BusinessCircleProFollowView) child;
                businessCircleProFollowView.setData(dynamic, dynamic.recommend_follow_list, openfrom);
                break;
            case TYPE_MIDDLE_PIC:
                BusinessCircleMiddlePicView middlePicView = ((BusinessCircleMiddlePicView) child);
                middlePicView.setData(dynamic, openfrom);
                middlePicView.setBuyHotLinstener(listener);
                middlePicView.setHandleShieldForwardLinstener(handleShieldForwardLinstener);
                break;
            case TYPE_BIG_PIC:
                BusinessCircleBigPicView bigPicView = (BusinessCircleBigPicView) child;
                bigPicView.setData(dynamic, openfrom);
                bigPicView.setBuyHotLinstener(listener);
                bigPicView.setHandleShieldForwardLinstener(handleShieldForwardLinstener);
                break;
            case TYPE_NORMAL:
                BCNormalView bcNormalView = ((BCNormalView) child);
                // The normal view also receives the entity's getStag() value, which no other
                // branch passes.
                bcNormalView.setUpView(dynamic, dynamic.getStag(), openfrom);
                bcNormalView.setBuyHotLinstener(listener);
                bcNormalView.setHandleShieldForwardLinstener(handleShieldForwardLinstener);
                bcNormalView.setOnImageVideoClickListener(onImageVideoClickListener);
                bcNormalView.setbCommentInputView(bCommentInputView);
                // The tag is reset on every bind, so it follows the row's current position; for
                // example, position 5 gives "normal5". Because the root's tag is never "child",
                // the child lookup above still finds the real child on later binds.
                itemView.setTag("normal" + position);
                break;
            case TYPE_DELETED_DYNAMIC:
                BCDeleteView deleteView = ((BCDeleteView) child);
                // The deleted view takes an empty string as its third argument and gets no buy-hot
                // or click listener.
                deleteView.setUpView(dynamic, openfrom, "");
                deleteView.setHandleShieldForwardLinstener(handleShieldForwardLinstener);
                deleteView.setbCommentInputView(bCommentInputView);
                break;
            case TYPE_QUOTE:
                BCQuoteView quoteView = ((BCQuoteView) child);
                quoteView.setUpView(dynamic, "", openfrom);
                quoteView.setHandleShieldForwardLinstener(handleShieldForwardLinstener);
                quoteView.setbCommentInputView(bCommentInputView);
                break;
            case TYPE_LINK_IMG:        //链接图片
                BusinessCircleLinkImgView linkImgView = ((BusinessCircleLinkImgView) child);
                linkImgView.setUpView(dynamic, openfrom);
                break;
            case TYPE_FOLLOW_INFO:
                BusinessCircleListNewFollowInfo businessCircleListNewFollowInfo = ((BusinessCircleListNewFollowInfo) child);
                // extra must hold a FollowInfoEntity or null for this cast; any other type throws
                // ClassCastException.
                businessCircleListNewFollowInfo.setUpView((FollowInfoEntity) dynamic.extra);
                break;
            case TYPE_LIVE_LIST:
                BusinessCircleListNewLiveList businessCircleListNewLiveList = ((BusinessCircleListNewLiveList) child);
                // Raw List cast: the element type is not checked here, only that extra is a List
                // or null.
                businessCircleListNewLiveList.setUpView((List) dynamic.extra);
                break;
            case TYPE_TOP_LINE_GUIDE:
                BusinessCircleTopLineGuideView topLineGuideView = ((BusinessCircleTopLineGuideView) child);
                topLineGuideView.setUpView(dynamic, openfrom);
                break;
            case TYPE_TOP_LINE_AD:
                BusinessCircleTopLineAdView businessCircleTopLineAdView = ((BusinessCircleTopLineAdView) child);
                businessCircleTopLineAdView.setUpView(dynamic, openfrom);
                break;
            case TYPE_FEED_VIDEO:
                FeedVideoView feedVideoView = ((FeedVideoView) child);
                feedVideoView.setUpView(dynamic, openfrom, "");
                break;
            case TYPE_FEED_LIVE:
                FeedLiveView feedLiveView = ((FeedLiveView) child);
                feedLiveView.setUpView(dynamic, openfrom, "");
                break;
            case TYPE_LESSON:
                BusinessCircleLessonView businessCircleLessonView = ((BusinessCircleLessonView) child);
                businessCircleLessonView.setData(dynamic, openfrom);
                break;
            case TYPE_ZHUAYU_DOWNLOAD:
                BusinessCircleZhuayuDownloadView zhuayuDownloadView = ((BusinessCircleZhuayuDownloadView) child);
                zhuayuDownloadView.setData(dynamic, openfrom);
                // This row gets the shield listener, but no buy-hot or comment-input hooks.
                zhuayuDownloadView.setHandleShieldForwardLinstener(handleShieldForwardLinstener);
                break;
            // The four feed picture types receive only the entity; openfrom and the listeners are
            // not passed to them.
            case TYPE_FEED_ONE_PIC:
                FeedSinglePicView feedSinglePicView = (FeedSinglePicView) child;
                feedSinglePicView.setUpData(dynamic);
                break;
            case TYPE_FEED_MULTI_PIC:
                FeedMultiPicView feedMultiPicView = (FeedMultiPicView) child;
                feedMultiPicView.setUpData(dynamic);
                break;
            case TYPE_FEED_SKU_ONE_PIC:
                FeedSkuSinglePicView feedSkuSinglePicView = (FeedSkuSinglePicView) child;
                feedSkuSinglePicView.setUpData(dynamic);
                break;
            case TYPE_FEED_SKU_MULTI_PIC:
                FeedSkuMultiPicView feedSkuMultiPicView = (FeedSkuMultiPicView) child;
                feedSkuMultiPicView.setUpData(dynamic);
                break;
        }
    }


    /**
     * Builds a full-width strip of height px_16. getDimension is truncated to int, so 16.7 px
     * becomes 16.
     */
    private static void addDivider(Context context, LinearLayout layout) {
        // A null context returns before any view is created.
        if (context == null)
            return;
        View lineView = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) context.getResources().getDimension(R.dimen.px_16));
        lineView.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
        // With a null layout, the strip is built but never attached.
        if (layout != null)
            layout.addView(lineView, params);

    }

    /**
     * Does nothing if either argument is null, which leaves the row without a "headLabel" view;
     * bindRecommendTag then finds nothing and returns.
     */
    private static void addHeadLabel(LinearLayout layout, Context context) {
        if (context == null || layout == null) {
            return;
        }
        TextView headLabel = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        // getDimension returns a float; each cast truncates, as in addDivider.
        params.topMargin = (int) context.getResources().getDimension(R.dimen.px_21);
        params.leftMargin = (int) context.getResources().getDimension(R.dimen.px_32);
        params.rightMargin = (int) context.getResources().getDimension(R.dimen.px_32);
        headLabel.setLayoutParams(params);
        headLabel.setTextColor(context.getResources().getColor(R.color.feed_dislike_item));
        // Uses COMPLEX_UNIT_PX because px_24 is already resolved to pixels; with the default SP
        // unit it would be scaled a second time.
        headLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
        // bindView looks the label up by this exact tag string.
        headLabel.setTag("headLabel");
        headLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The same params object set above is passed again, so the margins apply either way.
        layout.addView(headLabel, params);

    }

    /**
     * Shows dynamic.recomm_tag in the label when it is non-empty and hides the label otherwise.
     */
    private static void bindRecommendTag(View headLabel, UserBusinessCircleEntity dynamic) {
        // A view found under the tag that is not a TextView is left untouched.
        if (headLabel == null || !(headLabel instanceof TextView)) {
            return;
        }
        if (dynamic != null && !TextUtils.isEmpty(dynamic.recomm_tag)) {
            headLabel.setVisibility(View.VISIBLE);
            ((TextView) headLabel).setText(dynamic.recomm_tag);
        } else {
            // GONE rather than INVISIBLE, so an untagged entry takes no vertical space. Clearing
            // visibility on every bind stops a recycled row from showing the previous entry's tag.
            headLabel.setVisibility(View.GONE);
        }
    }


}
