/*
 * Maps a feed entity's style string to an int view type, then builds and fills the row view for
 * that type. resolveStyleType turns entity.style into one of the TYPE_ constants; for shares it
 * also looks at the shared entity's status and style. createChildView takes such a type and
 * returns an AdvertFrameLayout that wraps a new type-specific view tagged "child". bindEntity
 * resolves the type again from an entity, sets frame-level data, then pushes the entity into that
 * tagged view. The frame given to bindEntity must have been built for the type the entity resolves
 * to now, because the tagged view is cast to that type's class.
 */
package com.cyrotec.app.mass.user_auth.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.mass.user_auth.linstener.OnImageVideoClickListener;
import com.cyrotec.app.mass.user_auth.linstener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleBigPicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleForwardView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleGuideView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleLeftPicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleLinkImgView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListForwardView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListNewFollowInfo;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListNewLiveList;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListNewPublishView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleMiddlePicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleNewArticleListView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleNewArticleView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleNewQAView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleProFollowView;
import com.cyrotec.app.mass.user_auth.view.BusinessCirclePublishDynamicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleRecommendFollowView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleRefreshView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleSearchMultiPicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleSearchNoMoreView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleSearchSinglePicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleTopLineAdView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleTopLineGuideView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleTopicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleVideoFullView;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;

import java.util.List;

/**
 * Holds only static members: the int constants are the values resolveStyleType returns and that
 * createChildView and bindEntity switch on.
 */
public class DynamicViewHelper {

    /**
     * Of the types from 1025 and the 2000 range, only TYPE_PUBLISH_DYNAMIC and TYPE_LIST_FORWARD
     * have branches in createChildView and bindEntity; the others get a frame with no tagged child
     * here.
     */
    public static final int TYPE_VIDEO_LIVE = 1025;
    public static final int TYPE_VIDEO_SIMPLE = 1026;
    public static final int TYPE_BANNER = 2000;
    public static final int TYPE_AREA_TITLE = 2001;
    public static final int TYPE_START_LIVE = 2002;
    public static final int TYPE_PUBLISH_DYNAMIC = 2003;
    public static final int TYPE_LIST_FORWARD = 2004;
    /**
     * Returned only for a "forward_dynamic" entity whose source_info has status 0.
     */
    public static final int TYPE_FORWARD_DYNAMIC = 2005;
    /**
     * Returned both for style "quote" and for a "forward_dynamic" entity whose shared item has
     * style "quote" and a non-zero status.
     */
    public static final int TYPE_QUOTE = 2006;
    public static final int TYPE_AVATAR_LIST = 2007;
    /**
     * Also returned for "feed_multi_pic", which has no constant of its own.
     */
    public static final int TYPE_FEED_TEXT = 2008;
    public static final int TYPE_FEED_SKU_ONE_PIC = 2009;
    public static final int TYPE_FEED_SKU_MULTI_PIC = 2010;
    public static final int TYPE_FEED_VIDEO = 2011;
    public static final int TYPE_FEED_LIVE = 2012;
    public static final int TYPE_LIVE_INTERRUPT = 2013;

    //feed_one_pic 2007

    public static final int TYPE_FEED_ONE_PIC = 2007;

    /**
     * Returned for a null or empty style, for any unrecognised style, and for some
     * "forward_dynamic" cases; createChildView adds no tagged child for it.
     */
    public static final int TYPE_EMPTY = 0; //默认为空样式
    public static final int TYPE_CARD = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_BIG_PIC = 3;
    public static final int TYPE_MIDDLE_PIC = 4;
    public static final int TYPE_ARTICLE = 5;
    /**
     * createChildView adds no child for this type; "forward_dynamic" entities whose shared item
     * has style "video" and a non-zero status also resolve to it.
     */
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
    public static final int TYPE_FORWARD = 18;
    public static final int TYPE_LINK_IMG = 19;
    /**
     * TYPE_LIVE and TYPE_TOP_PIC are resolved from "live" and "top_pic" but have no branch in
     * createChildView or bindEntity.
     */
    public static final int TYPE_LIVE = 20;
    public static final int TYPE_TOP_PIC = 21;
    public static final int TYPE_FOLLOW_INFO = 1021;

    public static final int TYPE_LIVE_LIST = 1022;

    public static final int TYPE_TOP_LINE_GUIDE = 1023;

    public static final int TYPE_TOP_LINE_AD = 1024;

    /**
     * 重新绑定数据
     */
    public static void bindEntity(UserBusinessCircleEntity entity, View child, String searchKey, String qaTitle, BuyHotListener auditListener, int position, boolean isAbstractDynamicView, OnShowShieldFollowPopLinstener listener, OnImageVideoClickListener imageVideoClickListener) {

        // The type is taken from the entity, not from the frame, so child must be an
        // AdvertFrameLayout that createChildView built for this same type; otherwise the cast in
        // the matching branch below throws ClassCastException.
        int style = DynamicViewHelper.resolveStyleType(entity);
        ((AdvertFrameLayout) child).setData(entity, 1001);
        // setData runs before this lookup, so frames with no tagged child (TYPE_EMPTY, TYPE_VIDEO,
        // the feed types and others createChildView skips) still get frame-level data;
        // findViewWithTag compares tags with equals against the "child" string.
        View sub_child = child.findViewWithTag("child");
        // Returning here lets empty frames pass through; without it, the branch for the resolved
        // type would call a method on a null view.
        if (sub_child == null) {
            return;
        }

        // There is no default branch: a type without a case, such as TYPE_LIVE or TYPE_FEED_TEXT,
        // leaves any tagged child unbound after setData.
        switch (style) {
            // TYPE_EMPTY shares the card binding, but it only succeeds when the frame passed in
            // holds a BusinessCircleListNewPublishView, since createChildView adds no child for
            // TYPE_EMPTY.
            case DynamicViewHelper.TYPE_EMPTY:
            case DynamicViewHelper.TYPE_CARD://card
                BusinessCircleListNewPublishView view50_1 = ((BusinessCircleListNewPublishView) sub_child);
                view50_1.setUpView(entity, qaTitle, searchKey);
                // Only the card, big-picture, middle-picture, article and forward branches attach
                // auditListener; every other view is bound without it.
                view50_1.setBuyHotLinstener(auditListener);
                break;
            case DynamicViewHelper.TYPE_PUBLISH_DYNAMIC://"publish_dynamic":
                ((BusinessCirclePublishDynamicView) sub_child).setUpView(entity, searchKey);
                break;
            case DynamicViewHelper.TYPE_TOPIC://"topic":
                ((BusinessCircleTopicView) sub_child).setUpView(entity, true, searchKey);
                break;
            case DynamicViewHelper.TYPE_BIG_PIC://"big_pic":
                BusinessCircleBigPicView bigPicView = ((BusinessCircleBigPicView) sub_child);
                bigPicView.setData(entity, searchKey);
                bigPicView.setBuyHotLinstener(auditListener);
                break;
            case DynamicViewHelper.TYPE_MIDDLE_PIC://"middle_pic":
                BusinessCircleMiddlePicView middlePicView = ((BusinessCircleMiddlePicView) sub_child);
                middlePicView.setData(entity, searchKey);
                middlePicView.setBuyHotLinstener(auditListener);
                break;
            case DynamicViewHelper.TYPE_ARTICLE://"article":
                BusinessCircleNewArticleView articleView = ((BusinessCircleNewArticleView) sub_child);
                // Argument order differs between views: article, video-full, guide, QA and
                // sub-list take searchKey before qaTitle, while card and forward take qaTitle
                // first.
                articleView.setUpView(entity, searchKey, qaTitle);
                articleView.setBuyHotLinstener(auditListener);
                break;

            case DynamicViewHelper.TYPE_VIDEO_FULL://"video_full":
                ((BusinessCircleVideoFullView) sub_child).setUpView(entity, searchKey, qaTitle);
                break;
            case DynamicViewHelper.TYPE_LEFT_PIC://"left_pic":
                BusinessCircleLeftPicView leftPicView = ((BusinessCircleLeftPicView) sub_child);
                leftPicView.setData(entity, searchKey);
                break;
            case DynamicViewHelper.TYPE_GUIDE://"guide":
                ((BusinessCircleGuideView) sub_child).setUpView(entity, searchKey, qaTitle);
                break;
            case DynamicViewHelper.TYPE_QA://"qa":
                ((BusinessCircleNewQAView) sub_child).setUpView(entity, searchKey, qaTitle);
                break;
            case DynamicViewHelper.TYPE_SUB_LIST://"sub_list":
                BusinessCircleNewArticleListView view12 = ((BusinessCircleNewArticleListView) sub_child);
                view12.setUpView(entity, searchKey, qaTitle);
                break;
            case DynamicViewHelper.TYPE_REFRESH://"refresh"
            // TYPE_REFRESH and TYPE_VIDEO share this branch, which calls doRefresh with the fixed
            // key "refresh_dynamic_list" instead of binding display fields; for TYPE_VIDEO a
            // tagged view exists only if the frame was built for another type.
            case DynamicViewHelper.TYPE_VIDEO://"video":
                ((BusinessCircleRefreshView) sub_child).doRefresh(entity, "refresh_dynamic_list", searchKey);
                break;
            case DynamicViewHelper.TYPE_RECOMMEND_FOLLOW://"recommend_follow":
                BusinessCircleRecommendFollowView view15 = ((BusinessCircleRecommendFollowView) sub_child);
                // Both follow branches hand the view the same entity.recommend_follow_list; only
                // the view class differs.
                view15.setData(entity, entity.recommend_follow_list, searchKey);
                break;
            case DynamicViewHelper.TYPE_PROBABLY_FOLLOW://"probably_follow":
                BusinessCircleProFollowView view16 = ((BusinessCircleProFollowView) sub_child);
                view16.setData(entity, entity.recommend_follow_list, searchKey);
                break;
            case DynamicViewHelper.TYPE_SEARCH_SINGLE_PIC://"search_single_pic":
                ((BusinessCircleSearchSinglePicView) sub_child).setUpData(entity);
                break;
            case DynamicViewHelper.TYPE_SEARCH_MULTI_PIC://"search_multi_pic":
                ((BusinessCircleSearchMultiPicView) sub_child).setUpData(entity);
                break;
            case DynamicViewHelper.TYPE_SEARCH_NO_MORE://"search_no_more":
                ((BusinessCircleSearchNoMoreView) sub_child).setUpView(entity);
                break;
            case DynamicViewHelper.TYPE_FORWARD://"forward":
                BusinessCircleForwardView view18 = (BusinessCircleForwardView) sub_child;
                view18.setUpView(entity, qaTitle, searchKey);
                view18.setBuyHotLinstener(auditListener);
                break;
            case DynamicViewHelper.TYPE_LINK_IMG://"link_img":
                ((BusinessCircleLinkImgView) sub_child).setUpView(entity, searchKey);
                break;
            case DynamicViewHelper.TYPE_LIST_FORWARD://企业分享
                BusinessCircleListForwardView view17 = (BusinessCircleListForwardView) sub_child;
                // Unlike TYPE_FORWARD, this branch passes an empty string in place of qaTitle.
                view17.setUpView(entity, "", searchKey);
                break;
            case DynamicViewHelper.TYPE_FOLLOW_INFO://企业关注提醒
                BusinessCircleListNewFollowInfo view19 = (BusinessCircleListNewFollowInfo) sub_child;
                // entity.extra must hold a FollowInfoEntity for this style; any other object type
                // throws ClassCastException here.
                view19.setUpView((FollowInfoEntity) entity.extra);
                break;
            case DynamicViewHelper.TYPE_LIVE_LIST://直播公告
                BusinessCircleListNewLiveList view20 = (BusinessCircleListNewLiveList) sub_child;
                // entity.extra is passed as a raw List, so its element type is not checked at this
                // point.
                view20.setUpView((List) entity.extra);
                break;
            case DynamicViewHelper.TYPE_TOP_LINE_GUIDE://头条指引"top_line_guide":
                BusinessCircleTopLineGuideView view21 = ((BusinessCircleTopLineGuideView) sub_child);
                view21.setUpView(entity, searchKey);
                break;
            case DynamicViewHelper.TYPE_TOP_LINE_AD://头条广告"top_line_ad":
                BusinessCircleTopLineAdView view22 = ((BusinessCircleTopLineAdView) sub_child);
                view22.setUpView(entity, searchKey);
                break;

        }
    }

    /**
     * Builds a transparent AdvertFrameLayout and, for types that have a view class, adds one new
     * instance tagged "child" for bindEntity to find. Unknown types, TYPE_EMPTY, TYPE_VIDEO,
     * TYPE_LIVE and the feed types get the frame with no child. Each call makes a new frame and a
     * new child.
     */
    public static View createChildView(int style, Context context) {
        AdvertFrameLayout frame = new AdvertFrameLayout(context);
        frame.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Dimensions come back in pixels from resources; guideLeft and topBottom are applied only
        // as the TYPE_GUIDE padding below.
        int topBottom = context.getResources().getDimensionPixelSize(R.dimen.px_24);
        int leftRight = context.getResources().getDimensionPixelSize(R.dimen.px_18);
        int guideLeft = context.getResources().getDimensionPixelSize(R.dimen.px_132);
        View child;
        switch (style) {
            case DynamicViewHelper.TYPE_CARD://"card":
                child = new BusinessCircleListNewPublishView(context);
                // This tag must equal the string bindEntity searches for; a child added without it
                // is never bound.
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_PUBLISH_DYNAMIC://"publish_dynamic":
                child = new BusinessCirclePublishDynamicView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_TOPIC://"topic":
                child = new BusinessCircleTopicView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_BIG_PIC://"big_pic":
                child = new BusinessCircleBigPicView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_MIDDLE_PIC://"middle_pic":
                child = new BusinessCircleMiddlePicView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_ARTICLE://"article":
                child = new BusinessCircleNewArticleView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            // No view is created, so a video entity's frame carries only the data bindEntity sets
            // on the frame itself.
            case DynamicViewHelper.TYPE_VIDEO://"video":
                break;
            case DynamicViewHelper.TYPE_VIDEO_FULL://"video_full":
                child = new BusinessCircleVideoFullView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_LEFT_PIC://"left_pic":
                child = new BusinessCircleLeftPicView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_GUIDE://"guide":
                // Only the guide frame gets padding: guideLeft on the left and topBottom at the
                // bottom, which indents the guide view inside the frame.
                frame.setPadding(guideLeft, 0, 0, topBottom);
                child = new BusinessCircleGuideView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_QA://"qa":
                child = new BusinessCircleNewQAView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_SUB_LIST://"sub_list":
                child = new BusinessCircleNewArticleListView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_REFRESH://"refresh":
                child = new BusinessCircleRefreshView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_RECOMMEND_FOLLOW://"recommend_follow":
                child = new BusinessCircleRecommendFollowView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_PROBABLY_FOLLOW://"probably_follow":
                child = new BusinessCircleProFollowView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_SEARCH_SINGLE_PIC://"search_single_pic":
                child = new BusinessCircleSearchSinglePicView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_SEARCH_MULTI_PIC://"search_multi_pic":
                child = new BusinessCircleSearchMultiPicView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_SEARCH_NO_MORE://"search_no_more":
                child = new BusinessCircleSearchNoMoreView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_FORWARD://"forward":
                child = new BusinessCircleForwardView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_LINK_IMG://"link_img":
                child = new BusinessCircleLinkImgView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_LIST_FORWARD://其他人的分享
                child = new BusinessCircleListForwardView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_FOLLOW_INFO://企业关注提醒
                child = new BusinessCircleListNewFollowInfo(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_LIVE_LIST://直播公告
                child = new BusinessCircleListNewLiveList(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_TOP_LINE_GUIDE: //头条指引
                child = new BusinessCircleTopLineGuideView(context);
                child.setTag("child");
                frame.addView(child);
                break;
            case DynamicViewHelper.TYPE_TOP_LINE_AD: //头条广告
                child = new BusinessCircleTopLineAdView(context);
                child.setTag("child");
                frame.addView(child);
                break;
        }

        // Applied to every frame, including frames with no child: full parent width, height
        // wrapping the content.
        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frame.setLayoutParams(l);
        return frame;
    }

    /**
     * Compares entity.style with known strings in order and returns the first match; entity must
     * not be null. Matching uses String.equals, so it is exact and case-sensitive: "Card" or any
     * unlisted string falls through to TYPE_EMPTY.
     */
    public static int resolveStyleType(UserBusinessCircleEntity entity) {

        // TextUtils.isEmpty treats both null and "" as empty, so a missing style never reaches the
        // equals checks below.
        if (TextUtils.isEmpty(entity.style)) {
            return DynamicViewHelper.TYPE_EMPTY;
        } else if ("card".equals(entity.style)) {

            return DynamicViewHelper.TYPE_CARD;

        } else if ("topic".equals(entity.style)) {

            return DynamicViewHelper.TYPE_TOPIC;

        } else if ("big_pic".equals(entity.style)) {

            return DynamicViewHelper.TYPE_BIG_PIC;

        } else if ("middle_pic".equals(entity.style)) {

            return DynamicViewHelper.TYPE_MIDDLE_PIC;

        } else if ("article".equals(entity.style)) {

            return DynamicViewHelper.TYPE_ARTICLE;

        } else if ("video".equals(entity.style)) {

            return DynamicViewHelper.TYPE_VIDEO;

        } else if ("video_full".equals(entity.style)) {

            return DynamicViewHelper.TYPE_VIDEO_FULL;

        } else if ("left_pic".equals(entity.style)) {

            return DynamicViewHelper.TYPE_LEFT_PIC;

        } else if ("guide".equals(entity.style)) {

            return DynamicViewHelper.TYPE_GUIDE;

        } else if ("qa".equals(entity.style)) {

            return DynamicViewHelper.TYPE_QA;

        } else if ("sub_list".equals(entity.style)) {

            return DynamicViewHelper.TYPE_SUB_LIST;

        } else if ("refresh".equals(entity.style)) {

            return DynamicViewHelper.TYPE_REFRESH;

        } else if ("recommend_follow".equals(entity.style)) {
            return DynamicViewHelper.TYPE_RECOMMEND_FOLLOW;
        } else if ("probably_follow".equals(entity.style)) {
            return DynamicViewHelper.TYPE_PROBABLY_FOLLOW;
        } else if ("search_single_pic".equals(entity.style)) {
            return DynamicViewHelper.TYPE_SEARCH_SINGLE_PIC;
        } else if ("search_multi_pic".equals(entity.style)) {
            return DynamicViewHelper.TYPE_SEARCH_MULTI_PIC;
        } else if ("search_no_more".equals(entity.style)) {
            return DynamicViewHelper.TYPE_SEARCH_NO_MORE;
        } else if ("forward".equals(entity.style)) {
            return DynamicViewHelper.TYPE_FORWARD;
        } else if ("link_img".equals(entity.style)) {
            return DynamicViewHelper.TYPE_LINK_IMG;
        } else if ("live".equals(entity.style)) {
            return DynamicViewHelper.TYPE_LIVE;
        } else if ("top_pic".equals(entity.style)) {
            return DynamicViewHelper.TYPE_TOP_PIC;
        } else if ("follow_info".equals(entity.style)) {
            return DynamicViewHelper.TYPE_FOLLOW_INFO;
        } else if ("live_list".equals(entity.style)) {
            return DynamicViewHelper.TYPE_LIVE_LIST;
        } else if ("avatar_list".equals(entity.style)) {
            return DynamicViewHelper.TYPE_AVATAR_LIST;
        } else if ("top_line_guide".equals(entity.style)) {
            return DynamicViewHelper.TYPE_TOP_LINE_GUIDE;
        } else if ("top_line_ad".equals(entity.style)) {
            return DynamicViewHelper.TYPE_TOP_LINE_AD;
        }else if ("video_live".equals(entity.style)) {
                return DynamicViewHelper.TYPE_VIDEO_LIVE;
        }else if ("video_simple".equals(entity.style)) {
            return DynamicViewHelper.TYPE_VIDEO_SIMPLE;
        } else if ("banner".equals(entity.style)) {
            return DynamicViewHelper.TYPE_BANNER;
        } else if("start_live".equals(entity.style)){
            return TYPE_START_LIVE;//直播入口样式
        } else if ("area_title".equals(entity.style)) {
            //地区标题样式
            return DynamicViewHelper.TYPE_AREA_TITLE;
        } else if ("publish_dynamic".equals(entity.style)) {
            //发布入口，
            return DynamicViewHelper.TYPE_PUBLISH_DYNAMIC;
        } else if("quote".equals(entity.style)){
            return TYPE_QUOTE;//引用转发样式
        }else if ("forward_dynamic".equals(entity.style)) {
            //分享样式
            UserBusinessCircleEntity shareEntity = entity.source_info;
            // For a share, the result depends on the shared item in source_info; a null
            // source_info leaves this branch and reaches the TYPE_EMPTY at the end.
            if (shareEntity != null){
                // Status is checked before style, so a status-0 item resolves to
                // TYPE_FORWARD_DYNAMIC whatever its style: status 0 with style "video" gives 2005,
                // while status 1 with style "video" gives TYPE_VIDEO (6).
                if (shareEntity.status == 0){
                    // 动态自主失效
                    return DynamicViewHelper.TYPE_FORWARD_DYNAMIC;
                }
                else if ("normal".equals(entity.source_info.style)){
                    //原生静态图片样式, 暂时不处理
                    return DynamicViewHelper.TYPE_EMPTY;
                }
                else if ("video".equals(entity.source_info.style)){
                    //视频样式
                    return DynamicViewHelper.TYPE_VIDEO;
                }else if("quote".equals(entity.source_info.style)){
                    // A shared item with a non-zero status and any other style, such as "card",
                    // matches none of these checks and also ends at TYPE_EMPTY.
                    return TYPE_QUOTE;//引用转发样式
                }
            }

        } else if ("feed_text".equals(entity.style)) {
            //文本样式
            return DynamicViewHelper.TYPE_FEED_TEXT;
        } else if ("feed_one_pic".equals(entity.style)) {
            //图片样式
            return DynamicViewHelper.TYPE_FEED_ONE_PIC;
        } else if ("feed_multi_pic".equals(entity.style)){
            // Gives the same 2008 as "feed_text", so code keyed on the returned int cannot tell
            // the two styles apart.
            return TYPE_FEED_TEXT;
        } else if("feed_sku_one_pic".equals(entity.style)){
            //商品带一张图片
            return DynamicViewHelper.TYPE_FEED_SKU_ONE_PIC;
        } else if("feed_sku_multi_pic".equals(entity.style)){
            //商品带多图
            return DynamicViewHelper.TYPE_FEED_SKU_MULTI_PIC;
        } else if("feed_video".equals(entity.style)){
            //动态，短视频
            return DynamicViewHelper.TYPE_FEED_VIDEO;
        } else if("feed_live".equals(entity.style)){
            //动态，直播
            return DynamicViewHelper.TYPE_FEED_LIVE;
        }else if("live_interrupt".equals(entity.style)){
            //动态，直播被打断
            return TYPE_LIVE_INTERRUPT;
        }
        // Reached for unrecognised styles and for "forward_dynamic" entities that match no inner
        // branch.
        return DynamicViewHelper.TYPE_EMPTY;
    }

}
