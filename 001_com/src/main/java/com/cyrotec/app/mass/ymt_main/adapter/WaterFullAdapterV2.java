/*
 * Turns a list of SupplyItemInSupplyListEntity items into a staggered home feed. getDataViewType
 * maps each item's toString() value to a view type, initViewHolder builds the matching custom view
 * or inflated card, and configViewHolder casts the holder back and binds the item, so these three
 * methods must agree type for type. Two card layouts are bound in detail here, and each sizes its
 * root by adding dimension resources for every part that is visible. Click handlers store the
 * clicked position, id, style and time in shared fields; reportStayIfNeeded later reads them to
 * fetch recommendation items and insert them into items after the clicked card, and
 * supplyPositions records which supplies have already triggered a fetch. WaterFullDecoration sets
 * side offsets, padding and background for header, full-span and two-column cells.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.util.MainTypeUtil;
import com.cyrotec.app.mass.ymt_main.view.BizTopic1View;
import com.cyrotec.app.mass.ymt_main.view.BizTopic2View;
import com.cyrotec.app.mass.ymt_main.view.BizTopic3View;
import com.cyrotec.app.mass.ymt_main.view.BossPurchaseVideoView;
import com.cyrotec.app.mass.ymt_main.view.CategroyHeaderView;
import com.cyrotec.app.mass.ymt_main.view.ContractCropFeedView;
import com.cyrotec.app.mass.ymt_main.view.DiamondAreaViewV3;
import com.cyrotec.app.mass.ymt_main.view.DitanFeedView;
import com.cyrotec.app.mass.ymt_main.view.FeedBannerView;
import com.cyrotec.app.mass.ymt_main.view.FeedHotTopicListView;
import com.cyrotec.app.mass.ymt_main.view.FeedHotTopicListViewV2;
import com.cyrotec.app.mass.ymt_main.view.FeedMultitypeView;
import com.cyrotec.app.mass.ymt_main.view.FeedMultitypeViewV2;
import com.cyrotec.app.mass.ymt_main.view.GuideShopCard;
import com.cyrotec.app.mass.ymt_main.view.HangQingPriceSummaryFeedView;
import com.cyrotec.app.mass.ymt_main.view.HangQingTopicNewFeedView;
import com.cyrotec.app.mass.ymt_main.view.HomeAddUploadCard;
import com.cyrotec.app.mass.ymt_main.view.HomeFeedVideoView;
import com.cyrotec.app.mass.ymt_main.view.LikeCardFeedView;
import com.cyrotec.app.mass.ymt_main.view.LocalProcurementFeedView;
import com.cyrotec.app.mass.ymt_main.view.LowPriceFeedView;
import com.cyrotec.app.mass.ymt_main.view.MicroThemeFeedView;
import com.cyrotec.app.mass.ymt_main.view.MicroTopicFeedView;
import com.cyrotec.app.mass.ymt_main.view.MicroTopicV2FeedView;
import com.cyrotec.app.mass.ymt_main.view.MicroTopicV3FeedView;
import com.cyrotec.app.mass.ymt_main.view.MicroTopicV4FeedView;
import com.cyrotec.app.mass.ymt_main.view.NearNewPuchaseStyleView;
import com.cyrotec.app.mass.ymt_main.view.NearNewStyleView;
import com.cyrotec.app.mass.ymt_main.view.NewYearGoodsFeedView;
import com.cyrotec.app.mass.ymt_main.view.OfferSheetV1FeedView;
import com.cyrotec.app.mass.ymt_main.view.OfferSheetV2FeedView;
import com.cyrotec.app.mass.ymt_main.view.SearchTipFeedView;
import com.cyrotec.app.mass.ymt_main.view.SearchTipImageFeedView;
import com.cyrotec.app.mass.ymt_main.view.SeasonalFeedView;
import com.cyrotec.app.mass.ymt_main.view.ShangxinFeedView;
import com.cyrotec.app.mass.ymt_main.view.StoryFeedView;
import com.cyrotec.app.mass.ymt_main.view.SupplyRankingFeedView;
import com.cyrotec.app.mass.ymt_main.view.SupplyTopicFeedView;
import com.cyrotec.app.mass.ymt_main.view.SupplyV3FeedView;
import com.cyrotec.app.mass.ymt_main.view.TopicAgricultureTechFeedView;
import com.cyrotec.app.mass.ymt_main.view.TopicAskPriceFeedView;
import com.cyrotec.app.mass.ymt_main.view.TopicMoneyMakingFeedView;
import com.cyrotec.app.mass.ymt_main.view.TopicVideoFeedView;
import com.cyrotec.app.mass.ymt_main.view.TopicWholesaleMarketFeedView;
import com.cyrotec.app.mass.ymt_main.view.TradeSupplyFeedView;
import com.cyrotec.app.mass.ymt_main.view.TuangouFeedView;
import com.cyrotec.app.mass.ymt_main.view.VoteFeedView;
import com.cyrotec.app.mass.ymt_main.view.VoteResultFeedView;
import com.cyrotec.app.mass.ymt_main.view.WolaicaiVsFeedView;
import com.cyrotec.app.mass.ymt_main.view.WolaixiaoFeedView;
import com.cyrotec.app.mass.ymt_main.view.ZhuanQianFeedView;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SearchDataPush;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.TextViewLinesUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BussinessTagImageView;
import com.cyrotec.app.plugin.common.view.HomeFeedVideoViewV2;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.torbedor.we.x2c.X2C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Extends BaseWaterFullRecyclerViewAdapter. The items list, context, headerView and emptyView used
 * throughout are not declared in this class, so they come from the base adapter, and getItem and
 * the base getDataViewType come from there as well.
 */
@NBSInstrumented
public class WaterFullAdapterV2 extends BaseWaterFullRecyclerViewAdapter {
    /**
     * Passed to the feed views that accept it and to the long-press mask. It is null until
     * setItemRemoveListener is called, and those callees then receive null.
     */
    @Nullable
    private ItemRemoveListener itemRemoveListener;


    /**
     * Changes nothing unless the view's current layout params are MarginLayoutParams. If the
     * params are null or of any other type, the instanceof test fails and no layout is requested.
     * When the test passes, requestLayout makes the new margins take effect on the next layout
     * pass.
     */
    public static void setViewMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.requestLayout();
        }
    }


    /**
     * Read only by WaterFullDecoration. When it is true, the last adapter position gets an extra
     * px_72 bottom offset so that the final card sits above whatever covers the bottom of the
     * list.
     */
    private boolean hasBottomPadding;//是否有底部padding

    /**
     * Passes the context and layout manager straight to the base adapter. This class adds no setup
     * of its own; header counts and click state start at their field defaults.
     */
    public WaterFullAdapterV2(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    public void setHasBottomPadding(boolean hasBottomPadding) {
        this.hasBottomPadding = hasBottomPadding;
    }

    /**
     * 自首页供应列表
     */
    protected static final String STYLE_SUPPLY_V2 = "supplyV2";
    /**
     * Compared with the item's toString() in getDataViewType and bound as SupplyV3FeedView. The
     * click callback for that view records this card as the last click for the stay check, using
     * supply_id.
     */
    protected static final String STYLE_SUPPLY_V3 = "supplyV3";
    /**
     * 视频
     */
    protected static final String STYLE_VIDEO = "video";
    /**
     * 视频V2
     */
    protected static final String STYLE_VIDEO_V2 = "videoV2";
    /**
     * 视频V3
     */
    protected static final String STYLE_VIDEO_V3 = "videoV3";
    /**
     * 视频V4
     */
    protected static final String STYLE_VIDEO_V4 = "videoV4";
    /**
     * 视频V5
     */
    protected static final String STYLE_VIDEO_V5 = "videoV5";
    /**
     * 细分点击
     */
    protected static final String STYLE_SEARCH_TIP = "search_tip";
    /**
     * 细分点击
     */
    protected static final String STYLE_SEARCH_TIP_IMAGE = "search_tip_image";
    /**
     * 话题
     */
    protected static final String STYLE_SUPPLY_TOPIC = "supply_topic";
    /**
     * 限时活动
     */
    protected static final String STYLE_SUPPLY_ACT = "supply_act";
    /**
     * 求购活动
     */
    protected static final String STYLE_PURCHASE_ACT = "purchase_act";
    /**
     * 首页视频活动
     */
    protected static final String STYLE_VIDEO_ACT = "video_act";
    /**
     * 推荐理由
     */
    protected static final String STYLE_COMMENT = "comment";
    /**
     * 物流活动
     */
    protected static final String STYLE_ORDER_ACT = "order_act";
    /**
     * 本地订单
     */
    protected static final String STYLE_LOCAL_ORDER = "local_order";
    /**
     * 速卖棒/速采棒分享（右侧滑动）
     */
    protected static final String STYLE_UPLOAD_CARD = "upload_card";
    /**
     * Bound as GuideShopCard. The rank_topic style below is a separate view type and uses
     * SupplyRankingFeedView.
     */
    protected static final String STYLE_RANKING = "ranking";
    /**
     * 广告Banner
     */
    protected static final String STYLE_BANNER = "banner";

    /**
     * 商圈排行榜
     */
    protected static final String STYLE_RANK_TOPIC = "rank_topic";


    /**
     * 供采通
     */
    protected static final String STYLE_TRADE_SUPPLY = "trade_supply";
    /**
     * Bound as BizTopic1View. biz_topic2 and biz_topic3 each have their own view class and view
     * type, and all three receive the item and its position.
     */
    protected static final String STYLE_BIZ_TOPIC1 = "biz_topic1";

    /**
     * 微交易主题
     */
    protected static final String STYLE_MICRO_TOPIC = "micro_topic";

    protected static final String STYLE_BIZ_TOPIC2 = "biz_topic2";
    /**
     * 万年历
     */

    public static final String STYLE_SEASONAL = "seasonal";

    /**
     * 微交易主题生意群
     */
    public static final String STYLE_FEED_MICRO_TOPIC = "feed_micro_topic";


    /**
     * Rendered by FeedHotTopicListView. hot_topic_list_v2 maps to a different type and uses
     * FeedHotTopicListViewV2.
     */
    protected static final String STYLE_HOT_TOPIC_LIST = "hot_topic_list";
    protected static final String STYLE_BIZ_TOPIC3 = "biz_topic3";
    /**
     * 农业技术2
     */
    public static final String STYLE_FEED_TOPIC_AGRICULTURE_TECH = "feed_topic_agriculture_tech";
    /**
     * 对接场景1
     */
    protected static final String STYLE_OFFER_SHEET_1 = "offer_sheet_1";
    /**
     * 对接场景2
     */
    protected static final String STYLE_OFFER_SHEET_2 = "offer_sheet_2";

    /**
     * 微交易2.0主题样式
     */
    public static final String STYLE_FMT_V2 = "fmt_v2";
    /**
     * 微交易3.0主题样式
     */
    public static final String STYLE_FMT_V3 = "fmt_v3";
    /**
     * 微交易4.0主题样式
     */
    public static final String STYLE_FMT_V4 = "fmt_v4";


    /**
     * Rendered by TopicVideoFeedView. Its click callback only passes through the instrumentation
     * and leaves the click state untouched, so it does not lead to a recommendation fetch.
     */
    protected static final String STYLE_VIDEO_V6 = "videoV6";
    /**
     * 类目搜索提示
     */
    public static final String STYLE_CATEGORY_SEARCH_TIPS = "category_search_tips";
    /**
     * Full-span header built directly in initViewHolder. WaterFullDecoration gives
     * DiamondAreaViewV3 rows no left offset, unlike other full-span rows.
     */
    public static final String STYLE_DIAMOND_AREA_VIEW = "diamond_area_view";

    /**
     * Rendered by TopicWholesaleMarketFeedView. Its click records topic_id, not supply_id, as the
     * clicked id.
     */
    public static final String STYLE_FMT_V6 = "fmt_v6";

    /**
     * 最佳拍档 - 话题（上） - 问价
     */
    public static final String STYLE_ASK_PRICE = "ask_price";

    /**
     * 赚钱分享
     */
    public static final String STYLE_MONEY_MAKING = "money_making";

    /**
     * 最佳拍档 - 话题（上）- 合约主/合约草
     */
    public static final String STYLE_CONTRACT_CROP_1 = "contract_crop_1";
    /**
     * 最佳拍档 -  话题（上） -（合约草）
     */
    public static final String STYLE_CONTRACT_CROP_2 = "contract_crop_2";

    /**
     * 年货
     */
    public static final String STYLE_NEW_YEAR_GOODS_1 = "new_year_goods_1";
    /**
     * Shares VIEW_TYPE_NEW_YEAR_GOODS with new_year_goods_1, so both strings bind to
     * NewYearGoodsFeedView through the same setUpView call.
     */
    public static final String STYLE_NEW_YEAR_GOODS_2 = "new_year_goods_2";

    /**
     * 本地好采购
     */
    public static final String STYLE_LOCAL_PROCUREMENT = "local_procurement";


    /**
     * 照片背后的故事
     */
    public static final String STYLE_STORY = "story";

    /**
     * 我卖菜你点菜
     */
    public static final String STYLE_WOLAIXIAO = "wolaixiao";

    /**
     * 低价我知道
     */
    public static final String STYLE_LOW_PRICE_V3 = "low_price_v3";

    /**
     * 上市啦
     */
    public static final String STYLE_SHANGSHI_V3 = "shangshi_v3";

    /**
     * 行情变变变
     */
    public static final String STYLE_PRICE_QUOTES_V3 = "price_quotes_v3";

    /**
     * 我要采购我做主
     */
    public static final String STYLE_CAIGOU_V3 = "caigou_v3";

    /**
     * 网红我来这里等你
     */
    public static final String STYLE_STREET_VENDOR_V3 = "street_vendor_v3";

    /**
     * BOSS就像你
     */
    public static final String STYLE_XIAOJIAN_V3 = "xiaojian_v3";

    /**
     * 团购
     */
    public static final String STYLE_GROUP_BUY_V3 = "group_buy_v3";

    public static final String STYLE_HOT_TOPIC_LIST_V2 = "hot_topic_list_v2";

    /**
     * 投票
     */
    protected static final String STYLE_VOTE = "vote";

    /**
     * 沃莱采vs柳条柜
     */
    protected static final String STYLE_WOLAICAI_LOC = "wolaicai_loc";

    /**
     * 投票结果
     */
    protected static final String STYLE_VOTE_RESULTS = "vote_results";

    /**
     * Rendered by ZhuanQianFeedView. This adapter passes it only the item, with no click callback.
     */
    protected static final String STYLE_ZHUANQIAN = "zhuanqian";

    /**
     * Rendered by HangQingPriceSummaryFeedView. Its click callback records topic_id as the clicked
     * id.
     */
    protected static final String STYLE_HANGQING_TOPIC = "hangqing_topic";

    /**
     * Rendered by HangQingTopicNewFeedView. Its click callback also records topic_id.
     */
    protected static final String STYLE_HANGQING_TOPIC_V2 = "hangqing_topic_v2";

    /**
     * 类目搜索提示头部
     */
    protected static final int VIEW_TYPE_CATEGORY_HEADER = 4097;

    /**
     * 金刚区头部
     */
    protected static final int VIEW_TYPE_DIAMOND_AREA = 4098;

    /**
     * 自首页供应列表
     */
    protected static final int VIEW_TYPE_SUPPLY_V2 = 1;

    /**
     * 视频
     */
    protected static final int VIEW_TYPE_VIDEO = 2;

    /**
     * 视频V2
     */
    protected static final int VIEW_TYPE_VIDEO_V2 = 3;

    /**
     * 视频V3
     */
    protected static final int VIEW_TYPE_VIDEO_V3 = 4;
    /**
     * 细分点击
     */
    protected static final int VIEW_TYPE_SEARCH_TIP = 5;
    /**
     * 细分点击
     */
    protected static final int VIEW_TYPE_SEARCH_TIP_IMAGE = 6;
    /**
     * 话题
     */
    protected static final int VIEW_TYPE_SUPPLY_TOPIC = 7;
    /**
     * 话题新
     */
    protected static final int VIEW_TYPE_BIZ_TOPIC1 = 8;

    /**
     * 赚钱分享
     */
    public static final int VIEW_TYPE_MONEY_MAKING = 38;

    /**
     * 本地好采购
     */
    public static final int VIEW_TYPE_LOCAL_PROCUREMENT = 39;

    /**
     * 年货
     */

    public static final int VIEW_TYPE_NEW_YEAR_GOODS = 40;

    /**
     * 我卖菜你点菜
     */

    public static final int VIEW_TYPE_WOLAIXIAO = 41;

    /**
     * 万年历
     */

    public static final int VIEW_TYPE_SEASONAL = 42;

    /**
     * 照片背后的故事
     */
    public static final int VIEW_TYPE_STORY = 43;


    /**
     * 低价我知道
     */
    public static final int VIEW_TYPE_LOW_PRICE = 44;

    /**
     * 上市啦
     */
    public static final int VIEW_TYPE_SHANGSHI = 45;

    /**
     * 行情变变变
     */
    public static final int VIEW_TYPE_PRICE_QUOTES = 46;

    /**
     * 我要采购我做主
     */
    public static final int VIEW_TYPE_CAIGOU = 47;

    /**
     * 网红我来这里等你
     */
    public static final int VIEW_TYPE_STREET_VENDOR = 48;

    /**
     * BOSS就像你
     */
    public static final int VIEW_TYPE_XIAOJIAN = 50;

    /**
     * 团购
     */
    public static final int VIEW_TYPE_GROUP_BUY = 49;

    /**
     * View type numbers only need to be distinct. The constants in this class use each of 1
     * through 58 exactly once, plus 4097 and 4098 for the two headers, and the order in which they
     * are declared does not matter.
     */
    public static final int VIEW_TYPE_HOT_TOPIC_LIST_V2 = 51;

    /**
     * 投票
     */
    public static final int VIEW_TYPE_VOTE = 52;

    /**
     * 投票结果
     */
    public static final int VIEW_TYPE_VOTE_RESULTS = 53;

    /**
     * 沃莱采vs柳条柜
     */
    public static final int VIEW_TYPE_WOLAICAI_LOC = 54;

    public static final int VIEW_TYPE_ZHUANQIAN = 55;

    public static final int VIEW_TYPE_HANGQING_TOPIC = 56;

    public static final int VIEW_TYPE_HANGQING_TOPIC_V2 = 57;

    protected static final int VIEW_TYPE_BIZ_TOPIC2 = 9;
    protected static final int VIEW_TYPE_BIZ_TOPIC3 = 10;

    /**
     * 视频V4
     */
    protected static final int VIEW_TYPE_VIDEO_V4 = 11;

    /**
     * 限时活动
     */
    protected static final int VIEW_TYPE_SUPPLY_ACT = 12;
    /**
     * 物流活动
     */
    protected static final int VIEW_TYPE_ORDER_ACT = 13;
    /**
     * 求购活动
     */
    protected static final int VIEW_TYPE_PURCHASE_ACT = 14;
    /**
     * local_order and video_act share NearNewStyleView with supply_act and order_act, and all four
     * use the same setUpView call. Only purchase_act uses NearNewPuchaseStyleView.
     */
    protected static final int VIEW_TYPE_LOCAL_ORDER = 15;
    protected static final int VIEW_TYPE_VIDEO_ACT = 16;
    /**
     * 速卖棒/速采棒分享（右侧滑动）
     */
    protected static final int VIEW_TYPE_UPLOAD_CARD = 17;
    protected static final int VIEW_TYPE_RANKING = 18;
    /**
     * Rendered by BossPurchaseVideoView. Its setUpView takes no position argument.
     */
    protected static final int VIEW_TYPE_VIDEO_V5 = 19;
    /**
     * 推荐理由
     */
    protected static final int VIEW_TYPE_COMMENT = 20;
    /**
     * 广告banner
     */
    protected static final int VIEW_TYPE_BANNER = 21;
    /**
     * Rendered by SupplyV3FeedView. This is a different view from the SupplyViewHolderV2 card used
     * for VIEW_TYPE_SUPPLY_V2.
     */
    protected static final int VIEW_TYPE_SUPPLY_V3 = 22;
    /**
     * 排行榜
     */
    protected static final int VIEW_TYPE_RANK_TOPIC = 23;
    /**
     * 供采通
     */
    protected static final int VIEW_TYPE_TRADE_SUPPLY = 24;

    /**
     * micro_topic binds MicroThemeFeedView with a click that records supply_id. feed_micro_topic
     * binds MicroTopicFeedView with no callback from this adapter.
     */
    protected static final int VIEW_TYPE_MICRO_TOPIC = 25;
    protected static final int VIEW_TYPE_FEED_MICRO_TOPIC = 26;
    /**
     * 榜单
     */
    protected static final int VIEW_TYPE_HOT_TOPIC_LIST = 27;
    /**
     * 对接场景1
     */
    protected static final int VIEW_TYPE_OFFER_SHEET_1 = 31;
    /**
     * 对接场景2
     */
    protected static final int VIEW_TYPE_OFFER_SHEET_2 = 32;
    /**
     * 微交易2.0主题样式
     */
    protected static final int VIEW_TYPE_FMT_V2 = 28;
    /**
     * 微交易3.0主题样式
     */
    protected static final int VIEW_TYPE_FMT_V3 = 29;
    /**
     * 微交易4.0主题样式
     */
    protected static final int VIEW_TYPE_FMT_V4 = 30;
    /**
     * 农业技术2
     */
    public static final int VIEW_TYPE_AGRICULTURE_TECH = 33;

    /**
     * fmt_v6 maps here. VIEW_TYPE_VIDEO_V6 below is 58, because the values just after 34 are taken
     * by the contract_crop and ask_price types.
     */
    public static final int VIEW_TYPE_FMT_V6 = 34;
    /**
     * 视频V6
     */

    public static final int VIEW_TYPE_VIDEO_V6 = 58;

    /**
     * 最佳拍档 - 话题（上）- 合约主/合约草
     */
    public static final int VIEW_TYPE_CONTRACT_CROP_1 = 35;
    /**
     * 最佳拍档 -  话题（上） -（合约草）
     */
    public static final int VIEW_TYPE_CONTRACT_CROP_2 = 36;

    /**
     * 最佳拍档 - 话题（上） - 问价
     */
    public static final int VIEW_TYPE_ASK_PRICE = 37;

    /**
     * 根据样式返回ViewType，如 有多个ViewType，按需加block
     */
    @Override
    protected int getDataViewType(int position) {
        // Unchecked cast. Every element of items must be a SupplyItemInSupplyListEntity, or this
        // throws ClassCastException for that position.
        SupplyItemInSupplyListEntity supplyItemInSupplyListEntity = (SupplyItemInSupplyListEntity) items.get(position);
        // Runs on every call. configViewHolder asks for the type once per else-if it tests, so one
        // bind can send the same item through uploadStyleData several times.
        SearchDataPush.uploadStyleData(supplyItemInSupplyListEntity);
        // Compares toString(), not the style field, against each constant, and the first match
        // wins. Example: an item whose toString() is "fmt_v3" fails every earlier test and returns
        // 29.
        if (STYLE_CATEGORY_SEARCH_TIPS.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_CATEGORY_HEADER;
        } else if (STYLE_DIAMOND_AREA_VIEW.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_DIAMOND_AREA;
        } else if (STYLE_SUPPLY_V2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_SUPPLY_V2;
        } else if (STYLE_VIDEO.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VIDEO;
        } else if (STYLE_VIDEO_V2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VIDEO_V2;
        } else if (STYLE_VIDEO_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VIDEO_V3;
        } else if (STYLE_SEARCH_TIP.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_SEARCH_TIP;
        } else if (STYLE_SEARCH_TIP_IMAGE.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_SEARCH_TIP_IMAGE;
        } else if (STYLE_SUPPLY_TOPIC.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_SUPPLY_TOPIC;
        } else if (STYLE_BIZ_TOPIC1.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_BIZ_TOPIC1;
        } else if (STYLE_BIZ_TOPIC2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_BIZ_TOPIC2;
        } else if (STYLE_BIZ_TOPIC3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_BIZ_TOPIC3;
        } else if (STYLE_VIDEO_V4.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VIDEO_V4;
        } else if (STYLE_SUPPLY_ACT.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_SUPPLY_ACT;
        } else if (STYLE_ORDER_ACT.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_ORDER_ACT;
        } else if (STYLE_PURCHASE_ACT.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_PURCHASE_ACT;
        } else if (STYLE_LOCAL_ORDER.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_LOCAL_ORDER;
        } else if (STYLE_VIDEO_ACT.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VIDEO_ACT;
        } else if (STYLE_UPLOAD_CARD.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_UPLOAD_CARD;
        } else if (STYLE_RANKING.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_RANKING;
        } else if (STYLE_VIDEO_V5.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VIDEO_V5;
        } else if (STYLE_COMMENT.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_COMMENT;
        } else if (STYLE_BANNER.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_BANNER;
        } else if (STYLE_SUPPLY_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_SUPPLY_V3;
        } else if (STYLE_RANK_TOPIC.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_RANK_TOPIC;
        } else if (STYLE_TRADE_SUPPLY.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_TRADE_SUPPLY;
        } else if (STYLE_MICRO_TOPIC.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_MICRO_TOPIC;
        } else if (STYLE_FEED_MICRO_TOPIC.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_FEED_MICRO_TOPIC;
        } else if (STYLE_HOT_TOPIC_LIST.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_HOT_TOPIC_LIST;
        } else if (STYLE_OFFER_SHEET_1.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_OFFER_SHEET_1;
        } else if (STYLE_OFFER_SHEET_2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_OFFER_SHEET_2;
        } else if (STYLE_FMT_V2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_FMT_V2;
        } else if (STYLE_FMT_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_FMT_V3;
        } else if (STYLE_FMT_V4.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_FMT_V4;
        } else if (STYLE_FMT_V6.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_FMT_V6;
        } else if (STYLE_FEED_TOPIC_AGRICULTURE_TECH.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_AGRICULTURE_TECH;
        } else if (STYLE_CONTRACT_CROP_1.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_CONTRACT_CROP_1;
        } else if (STYLE_CONTRACT_CROP_2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_CONTRACT_CROP_2;
        } else if (STYLE_ASK_PRICE.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_ASK_PRICE;
        } else if (STYLE_MONEY_MAKING.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_MONEY_MAKING;
        } else if (STYLE_NEW_YEAR_GOODS_1.equals(supplyItemInSupplyListEntity.toString()) || STYLE_NEW_YEAR_GOODS_2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_NEW_YEAR_GOODS;
        } else if (STYLE_LOCAL_PROCUREMENT.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_LOCAL_PROCUREMENT;
        } else if (STYLE_SEASONAL.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_SEASONAL;
        } else if (STYLE_WOLAIXIAO.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_WOLAIXIAO;
        } else if (STYLE_STORY.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_STORY;
        } else if (STYLE_LOW_PRICE_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_LOW_PRICE;
        } else if (STYLE_SHANGSHI_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_SHANGSHI;
        } else if (STYLE_PRICE_QUOTES_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_PRICE_QUOTES;
        } else if (STYLE_CAIGOU_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_CAIGOU;
        } else if (STYLE_STREET_VENDOR_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_STREET_VENDOR;
        } else if (STYLE_GROUP_BUY_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_GROUP_BUY;
        }  else if (STYLE_XIAOJIAN_V3.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_XIAOJIAN;
        } else if (STYLE_HOT_TOPIC_LIST_V2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_HOT_TOPIC_LIST_V2;
        } else if (STYLE_VOTE.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VOTE;
        } else if (STYLE_VOTE_RESULTS.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VOTE_RESULTS;
        }else if (STYLE_WOLAICAI_LOC.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_WOLAICAI_LOC;
        } else if (STYLE_ZHUANQIAN.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_ZHUANQIAN;
        } else if (STYLE_HANGQING_TOPIC.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_HANGQING_TOPIC;
        } else if (STYLE_HANGQING_TOPIC_V2.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_HANGQING_TOPIC_V2;
        } else if (STYLE_VIDEO_V6.equals(supplyItemInSupplyListEntity.toString())) {
            return VIEW_TYPE_VIDEO_V6;
        }
        // Reached when nothing above matches. initViewHolder and configViewHolder treat whatever
        // value the base returns as the default SupplyViewHolder card, as long as it equals none
        // of the types tested above.
        return super.getDataViewType(position);
    }

    @Override
    protected int getDataViewTypeCount() {
        return 2;
    }

    // 设置item间的间隔
    public RecyclerView.ItemDecoration getItemDecoration(final int spacing) {
        // Each call creates a new decoration. RecyclerView adds together the offsets of every
        // decoration attached to it, so adding more than one of these would widen the gaps.
        return new WaterFullDecoration(spacing);
    }

    /**
     * Non-static inner class, so it can read headerView, context and hasBottomPadding from the
     * adapter. Besides setting offsets, it clears each cell's padding and sets the same background
     * color resource in every branch, so those view properties are overwritten on every offset
     * pass.
     */
    public class WaterFullDecoration extends RecyclerView.ItemDecoration {
        /**
         * Outer horizontal gap in pixels. It goes on the left of full-span rows, on the left of
         * even-span cells and on the right of odd-span cells.
         */
        private int spacing; // 传入间距用于计算

        public WaterFullDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent
                , RecyclerView.State state) {
            // Left and right are cleared first, so a branch that sets only one side leaves the
            // other side at zero.
            outRect.left = 0;
            outRect.right = 0;

            // Only staggered-grid cells get offsets, padding and background. Under any other
            // layout manager, only the two zeroed sides above apply.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {

                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view
                        .getLayoutParams();


                // The right side of the test is 1 whenever a header exists, so only adapter
                // position 0 passes. RecyclerView.NO_POSITION (-1), returned for a view that is no
                // longer in the adapter, also passes.
                if (headerView != null && parent.getChildAdapterPosition(view) < (headerView != null ? 1 : 0)) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = 0;
                    } else if (parent.getChildAdapterPosition(view) == 1) {
                        outRect.top = 0;
                    }

                    outRect.left = 0;
                    outRect.right = 0;
                    // The header cell gets no padding and no side offsets, so it spans the full
                    // width.
                    view.setPadding(0, 0, 0, 0);
                    view.setBackgroundColor(context.getResources().getColor(2131100171));
                } else if (lp.isFullSpan()) {//需要整行的

                    // DiamondAreaViewV3 rows sit flush on the left. Other rows where lp.isFullSpan() is
                    // true get spacing on the left only.
                    if (view instanceof DiamondAreaViewV3) {
                        outRect.left = 0;
                    } else {
                        outRect.left = spacing;
                    }

                    // Full-span rows never get a right offset, whatever their left offset is.
                    outRect.right = 0;
                    view.setPadding(0, 0, 0, 0);

                    view.setBackgroundColor(context.getResources().getColor(2131100171));
                } else {
                    // An even lp.getSpanIndex() gets spacing on the outer left and px_9 toward the middle.
                    // Odd values mirror this, so two side-by-side cards are 2 × px_9 apart.
                    if (lp.getSpanIndex() % 2 == 0) {
                        outRect.left = spacing;
                        outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px_9);
                        //左侧
                        view.setPadding(0, 0, 0, 0);
                        view.setBackgroundColor(context.getResources().getColor(2131100171));
                    } else {
                        //右边
                        outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px_9);
                        outRect.right = spacing;
                        view.setPadding(0, 0, 0, 0);
                        view.setBackgroundColor(context.getResources().getColor(2131100171));
                    }
                }

                // Applies on top of the side offsets above. Example: with 20 items, only position
                // 19 gets the px_72 bottom offset, and only while hasBottomPadding is true and an
                // adapter is attached.
                if (hasBottomPadding && parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.px_72);
                }
            }
        }
    }

    /**
     * Plain holder for the custom feed views. configViewHolder reaches the view through itemView
     * and casts it according to the view type.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the category and diamond-area header views. It is public but otherwise adds nothing to
     * RecyclerView.ViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holder for the default card inflated at the end of initViewHolder. Its fields are looked up
     * once per inflation and reused each time the holder is recycled.
     */
    private class SupplyViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout cardLayout; //卡片容器
        public AdvertFrameLayout advertLayout; //广告布局
        public ImageView coverImage; //封面图
        public TextView titleText; //文本
        public TextView priceText; //价格
        public TextView activityText; //价格活动
        public BussinessTagImageView functionTagView; //功能标签
        public ImageView topTagIcon; //左上图标
        public TextView topTagText; //左上文字
        public TextView couponText; //优惠券图标
        public TextView couponEndText; //优惠券文字
        public TextView sellerNameText;//卖家名称
        public TextView promotionText; // 促销名称
        public LinearLayout couponLayout;//优惠券容器
        public LinearLayout priceLayout;//价格
        public ImageView sellerTagIcon;//商家标签

        public TextView unitText;//计量单位
        public TextView rankingNameText;//新基建排名
        public TextView rankingNumText;//新基建金额
        public LinearLayout rankingLayout;


        /**
         * findViewById returns null when the layout lacks an id. configViewHolder uses these
         * fields without null checks, so the inflated layout must contain every id looked up here.
         */
        public SupplyViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            cardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_card_layout);
            advertLayout = (AdvertFrameLayout) rootView.findViewById(R.id.advert_frame_layout);
            coverImage = (ImageView) rootView.findViewById(R.id.iv_cover_image);
            titleText = (TextView) rootView.findViewById(R.id.tv_title);
            priceText = (TextView) rootView.findViewById(R.id.tv_price);
            activityText = (TextView) rootView.findViewById(R.id.tv_activity_text);
            functionTagView = (BussinessTagImageView) rootView.findViewById(R.id.fl_bussiness_tag);
            topTagIcon = (ImageView) rootView.findViewById(R.id.iv_function_top_tag);
            topTagText = (TextView) rootView.findViewById(R.id.tv_function_top_tag);
            couponText = (TextView) rootView.findViewById(R.id.tv_coupon);
            couponEndText = (TextView) rootView.findViewById(R.id.tv_coupon_end);
            sellerNameText = (TextView) rootView.findViewById(R.id.tv_seller_name);
            promotionText = (TextView) rootView.findViewById(R.id.tv_promotion);
            couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_coupon);
            priceLayout = (LinearLayout) rootView.findViewById(R.id.ll_price);
            sellerTagIcon = (ImageView) rootView.findViewById(R.id.iv_seller_org_tag);
            unitText = (TextView) rootView.findViewById(R.id.tv_unit_text);
            rankingNameText = (TextView) rootView.findViewById(R.id.tv_new_infrastructure_name);
            rankingNumText = (TextView) rootView.findViewById(R.id.tv_new_infrastructure_num);
            rankingLayout = (LinearLayout) rootView.findViewById(R.id.ranking_layout);
        }
    }

    /**
     * Holder for the supply_v2 card. Compared with SupplyViewHolder it adds promotion tag images,
     * a subtitle and the recommendation-reason row.
     */
    private class SupplyViewHolderV2 extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout cardLayout; //卡片容器
        public AdvertFrameLayout advertLayout; //广告布局
        public ImageView coverImage; //封面图
        public TextView titleText; //文本
        public LinearLayout promotionTagsLayout; //促销标签
        public TextView subTextView;
        public TextView priceText;//价格
        public TextView unitText;//计量单位
        public TextView activityText; //价格活动
        public View recReasonRow;//推荐理由
        public LinearLayout recReasonLayout;//推荐理由
        private TextView recReasonText;//推荐理由
        private TextView recReason2Text;//推荐理由2
        private TextView rankingNameText;//新基建排名
        private TextView rankingNumText;//新基建金额
        private LinearLayout rankingLayout;
        public View priceLayout;

        /**
         * Uses the same lookup pattern as SupplyViewHolder, against the ids of the supply_v2
         * layout inflated in initViewHolder.
         */
        public SupplyViewHolderV2(View view) {
            super(view);
            rootView = view;
            cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card_layout);
            advertLayout = (AdvertFrameLayout) view.findViewById(R.id.advert_frame_layout);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover_image);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            promotionTagsLayout = (LinearLayout) view.findViewById(R.id.ll_promotion_tags);
            subTextView = (TextView) view.findViewById(R.id.tv_subtitle);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            unitText = (TextView) view.findViewById(R.id.tv_unit_text);
            activityText = (TextView) view.findViewById(R.id.tv_activity_text);
            recReasonRow = view.findViewById(R.id.view_rec_use_row);
            recReasonLayout = (LinearLayout) view.findViewById(R.id.ll_rec_reasons);
            recReasonText = (TextView) view.findViewById(R.id.tv_rec_reason1);
            recReason2Text = (TextView) view.findViewById(R.id.tv_rec_reason2);
            rankingNameText = (TextView) view.findViewById(R.id.tv_new_infrastructure_name);
            rankingNumText = (TextView) view.findViewById(R.id.tv_new_infrastructure_num);
            rankingLayout = (LinearLayout) view.findViewById(R.id.ranking_layout);
            priceLayout = view.findViewById(R.id.ll_price);
        }
    }

    /**
     * Stores time, position, supply_id and style, which reportStayIfNeeded checks later, then
     * opens targetUrl. The fields are set before the jump, and the instrumentation enter and exit
     * calls bracket the whole handler.
     */
    private void onCardJumpClick(int position, SupplyItemInSupplyListEntity entity, String targetUrl, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = entity.supply_id;
        clickStyle = entity.style;
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the long-press mask over the advert layout for every style except "img". It returns
     * true in every case, so the long press is consumed and the card's click does not also fire.
     */
    private boolean onItemLongClick(SupplyItemInSupplyListEntity supplyInfo, SupplyViewHolderV2 viewHolder, View view) {
        if (!"img".equals(supplyInfo.style)) {
            ItemLongClickMaskHelper.getInstance().show(context, viewHolder.advertLayout, supplyInfo, itemRemoveListener);
        }
        return true;
    }

    /**
     * Same steps as onCardJumpClick, used by the default SupplyViewHolder card.
     */
    private void onCardJumpClickLegacy(int position, SupplyItemInSupplyListEntity entity, String targetUrl, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = entity.supply_id;
        clickStyle = entity.style;
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Same as onItemLongClick, but takes the default card's holder. The mask reads
     * itemRemoveListener when it opens, so a listener set after binding is still used.
     */
    private boolean onItemLongClickLegacy(SupplyItemInSupplyListEntity supplyInfo, SupplyViewHolder viewHolder, View view) {
        if (!"img".equals(supplyInfo.style)) {
            ItemLongClickMaskHelper.getInstance().show(context, viewHolder.advertLayout, supplyInfo, itemRemoveListener);
        }
        return true;
    }

    /**
     * Records click state only and does not navigate. A later reportStayIfNeeded call can then
     * fetch recommendations keyed by supply_id.
     */
    private void onSupplyClickTrack(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.supply_id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Same as onSupplyClickTrack; it is the callback given to MicroThemeFeedView.
     */
    private void onSupplyClickTrackAlt(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.supply_id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Records id rather than supply_id. For offer_sheet_1 cards, the id field therefore becomes
     * the key in supplyPositions and the id sent with the recommendation request.
     */
    private void onIdClickTrack(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Records topic_id as the clicked id and is used for fmt_v2 cards. The Alt variants below do
     * the same for fmt_v3, fmt_v4, fmt_v6, hangqing_topic and hangqing_topic_v2.
     */
    private void onTopicClickTrack(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.topic_id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onTopicClickTrackAlt(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.topic_id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onTopicClickTrackAlt2(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.topic_id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onTopicClickTrackAlt3(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.topic_id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onTopicClickTrackAlt4(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.topic_id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onTopicClickTrackAlt5(int position, SupplyItemInSupplyListEntity supplyInfo, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        clickTime = System.currentTimeMillis();
        clickPosition = position;
        clickSupplyId = supplyInfo.topic_id;
        clickStyle = supplyInfo.style;
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Counts recorded entries whose stored position is null or lower than the new position, then
     * stores supplyId at that position. The count tells fetchSupplyWords how many earlier
     * insertions lie before this one. Example: with {11→5, 22→12} and position 9, only 5 is below
     * 9, so the count is 1 and supply 33 is stored at 9. If supplyId is already a key, its old
     * position is replaced after the count.
     */
    private Integer recordAndCount(final long position, long supplyId, String tag) {
        if (supplyPositions == null) {
            supplyPositions = new HashMap<>();
        }
        // Boxed Integer, because the value passes through the Observable in
        // scheduleSupplyWordFetch.
        Integer sameCount = 0;
        for (Long l : supplyPositions.keySet()) {
            Long pos = supplyPositions.get(l);
            if (pos == null || pos < position) {
                sameCount += 1;
            } else {
                supplyPositions.put(l, pos);
            }
        }
        // This entry is what later makes reportStayIfNeeded skip the same supply, whether or not
        // the request returns anything.
        supplyPositions.put(supplyId, position);
        return sameCount;
    }

    /**
     * Requests recommendation items for the clicked supply and, when the result is not empty,
     * inserts them into items at position. Both positions sent are reduced by the header counts;
     * the second is also reduced by the earlier insertions and by one more. Example: position 9,
     * one category header, one diamond header and sameCount 2 send 7 and 4. clickStyle is read
     * when the request is built.
     */
    private void fetchSupplyWords(final long supplyId, final long position, Integer sameCount) {
        API.fetchInPage(new MainPageApi.SupplyWordRequest(supplyId, position - categoryHeaderCount - diamondHeaderCount, position - sameCount - categoryHeaderCount - diamondHeaderCount - 1, clickStyle), new APICallback<MainPageApi.SupplyWordResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, MainPageApi.SupplyWordResponse response) {
                // 添加推荐词汇
                if (response != null && !ListUtil.isEmpty(response.result)) {
                    // Checked when the response arrives, because the list may have been replaced
                    // while the request was in flight.
                    if (items != null) {
                        // The insert index comes from the click. It must still lie between 0 and
                        // items.size() at this point, or List.addAll throws
                        // IndexOutOfBoundsException.
                        items.addAll((int) position, response.result);
                        // Clearing the click state here sets clickTime to 0, so reportStayIfNeeded
                        // does not fire again for this click.
                        resetClickState();
                        // Tells RecyclerView exactly where the new block went, so the existing
                        // cards move down instead of the whole list being rebound.
                        notifyItemRangeInserted((int) position, response.result.size());
                        // Rebinds every item after the inserted block, because their click
                        // listeners captured positions that have now shifted. Example: 20 items
                        // with 3 inserted at 9 become 23 items, and positions 12 through 22 (11
                        // items) are marked changed.
                        if (position != items.size()) {
                            notifyItemRangeChanged((int) position + response.result.size(), (int) (items.size() - (position + response.result.size())));
                        }
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * A clickTime of 0 is the "no pending click" marker that reportStayIfNeeded tests. Clearing
     * the other fields keeps stale ids and styles out of the next request.
     */
    private void resetClickState() {
        clickPosition = 0;
        clickSupplyId = 0;
        clickTime = 0;
        clickStyle = "";
    }

    /**
     * Last recorded click. The click handlers write these fields, reportStayIfNeeded and
     * fetchSupplyWords read them, and a successful insert clears them. clickTime is in epoch
     * milliseconds from System.currentTimeMillis.
     */
    private long clickTime = 0;
    private long clickPosition = 0;
    private long clickSupplyId = 0;
    private String clickStyle = "";
    /**
     * Each field becomes 1 when initViewHolder creates that header, and nothing in this class sets
     * it back to 0. fetchSupplyWords subtracts both to turn adapter positions into feed positions.
     */
    private int diamondHeaderCount = 0;
    private int categoryHeaderCount = 0;

    /**
     * Only brackets the click for instrumentation. It leaves clickTime and the other click fields
     * as they are.
     */
    private static void trackViewClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击后停留足够时长时，请求并插入相关推荐
     */
    public void reportStayIfNeeded() {
        if (supplyPositions == null) {
            supplyPositions = new HashMap<>();
        }
        // Fires only when three things hold: there is a recorded click, no fetch has been started
        // for that supply id, and at least MainTypeUtil.getRefreshInterval() milliseconds have
        // passed since the click. Example: with an interval of 3000, a call 2500 ms after the
        // click does nothing and a call 3000 ms after it schedules the fetch. clickSupplyId is
        // boxed to Long for the lookup.
        if (clickTime > 0 && supplyPositions.get(clickSupplyId) == null && (System.currentTimeMillis() - clickTime >= MainTypeUtil.getRefreshInterval())) {
            // The fetch is scheduled for the slot after the clicked position; see
            // scheduleSupplyWordFetch.
            scheduleSupplyWordFetch(clickPosition, clickSupplyId);
        }
    }

    /**
     * Binds each holder by the view type getDataViewType gives. Each branch casts itemView, or the
     * holder itself, to the class initViewHolder built for that type, so adding a type means
     * changing all three methods. Every feed-view branch returns at once; only the two supply card
     * paths reach the end of the method.
     */
    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItem is inherited, and the cast carries the same precondition as in getDataViewType.
        SupplyItemInSupplyListEntity supplyInfo = (SupplyItemInSupplyListEntity) getItem(position);

        // getDataViewType is evaluated again in each else-if below, and each evaluation also sends
        // the item through SearchDataPush.uploadStyleData.
        if (getDataViewType(position) == VIEW_TYPE_CATEGORY_HEADER) {
            CategroyHeaderView categroyHeaderView = (CategroyHeaderView) viewHolder.itemView;
            categroyHeaderView.initData(supplyInfo);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_DIAMOND_AREA) {
            DiamondAreaViewV3 diamondAreaView = (DiamondAreaViewV3) viewHolder.itemView;
            diamondAreaView.initData(supplyInfo);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_VIDEO) {
            FeedMultitypeView feedMultitypeView = (FeedMultitypeView) viewHolder.itemView;
            // Video feed views receive the constant "mainrec" together with the remove listener,
            // which may be null.
            feedMultitypeView.setUpView(supplyInfo, position, "mainrec", itemRemoveListener);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_VIDEO_V2) {
            FeedMultitypeViewV2 feedMultitypeView = (FeedMultitypeViewV2) viewHolder.itemView;
            feedMultitypeView.setUpView(supplyInfo, position, "mainrec", itemRemoveListener);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_VIDEO_V3) {
            HomeFeedVideoView feedMultitypeView = (HomeFeedVideoView) viewHolder.itemView;
            feedMultitypeView.setUpView(supplyInfo, position, "mainrec", itemRemoveListener);
            return;
        }  else if (getDataViewType(position) == VIEW_TYPE_SEARCH_TIP) {
            SearchTipFeedView feedMultitypeView = (SearchTipFeedView) viewHolder.itemView;
            // Search tip views receive only the item and its position, with no listener or label.
            feedMultitypeView.setUpView(supplyInfo, position);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_SEARCH_TIP_IMAGE) {
            SearchTipImageFeedView feedMultitypeView = (SearchTipImageFeedView) viewHolder.itemView;
            feedMultitypeView.setUpView(supplyInfo, position);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_SUPPLY_TOPIC) {
            SupplyTopicFeedView feedMultitypeView = (SupplyTopicFeedView) viewHolder.itemView;
            feedMultitypeView.setUpView(supplyInfo, position);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_BIZ_TOPIC1) {
            BizTopic1View feedMultitypeView = (BizTopic1View) viewHolder.itemView;
            feedMultitypeView.setUpView(supplyInfo, position);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_BIZ_TOPIC2) {
            BizTopic2View feedMultitypeView = (BizTopic2View) viewHolder.itemView;
            feedMultitypeView.setUpView(supplyInfo, position);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_BIZ_TOPIC3) {
            BizTopic3View feedMultitypeView = (BizTopic3View) viewHolder.itemView;
            feedMultitypeView.setUpView(supplyInfo, position);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_VIDEO_V4) {
            HomeFeedVideoViewV2 feedMultitypeView = (HomeFeedVideoViewV2) viewHolder.itemView;
            // HomeFeedVideoViewV2 comes from the common plugin view package, not the ymt_main
            // views. Its setUpView takes no position.
            feedMultitypeView.setUpView(supplyInfo, "mainrec", itemRemoveListener);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_SUPPLY_ACT || getDataViewType(position) == VIEW_TYPE_ORDER_ACT
                || getDataViewType(position) == VIEW_TYPE_LOCAL_ORDER || getDataViewType(position) == VIEW_TYPE_VIDEO_ACT) {
            NearNewStyleView feedView = (NearNewStyleView) viewHolder.itemView;
            feedView.setUpView(supplyInfo, position, "mainrec");
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_PURCHASE_ACT) {
            NearNewPuchaseStyleView feedView = (NearNewPuchaseStyleView) viewHolder.itemView;
            feedView.setUpView(supplyInfo, position, "mainrec");
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_UPLOAD_CARD) {
            HomeAddUploadCard feedView = (HomeAddUploadCard) viewHolder.itemView;
            feedView.setUpView(supplyInfo, position, "mainrec");
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_RANKING) {
            GuideShopCard feedView = (GuideShopCard) viewHolder.itemView;
            feedView.setUpView(supplyInfo, position, "mainrec");
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_VIDEO_V5) {
            BossPurchaseVideoView feedView = (BossPurchaseVideoView) viewHolder.itemView;
            feedView.setUpView(supplyInfo, "mainrec");
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_COMMENT) {
            LikeCardFeedView feedView = (LikeCardFeedView) viewHolder.itemView;
            // LikeCardFeedView receives the remove listener but no position.
            feedView.setUpView(supplyInfo, "mainrec", itemRemoveListener);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_BANNER) {
            FeedBannerView feedView = (FeedBannerView) viewHolder.itemView;
            // The banner receives the constant "main_page_feed", where the other feed views
            // receive "mainrec".
            feedView.setUpView(supplyInfo, "main_page_feed");
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_SUPPLY_V3) {
            SupplyV3FeedView feedView = (SupplyV3FeedView) viewHolder.itemView;
            // The callback captures this bind's position. After an insertion above it, the
            // captured value stays stale until the item is rebound, which is why fetchSupplyWords
            // marks the later items as changed.
            feedView.setUpView(supplyInfo, itemRemoveListener, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSupplyClickTrack(position, supplyInfo, v);
                }

            });
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_RANK_TOPIC) {
            SupplyRankingFeedView feedView = (SupplyRankingFeedView) viewHolder.itemView;
            feedView.setUpView(supplyInfo);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_TRADE_SUPPLY) {
            TradeSupplyFeedView feedView = (TradeSupplyFeedView) viewHolder.itemView;
            feedView.setUpView(supplyInfo, itemRemoveListener);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_MICRO_TOPIC) {
            MicroThemeFeedView feedView = (MicroThemeFeedView) viewHolder.itemView;
            // MicroThemeFeedView gets a callback that records supply_id for the stay check.
            feedView.setUpView(supplyInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSupplyClickTrackAlt(position, supplyInfo, v);
                }
            });
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_FEED_MICRO_TOPIC) {
            MicroTopicFeedView feedView = (MicroTopicFeedView) viewHolder.itemView;
            feedView.setUpView(supplyInfo);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_HOT_TOPIC_LIST) {
            FeedHotTopicListView feedView = (FeedHotTopicListView) viewHolder.itemView;
            feedView.setUpView(supplyInfo);
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_OFFER_SHEET_1) {
            // Only this branch is wrapped. An exception from the cast or from setUpView is logged
            // and printed, and the cell keeps whatever it showed before.
            try {
                OfferSheetV1FeedView feedHotTopicListView = (OfferSheetV1FeedView) viewHolder.itemView;
                feedHotTopicListView.setUpView(supplyInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onIdClickTrack(position, supplyInfo, v);
                    }

                });
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/WaterFullAdapterV2");
                Log.e("devlog", "((OfferSheetV1FeedView) viewHolder.itemView).setUpView(supplyInfo);\n");
                e.printStackTrace();
            }
            return;
        } else if (getDataViewType(position) == VIEW_TYPE_OFFER_SHEET_2) {
            OfferSheetV2FeedView feedView = (OfferSheetV2FeedView) viewHolder.itemView;
            feedView.setUpView(supplyInfo);
            return;
        } else if (getDataViewType(position) != VIEW_TYPE_SUPPLY_V2) {
            if (getDataViewType(position) == VIEW_TYPE_FMT_V2) {
                MicroTopicV2FeedView feedView = (MicroTopicV2FeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopicClickTrack(position, supplyInfo, v);
                    }
                });
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_FMT_V3) {
                MicroTopicV3FeedView feedView = (MicroTopicV3FeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopicClickTrackAlt(position, supplyInfo, v);
                    }
                });
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_FMT_V4) {
                MicroTopicV4FeedView feedView = (MicroTopicV4FeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopicClickTrackAlt2(position, supplyInfo, v);
                    }
                });
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_AGRICULTURE_TECH) {
                TopicAgricultureTechFeedView feedView = (TopicAgricultureTechFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_FMT_V6) {
                TopicWholesaleMarketFeedView feedView = (TopicWholesaleMarketFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopicClickTrackAlt3(position, supplyInfo, v);
                    }
                });
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_CONTRACT_CROP_1 || getDataViewType(position) == VIEW_TYPE_CONTRACT_CROP_2) {
                ContractCropFeedView feedView = (ContractCropFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_ASK_PRICE) {
                TopicAskPriceFeedView feedView = (TopicAskPriceFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_MONEY_MAKING) {
                TopicMoneyMakingFeedView tmmFeedView = (TopicMoneyMakingFeedView) viewHolder.itemView;
                tmmFeedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_NEW_YEAR_GOODS) {
                NewYearGoodsFeedView feedView = (NewYearGoodsFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_LOCAL_PROCUREMENT) {
                LocalProcurementFeedView feedView = (LocalProcurementFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_SEASONAL) {
               SeasonalFeedView feedView = (SeasonalFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_WOLAIXIAO) {
                WolaixiaoFeedView feedView = (WolaixiaoFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_STORY) {
                StoryFeedView feedView = (StoryFeedView) viewHolder.itemView;
                // StoryFeedView is the only view in this nested group that receives the remove
                // listener.
                feedView.setUpView(supplyInfo, itemRemoveListener);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_LOW_PRICE || getDataViewType(position) == VIEW_TYPE_PRICE_QUOTES || getDataViewType(position) == VIEW_TYPE_CAIGOU) {
                LowPriceFeedView feedView = (LowPriceFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_SHANGSHI) {
                ShangxinFeedView feedView = (ShangxinFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_STREET_VENDOR || getDataViewType(position) == VIEW_TYPE_XIAOJIAN) {
                DitanFeedView feedView = (DitanFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_GROUP_BUY) {
                TuangouFeedView feedView = (TuangouFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_HOT_TOPIC_LIST_V2) {
                FeedHotTopicListViewV2 feedView = (FeedHotTopicListViewV2) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_VOTE) {
                VoteFeedView feedView = (VoteFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_VOTE_RESULTS) {
                VoteResultFeedView feedView = (VoteResultFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_WOLAICAI_LOC) {
                WolaicaiVsFeedView feedView = (WolaicaiVsFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_ZHUANQIAN) {
                ZhuanQianFeedView feedView = (ZhuanQianFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo);
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_HANGQING_TOPIC) {
                HangQingPriceSummaryFeedView feedView = (HangQingPriceSummaryFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopicClickTrackAlt4(position, supplyInfo, v);
                    }
                });
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_HANGQING_TOPIC_V2) {
                HangQingTopicNewFeedView feedView = (HangQingTopicNewFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopicClickTrackAlt5(position, supplyInfo, v);
                    }
                });
                return;
            } else if (getDataViewType(position) == VIEW_TYPE_VIDEO_V6) {
                TopicVideoFeedView feedView = (TopicVideoFeedView) viewHolder.itemView;
                feedView.setUpView(supplyInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracks the click for instrumentation only. This callback does not set
                        // the click state, so it does not lead to a recommendation fetch.
                        trackViewClick(v);
                    }
                });
                return;
            } else {
                // Default card; binds the layout inflated at the end of initViewHolder.
                SupplyViewHolder holder = (SupplyViewHolder) viewHolder;

                // Captured by the listener, so a later click jumps to the URL from this bind.
                String targetUrl = supplyInfo.target_url;
                holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onCardJumpClickLegacy(position, supplyInfo, targetUrl, v);
                    }
                });
                // The ranking strip needs both a name and a number. Its colors fall back to fixed
                // values when absent or when Color.parseColor rejects them (it accepts forms such
                // as "#RRGGBB").
                if (supplyInfo.ranking_name != null && !TextUtils.isEmpty(supplyInfo.ranking_name) && supplyInfo.ranking_num != null && !TextUtils.isEmpty(supplyInfo.ranking_num)) {
                    holder.rankingLayout.setVisibility(View.VISIBLE);
                    if (supplyInfo.ranking_bg != null && !TextUtils.isEmpty(supplyInfo.ranking_bg)) {
                        holder.rankingLayout.setBackgroundColor(parseColorOr(supplyInfo.ranking_bg, "#FCEEEE"));
                    } else {
                        holder.rankingLayout.setBackgroundColor(Color.parseColor("#FCEEEE"));
                    }
                    if (supplyInfo.ranking_text_color != null && !TextUtils.isEmpty(supplyInfo.ranking_text_color)) {
                        holder.rankingNameText.setTextColor(parseColorOr(supplyInfo.ranking_text_color, "#E02E24"));
                        holder.rankingNumText.setTextColor(parseColorOr(supplyInfo.ranking_text_color, "#E02E24"));
                    } else {
                        holder.rankingNameText.setTextColor(Color.parseColor("#E02E24"));
                        holder.rankingNumText.setTextColor(Color.parseColor("#E02E24"));
                    }
                    // ranking_name and ranking_num are parsed as HTML by Html.fromHtml before they
                    // are shown.
                    holder.rankingNameText.setText(Html.fromHtml(supplyInfo.ranking_name));
                    holder.rankingNumText.setText(Html.fromHtml(supplyInfo.ranking_num));
                } else {
                    holder.rankingLayout.setVisibility(View.GONE);
                }

                // The long press opens the mask unless the style is "img", and the event is always
                // consumed.
                holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onItemLongClickLegacy(supplyInfo, holder, v);
                    }
                });

                // The second argument, 1002, is passed through unchanged; the supply_v2 card
                // passes the same value.
                holder.advertLayout.setData(supplyInfo, 1002);

                ViewGroup.LayoutParams ivLayoutParams = holder.coverImage.getLayoutParams();
                // Image height starts at the px_346 dimension and is scaled by height divided by
                // width only when both are non-zero. Example: 400 wide by 600 high gives a
                // scaleRate of 1.5, so the image is 1.5 × px_346 tall and the URL asks for 343 by
                // 514.
                int defaultSimpleWidth = context.getResources().getDimensionPixelSize(R.dimen.px_346);

                // Divides before the zero check. Float division by a zero width yields Infinity or
                // NaN without throwing, and the result is used only when both dimensions are
                // non-zero.
                float scaleRate = supplyInfo.height / (float) supplyInfo.width;
                int defaultScaleWidth = 343;

                if (supplyInfo.height != 0 && supplyInfo.width != 0) {
                    defaultSimpleWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.px_346) * scaleRate);
                    defaultScaleWidth = (int) (defaultScaleWidth * scaleRate);
                }
                // Fixes the image box from the aspect ratio, not from the loaded bitmap, so the
                // card's size is known before the picture arrives.
                ivLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivLayoutParams.height = defaultSimpleWidth;

                holder.coverImage.setLayoutParams(ivLayoutParams);
                holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Root params come from the recycled view and are rewritten on every bind. Both
                // paths below set a height before applying them.
                ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // Resets the cover before any load, so a recycled holder does not keep showing the
                // previous item's picture.
                holder.coverImage.setImageResource(2131232157);
                String style = supplyInfo.style;
                // Image-only card: hides every price, tag and seller part, sizes the root to the
                // image alone, and returns before the setLayoutParams call at the end.
                if (style != null && "img".equals(style)) {
                    if (!TextUtils.isEmpty(supplyInfo.supply_img)) {
                        // PicUtil.PicUrlParse receives the fixed width 343 and the scaled height
                        // computed above.
                        String picUrl = PicUtil.PicUrlParse(supplyInfo.supply_img, 343, defaultScaleWidth);
                        // The placeholder and error drawables are the same resource. An empty
                        // supply_img sets that resource directly instead of loading.
                        ImageLoadManager.loadImage(context, picUrl, holder.coverImage, 2131232156, 2131232156);
                    } else {
                        holder.coverImage.setImageResource(2131232156);
                    }
                    // FIT_XY replaces the CENTER_CROP set above, so image-only cards stretch the
                    // picture to fill the computed box.
                    holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

                    holder.topTagIcon.setVisibility(View.GONE);
                    holder.topTagText.setVisibility(View.GONE);
                    holder.functionTagView.setVisibility(View.GONE);
                    holder.couponLayout.setVisibility(View.GONE);
                    holder.promotionText.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.sellerNameText.setVisibility(View.GONE);
                    holder.sellerTagIcon.setVisibility(View.GONE);
                    layoutParams.height = defaultSimpleWidth;
                    holder.rootView.setLayoutParams(layoutParams);
                    return;
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                    // The text card's height is a sum: image height plus px_87, plus px_100 with a
                    // price, px_110 for a live seller, and px_50 with promotion tags.
                    layoutParams.height =  defaultSimpleWidth + context.getResources().getDimensionPixelSize(R.dimen.px_87);
                    //价格
                    if (TextUtils.isEmpty(supplyInfo.price)) {
                        holder.priceLayout.setVisibility(View.GONE);
                    } else {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                        // This card puts ¥ before the price; the supply_v2 card shows the raw
                        // price string.
                        holder.priceText.setText("¥" + (supplyInfo.price != null ? supplyInfo.price : "0"));
                        String unitStr = StringUtil.getUnit(supplyInfo.price_unit);
                        if (unitStr != null) {
                            holder.unitText.setText("/" + unitStr);
                        } else {
                            // Without a unit the text is cleared, not hidden; the supply_v2 card
                            // hides the view instead.
                            holder.unitText.setText("");
                        }
                        holder.activityText.setText(supplyInfo.supply_activity != null ? supplyInfo.supply_activity : "");
                        layoutParams.height = layoutParams.height + context.getResources().getDimensionPixelSize(R.dimen.px_100);
                    }

                    //标题距离
                    int unitLineSpace = holder.titleText.getPaint().getFontMetricsInt(null);
                    // Adds px_36 minus the font's line height, so each title line takes about
                    // px_36. Example: a 30-pixel font line and a px_36 of 40 pixels add 10 pixels
                    // between lines.
                    holder.titleText.setLineSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_36) - unitLineSpace, 1.0f);

                    holder.titleText.setText(supplyInfo.supply_name != null ? supplyInfo.supply_name : "");
                    if (!TextUtils.isEmpty(supplyInfo.supply_img)) {
                        String picUrl = PicUtil.PicUrlParse(supplyInfo.supply_img, 343, defaultScaleWidth);

                        ImageLoadManager.loadImage(context, picUrl, holder.coverImage, 2131232156, 2131232156);
                    } else {
                        holder.coverImage.setImageResource(2131232156);
                    }

                    //功能类型
                    ArrayList<TagGroupTypeId> tagGroupTypeIds = supplyInfo.business_tags_v2;
                    // Only the first business tag is shown; the rest are ignored.
                    if (tagGroupTypeIds != null && tagGroupTypeIds.size() > 0) {
                        holder.functionTagView.setTagInfo(tagGroupTypeIds.get(0));
                        holder.functionTagView.setVisibility(View.VISIBLE);
                    } else {
                        holder.functionTagView.setVisibility(View.GONE);
                    }

                    // The seller name appears only for style "live" with seller_info present. The
                    // seller tag icon is hidden in both cases.
                    if (supplyInfo.seller_info != null && ("live".equals(supplyInfo.style))) {
                        holder.sellerNameText.setVisibility(View.VISIBLE);
                        holder.sellerTagIcon.setVisibility(View.GONE);
                        holder.sellerNameText.setText(supplyInfo.seller_info.seller_name != null ? supplyInfo.seller_info.seller_name : "");
                        layoutParams.height = layoutParams.height + context.getResources().getDimensionPixelSize(R.dimen.px_110);
                    } else {
                        holder.sellerNameText.setVisibility(View.GONE);
                        holder.sellerTagIcon.setVisibility(View.GONE);
                    }

                    if (supplyInfo.top_tags == null) {
                        holder.topTagIcon.setVisibility(View.GONE);
                        holder.topTagText.setVisibility(View.GONE);
                    } else {
                        holder.topTagIcon.setVisibility(View.VISIBLE);
                        holder.topTagText.setVisibility(View.VISIBLE);
                        // The top tag's url and text are applied as given. A null top_tags hides
                        // both the icon and the text.
                        ImageLoadManager.loadImage(context, supplyInfo.top_tags.url, holder.topTagIcon);
                        holder.topTagText.setText(supplyInfo.top_tags.text);
                    }

                    if (supplyInfo.promotion_tags == null) {
                        holder.couponLayout.setVisibility(View.GONE);
                        holder.promotionText.setVisibility(View.GONE);
                    } else {
                        // Added for any non-null promotion_tags, whether it ends up as the coupon
                        // row or as plain promotion text.
                        layoutParams.height += context.getResources().getDimensionPixelSize(R.dimen.px_50);
                        // Both are hidden first, so only the one chosen below is visible on a
                        // recycled card.
                        holder.couponLayout.setVisibility(View.GONE);
                        holder.promotionText.setVisibility(View.GONE);
                        if ("coupon".equals(supplyInfo.promotion_tags.style)) {
                            holder.couponLayout.setVisibility(View.VISIBLE);
                            holder.couponText.setText(supplyInfo.promotion_tags.text);
                            holder.couponEndText.setText(supplyInfo.promotion_tags.text_end);
                        } else {
                            holder.promotionText.setVisibility(View.VISIBLE);
                            holder.promotionText.setText(supplyInfo.promotion_tags.text);
                        }
                    }
                }

                // Applies the height summed above. Only the non-"img" path reaches this line.
                holder.rootView.setLayoutParams(layoutParams);
            }
        } else {
            // supply_v2 card. It sizes the cover the same way as the default card but with a 1:1
            // default ratio, and it adds its own height parts.
            SupplyViewHolderV2 holder = (SupplyViewHolderV2) viewHolder;

            holder.advertLayout.setData(supplyInfo, 1002);

            String targetUrl = supplyInfo.target_url;

            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onCardJumpClick(position, supplyInfo, targetUrl, v);
                }
            });

            ViewGroup.LayoutParams ivLayoutParams = holder.coverImage.getLayoutParams();
            int defaultSimpleWidth = context.getResources().getDimensionPixelSize(R.dimen.px_346);

            // Stays square when either dimension is zero or negative. Example: a width of 0 keeps
            // 1.0 and the guard below skips scaling; a width of -1 with a height of 5 keeps 1.0,
            // but the guard passes, so the image is exactly px_346 tall.
            float scaleRate = 1.0f;  //默认 1：1
            if (supplyInfo.width > 0 && supplyInfo.height > 0) {
                scaleRate = supplyInfo.height / (float) supplyInfo.width;
            }
            int defaultScaleWidth = 343;

            if (supplyInfo.height != 0 && supplyInfo.width != 0) {
                defaultSimpleWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.px_346) * scaleRate);
                defaultScaleWidth = (int) (defaultScaleWidth * scaleRate);
            }
            ivLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ivLayoutParams.height = defaultSimpleWidth;
            holder.coverImage.setLayoutParams(ivLayoutParams);
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.cardLayout.setLongClickable(true);
            holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClick(supplyInfo, holder, v);
                }
            });

            ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Card height starts as image height plus px_16. The blocks below add promotion tags,
            // price, reasons and title lines.
            layoutParams.height = defaultSimpleWidth + context.getResources().getDimensionPixelSize(R.dimen.px_16);

            holder.titleText.setText(supplyInfo.supply_name != null ? supplyInfo.supply_name : "");

            // Resets the cover so a recycled card does not show the old image. With an empty
            // supply_img this placeholder stays.
            holder.coverImage.setImageResource(2131232157);

            if (!TextUtils.isEmpty(supplyInfo.supply_img)) {
                // The "img" style uses PicUtil.PicUrlParse and every other style uses
                // forcePicUrl4Scale. Both receive 343 and the scaled height.
                String picUrl = "img".equals(supplyInfo.style)
                        ? PicUtil.PicUrlParse(supplyInfo.supply_img, 343, defaultScaleWidth)
                        : PicUtil.forcePicUrl4Scale(supplyInfo.supply_img, 343, defaultScaleWidth);
                ImageLoadManager.loadImage(context, picUrl, holder.coverImage, 2131232157, 2131232157);
            }

            //促销标签，总宽度超出时不再添加
            if (!ListUtil.isEmpty(supplyInfo.promotion_tags2)) {
                holder.promotionTagsLayout.setVisibility(View.VISIBLE);
                // The holder is recycled, so tag images from the previous item are removed before
                // new ones are added.
                if (holder.promotionTagsLayout.getChildCount() > 0) {
                    holder.promotionTagsLayout.removeAllViews();
                }
                // Width budget: each tag counts its entity width plus 8 and is added only while
                // the running total is at most 310. The total keeps growing for tags that are
                // skipped, so once the budget is exceeded no later tag is added. Example: widths
                // 100, 120 and 90 give totals 108, 236 and 334, so only the first two appear.
                int maxTagHeight = 0;
                int totalTagWidth = 0;
                for (int i = 0; i < supplyInfo.promotion_tags2.size(); i++) {
                    // Each element must be an ImageUrlEntity, or this cast throws. A null entry or
                    // one with zero height or zero width is skipped and does not count against the
                    // budget.
                    TagViewEntity tagEntity = (ImageUrlEntity) supplyInfo.promotion_tags2.get(i);
                    if (tagEntity != null && tagEntity.height > 0) {
                        int tagWidth = tagEntity.width;
                        if (tagWidth > 0) {
                            tagWidth += 8;
                            totalTagWidth += tagWidth;
                            if (totalTagWidth <= 310) {
                                ImageView tagImage = new ImageView(context);
                                // Converts entity units to pixels by looking up the dimension
                                // named px_ followed by the number. A px_<n> resource must exist
                                // for every width and height used; see getDimenId for a missing
                                // name.
                                int tagHeight = context.getResources().getDimensionPixelSize(getDimenId("px_" + tagEntity.height));
                                if (maxTagHeight < tagHeight) {
                                    maxTagHeight = tagHeight;
                                }
                                ViewGroup.MarginLayoutParams tagParams = new LinearLayout.LayoutParams(
                                        context.getResources().getDimensionPixelSize(getDimenId("px_" + tagEntity.width)), tagHeight);
                                tagParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_8), 0);
                                tagImage.setLayoutParams(tagParams);
                                ImageLoadManager.loadImage(context, tagEntity.url, tagImage);
                                holder.promotionTagsLayout.addView(tagImage);
                            }
                        }
                    }
                }
                // Adds the tallest tag that was added, plus px_6. If no tag fit, only px_6 is
                // added.
                layoutParams.height = layoutParams.height + maxTagHeight + context.getResources().getDimensionPixelSize(R.dimen.px_6);
            } else {
                holder.promotionTagsLayout.setVisibility(View.GONE);
            }

            //价格
            if (TextUtils.isEmpty(supplyInfo.price)) {

                holder.priceLayout.setVisibility(View.GONE);
            } else {
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceText.setText((supplyInfo.price != null ? supplyInfo.price : "0"));
                String unitStr = StringUtil.getUnit(supplyInfo.price_unit);
                if (unitStr != null) {
                    holder.unitText.setVisibility(View.VISIBLE);
                    holder.unitText.setText("/" + unitStr);
                } else {
                    // Unlike the default card, a missing unit hides the unit view here.
                    holder.unitText.setVisibility(View.GONE);
                }
                holder.activityText.setText(supplyInfo.supply_activity != null ? supplyInfo.supply_activity : "");
                // A visible price row adds px_54 to the card height.
                layoutParams.height = layoutParams.height + context.getResources().getDimensionPixelSize(R.dimen.px_54);

            }

            String recReason = supplyInfo.rec_reason;
            String recReason2 = supplyInfo.rec_reason2;
            // With neither reason the row is hidden and px_16 is added. With at least one reason
            // the row is shown and px_61 is added, whether there are one or two.
            if ((recReason == null || TextUtils.isEmpty(recReason))
                    && (recReason2 == null || TextUtils.isEmpty(recReason2))) { //不推荐
                holder.recReasonRow.setVisibility(View.GONE);
                holder.recReasonLayout.setVisibility(View.GONE);
                layoutParams.height = layoutParams.height + context.getResources().getDimensionPixelSize(R.dimen.px_16);

            } else {
                holder.recReasonLayout.setVisibility(View.VISIBLE);
                holder.recReasonRow.setVisibility(View.VISIBLE);
                // 标签
                if (recReason != null && !TextUtils.isEmpty(recReason)) {
                    holder.recReasonText.setVisibility(View.VISIBLE);
                    // rec_reason is parsed as HTML. A link is attached only when rec_reason_url is
                    // non-empty, and otherwise the else clears any listener left by an earlier
                    // bind.
                    holder.recReasonText.setText(Html.fromHtml(supplyInfo.rec_reason));
                    if (supplyInfo.rec_reason_url != null && !TextUtils.isEmpty(supplyInfo.rec_reason_url)) {
                        holder.recReasonText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps that XClickUtil reports as a fast double click are dropped.
                                // Inside the anonymous class, hashCode() is the listener's own.
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/WaterFullAdapterV2$2");
                                PluginWorkHelper.jump(supplyInfo.rec_reason_url);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        holder.recReasonText.setOnClickListener(null);
                    }
                } else {
                    holder.recReasonText.setVisibility(View.GONE);
                }
                if (supplyInfo.rec_reason2 != null && !TextUtils.isEmpty(supplyInfo.rec_reason2)) {
                    holder.recReason2Text.setVisibility(View.VISIBLE);
                    // Same rules for the second reason and its own URL.
                    holder.recReason2Text.setText(Html.fromHtml(supplyInfo.rec_reason2));
                    if (supplyInfo.rec_reason2_url != null && !TextUtils.isEmpty(supplyInfo.rec_reason2_url)) {
                        holder.recReason2Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/WaterFullAdapterV2$3");
                                PluginWorkHelper.jump(supplyInfo.rec_reason2_url);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        holder.recReason2Text.setOnClickListener(null);
                    }
                } else {
                    holder.recReason2Text.setVisibility(View.GONE);
                }
                layoutParams.height = layoutParams.height + context.getResources().getDimensionPixelSize(R.dimen.px_61);

            }

            //微调title位置
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
            // Title width is 311/750 of the screen width. Example: a 1080-pixel screen gives 447
            // pixels (447.84 truncated).
            int newTitleWidth = (int) (DisplayUtil.getScreenWidth() / 750.0 * 311);
            titleParams.width = newTitleWidth;
            holder.titleText.setLayoutParams(titleParams);
            //动态设置最大为2
            if (supplyInfo.supply_name_row == 0) {
                holder.titleText.setMaxLines(2);
            } else {
                holder.titleText.setMaxLines(1);

            }

            //标题距离
            int unitLineSpace = holder.titleText.getPaint().getFontMetricsInt(null);
            // Same px_36 line pitch as the default card.
            holder.titleText.setLineSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_36) - unitLineSpace, 1.0f);

            holder.titleText.setText(supplyInfo.supply_name != null ? supplyInfo.supply_name : "");
            // Tagged with the boxed supply_id; the drawable callbacks below compare against this
            // tag.
            holder.titleText.setTag(supplyInfo.supply_id);
            //设置富文本+ imageView
            List<TagViewEntity> tagList = supplyInfo.function_tags3;
            if (tagList != null && tagList.size() > 0) {
                // One leading space per tag gives each tag image a character to replace. With two
                // tags and the name "Apples", the text is two spaces followed by Apples, and the
                // images go on indexes 0 and 1.
                String blank = "";
                for (int i = 0; i < supplyInfo.function_tags3.size(); i++) {
                    blank = blank + " ";
                }
                blank += supplyInfo.supply_name != null ? supplyInfo.supply_name : "";
                // All callbacks share one SpannableString, so each loaded image adds its span and
                // sets the text again, keeping the images that loaded earlier. Until the first
                // image loads, the title shows the plain name set above.
                SpannableString spanString = new SpannableString(blank);
                int point = 0;
                for (int i = 0; i < supplyInfo.function_tags3.size(); i++) {
                    TagViewEntity tagViewEntity = supplyInfo.function_tags3.get(i);

                    int tagHeight = tagViewEntity.height;
                    // Tags 32 or more high are scaled to a height of 32, with the width shrunk in
                    // proportion. Example: 96 by 48 becomes 64 by 32. The entity is changed in
                    // place, so a later rebind sees 32 and leaves it as is.
                    if (tagHeight >= 32) {
                        float heightScale = tagHeight / 32.0f;
                        tagViewEntity.width = (int) (tagViewEntity.width / heightScale);
                        tagViewEntity.height = 32;
                    }
                    int imageScaledWidth = 0;
                    int imageScaledHeight = 0;
                    // Without a positive size the image bounds are 0 by 0, and the tag adds
                    // nothing to point.
                    if (tagViewEntity.height > 0 && tagViewEntity.width > 0) {
                        imageScaledWidth = context.getResources().getDimensionPixelSize(getDimenId("px_" + tagViewEntity.width));
                        imageScaledHeight = context.getResources().getDimensionPixelSize(getDimenId("px_" + tagViewEntity.height));
                    }
                    // point sums the tag image widths in pixels, and the line count below
                    // subtracts it from the title width.
                    point += imageScaledWidth;

                    // Final copies let the asynchronous callback use this iteration's size and
                    // index.
                    final int finalImageScaledWidth = imageScaledWidth;
                    final int finalImageScaledHeight = imageScaledHeight;
                    final int num = i;
                    ImageLoadManager.loadDrawable(context, tagViewEntity.url, new Action1() {
                        public void onDrawableLoaded(Drawable drawable) {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            // 只在该条目仍显示同一供应时替换占位空格
                            if ((long) holder.titleText.getTag() == supplyInfo.supply_id) {
                                drawable.setBounds(0, 0, finalImageScaledWidth, finalImageScaledHeight);
                                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable, 0, 10);
                                // SPAN_INCLUSIVE_EXCLUSIVE over [num, num + 1) covers only this
                                // tag's space.
                                spanString.setSpan(imageSpan, num, num + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.titleText.setText(spanString);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }

                        @Override
                        public void call(Object drawable) {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            onDrawableLoaded((Drawable) drawable);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });

                }
                if (supplyInfo.supply_name_row == 0) {
                    // Counts lines on the width left after the tag images and px_8, capped at 2.
                    // Each line after the first adds px_36, and px_38 is always added. Example:
                    // two lines add px_36 + px_38; one line adds only px_38.
                    int textViewLines = TextViewLinesUtil.getTextViewLines(holder.titleText, newTitleWidth - point - context.getResources().getDimensionPixelSize(R.dimen.px_8));
                    textViewLines = Math.min(textViewLines, 2); //不超过2行
                    layoutParams.height = layoutParams.height + (textViewLines - 1) * context.getResources().getDimensionPixelSize(R.dimen.px_36)
                            + context.getResources().getDimensionPixelSize(R.dimen.px_38);
                } else {
                    // A single-line title always adds px_38, whatever its length.
                    layoutParams.height = layoutParams.height + context.getResources().getDimensionPixelSize(R.dimen.px_38);

                }

            } else {
                if (supplyInfo.supply_name_row == 0) {
                    // Same count without tags, using the full title width.
                    int textViewLines = TextViewLinesUtil.getTextViewLines(holder.titleText, newTitleWidth);
                    textViewLines = Math.min(textViewLines, 2); //不超过2行
                    layoutParams.height = layoutParams.height + (textViewLines - 1) * context.getResources().getDimensionPixelSize(R.dimen.px_36)
                            + context.getResources().getDimensionPixelSize(R.dimen.px_38);
                } else {
                    layoutParams.height = layoutParams.height + context.getResources().getDimensionPixelSize(R.dimen.px_38);

                }

            }


            // Applies the summed height. The ranking strip below changes visibility and colors but
            // adds nothing to this height.
            holder.rootView.setLayoutParams(layoutParams);


            // Same ranking rules as the fallback card.
            if (supplyInfo.ranking_name != null && !TextUtils.isEmpty(supplyInfo.ranking_name) && supplyInfo.ranking_num != null && !TextUtils.isEmpty(supplyInfo.ranking_num)) {
                holder.rankingLayout.setVisibility(View.VISIBLE);
                if (supplyInfo.ranking_bg != null && !TextUtils.isEmpty(supplyInfo.ranking_bg)) {
                    holder.rankingLayout.setBackgroundColor(parseColorOr(supplyInfo.ranking_bg, "#FCEEEE"));
                } else {
                    holder.rankingLayout.setBackgroundColor(Color.parseColor("#FCEEEE"));
                }
                if (supplyInfo.ranking_text_color != null && !TextUtils.isEmpty(supplyInfo.ranking_text_color)) {
                    holder.rankingNameText.setTextColor(parseColorOr(supplyInfo.ranking_text_color, "#E02E24"));
                    holder.rankingNumText.setTextColor(parseColorOr(supplyInfo.ranking_text_color, "#E02E24"));
                } else {
                    holder.rankingNameText.setTextColor(Color.parseColor("#E02E24"));
                    holder.rankingNumText.setTextColor(Color.parseColor("#E02E24"));
                }
                holder.rankingNameText.setText(Html.fromHtml(supplyInfo.ranking_name));
                holder.rankingNumText.setText(Html.fromHtml(supplyInfo.ranking_num));
            } else {
                holder.rankingLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds a view for each type. Most types get a new custom view wrapped in MyViewHolder;
     * supply_v2 and the default get inflated card layouts. Any type not listed, including whatever
     * the base getDataViewType returns, gets the default SupplyViewHolder card.
     */
    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CATEGORY_HEADER) {
            // Side effect: records that a category header exists, for the position arithmetic in
            // fetchSupplyWords.
            categoryHeaderCount = 1;

            View itemView = new CategroyHeaderView(parent.getContext());
            StaggeredGridLayoutManager.LayoutParams headerParam = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full span, so the header takes the whole row of the staggered grid.
            headerParam.setFullSpan(true);
            itemView.setLayoutParams(headerParam);
            return new HeaderViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_DIAMOND_AREA) {
            // Same side effect as the category header, for the diamond-area header.
            diamondHeaderCount = 1;

            View itemView = new DiamondAreaViewV3(parent.getContext());
            // Unlike the category header, which is WRAP_CONTENT, this header's width is
            // MATCH_PARENT.
            StaggeredGridLayoutManager.LayoutParams headerParam = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerParam.setFullSpan(true);
            itemView.setLayoutParams(headerParam);
            return new HeaderViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            FeedMultitypeView itemView = new FeedMultitypeView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_VIDEO_V2) {
            FeedMultitypeViewV2 itemView = new FeedMultitypeViewV2(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_SUPPLY_V2) {
            // Inflated through X2C with attachToRoot false. The layout must contain every id that
            // SupplyViewHolderV2 looks up.
            View itemView = X2C.inflate(LayoutInflater.from(parent.getContext()), 2131493636, parent, false);
            return new SupplyViewHolderV2(itemView);
        } else if (viewType == VIEW_TYPE_VIDEO_V3) {
            HomeFeedVideoView itemView = new HomeFeedVideoView(parent.getContext());
            return new MyViewHolder(itemView);
        }  else if (viewType == VIEW_TYPE_SEARCH_TIP) {
            SearchTipFeedView itemView = new SearchTipFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_SEARCH_TIP_IMAGE) {
            SearchTipImageFeedView itemView = new SearchTipImageFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_SUPPLY_TOPIC) {
            SupplyTopicFeedView itemView = new SupplyTopicFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_BIZ_TOPIC1) {
            BizTopic1View itemView = new BizTopic1View(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_BIZ_TOPIC2) {
            BizTopic2View itemView = new BizTopic2View(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_BIZ_TOPIC3) {
            BizTopic3View itemView = new BizTopic3View(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_VIDEO_V4) {
            HomeFeedVideoViewV2 itemView = new HomeFeedVideoViewV2(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_SUPPLY_ACT || viewType == VIEW_TYPE_ORDER_ACT
                || viewType == VIEW_TYPE_LOCAL_ORDER || viewType == VIEW_TYPE_VIDEO_ACT) {
            NearNewStyleView itemView = new NearNewStyleView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_PURCHASE_ACT) {
            NearNewPuchaseStyleView itemView = new NearNewPuchaseStyleView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_UPLOAD_CARD) {
            HomeAddUploadCard itemView = new HomeAddUploadCard(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_RANKING) {
            GuideShopCard itemView = new GuideShopCard(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_VIDEO_V5) {
            BossPurchaseVideoView itemView = new BossPurchaseVideoView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_COMMENT) {
            LikeCardFeedView itemView = new LikeCardFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_BANNER) {
            FeedBannerView itemView = new FeedBannerView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_SUPPLY_V3) {
            SupplyV3FeedView itemView = new SupplyV3FeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_RANK_TOPIC) {
            SupplyRankingFeedView itemView = new SupplyRankingFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_TRADE_SUPPLY) {
            TradeSupplyFeedView itemView = new TradeSupplyFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_MICRO_TOPIC) {
            MicroThemeFeedView itemView = new MicroThemeFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_FEED_MICRO_TOPIC) {
            MicroTopicFeedView itemView = new MicroTopicFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_HOT_TOPIC_LIST) {
            FeedHotTopicListView itemView = new FeedHotTopicListView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_OFFER_SHEET_1) {
            OfferSheetV1FeedView itemView = new OfferSheetV1FeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_OFFER_SHEET_2) {
            OfferSheetV2FeedView itemView = new OfferSheetV2FeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_FMT_V2) {
            MicroTopicV2FeedView itemView = new MicroTopicV2FeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_FMT_V3) {
            MicroTopicV3FeedView itemView = new MicroTopicV3FeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_FMT_V4) {
            MicroTopicV4FeedView itemView = new MicroTopicV4FeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_AGRICULTURE_TECH) {
            TopicAgricultureTechFeedView itemView = new TopicAgricultureTechFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_FMT_V6) {
            TopicWholesaleMarketFeedView itemView = new TopicWholesaleMarketFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_MONEY_MAKING) {
            TopicMoneyMakingFeedView itemView = new TopicMoneyMakingFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_CONTRACT_CROP_1 || viewType == VIEW_TYPE_CONTRACT_CROP_2) {
            ContractCropFeedView itemView = new ContractCropFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_ASK_PRICE) {
            TopicAskPriceFeedView itemView = new TopicAskPriceFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_NEW_YEAR_GOODS) {
            NewYearGoodsFeedView itemView = new NewYearGoodsFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else  if (viewType == VIEW_TYPE_LOCAL_PROCUREMENT) {
            LocalProcurementFeedView itemView = new LocalProcurementFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else  if (viewType == VIEW_TYPE_SEASONAL) {
            SeasonalFeedView itemView = new SeasonalFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else  if (viewType == VIEW_TYPE_WOLAIXIAO) {
            WolaixiaoFeedView itemView = new WolaixiaoFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_STORY) {
            StoryFeedView itemView = new StoryFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOW_PRICE || viewType == VIEW_TYPE_PRICE_QUOTES || viewType == VIEW_TYPE_CAIGOU) {
            LowPriceFeedView itemView = new LowPriceFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else  if (viewType == VIEW_TYPE_SHANGSHI) {
            ShangxinFeedView itemView = new ShangxinFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_STREET_VENDOR || viewType == VIEW_TYPE_XIAOJIAN) {
            DitanFeedView itemView = new DitanFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_GROUP_BUY) {
            TuangouFeedView itemView = new TuangouFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_HOT_TOPIC_LIST_V2) {
            FeedHotTopicListViewV2 itemView = new FeedHotTopicListViewV2(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_VOTE) {
            VoteFeedView itemView = new VoteFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_VOTE_RESULTS) {
            VoteResultFeedView itemView = new VoteResultFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_WOLAICAI_LOC) {
            WolaicaiVsFeedView itemView = new WolaicaiVsFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_HANGQING_TOPIC) {
            HangQingPriceSummaryFeedView itemView = new HangQingPriceSummaryFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_ZHUANQIAN) {
            ZhuanQianFeedView itemView = new ZhuanQianFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else  if (viewType == VIEW_TYPE_HANGQING_TOPIC) {
            HangQingPriceSummaryFeedView itemView = new HangQingPriceSummaryFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else  if (viewType == VIEW_TYPE_HANGQING_TOPIC_V2) {
            HangQingTopicNewFeedView itemView = new HangQingTopicNewFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_VIDEO_V6) {
            TopicVideoFeedView itemView = new TopicVideoFeedView(parent.getContext());
            return new MyViewHolder(itemView);
        }
        // Default case: the card layout for SupplyViewHolder. The final else in configViewHolder
        // casts to this holder.
        View view = X2C.inflate(LayoutInflater.from(parent.getContext()), 2131493635, parent, false);
        return new SupplyViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Changes nothing unless the manager is a GridLayoutManager.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // 设置header
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Any position of 0 or more gets the full span count, so each grid item fills
                    // a row. The one-span result needs position -3 and a header view.
                    return position == -3 && headerView != null ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 设置header
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, makes the holder at layout position 0 full span when a header view
        // is set. Other holders keep the span set when they were created.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0 && headerView != null) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * 用于接口更新数据
     */
    public void updateData(List list, int startPositon, int itemCount) {
        // Replaces the items reference with the given list, or with a new empty list for null, and
        // notifies only the given range. If that notification throws, the exception is logged and
        // the whole data set is notified instead.
        if (list == null) {
            this.items = new ArrayList();
        } else {
            this.items = list;
        }
        try {
            // Example: updateData(list, 20, 10) marks positions 20 through 29 of the new list as
            // changed.
            notifyItemRangeChanged(startPositon, itemCount);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/WaterFullAdapterV2");
            e.printStackTrace();
            Log.e("devlog", "notifyItemRangeChanged exception start:" + startPositon + "-size:" + itemCount);
            notifyDataSetChanged();
        }

        // Shows the empty view when the list is empty. This method does not hide it otherwise.
        if (emptyView != null && items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Long-press masks read the field when they open. Feed views receive it at their next bind.
     */
    public void setItemRemoveListener(@Nullable ItemRemoveListener itemRemoveListener) {
        this.itemRemoveListener = itemRemoveListener;
    }

    /**
     * Finds a resource id in R.dimen by field name using reflection; for example, "px_36" returns
     * R.dimen.px_36. The fields are static, so the argument to getInt is not used as an instance.
     * A missing name is logged and 1 is returned.
     */
    public int getDimenId(String name) {
        try {
            return R.dimen.class.getField(name).getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/WaterFullAdapterV2");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/WaterFullAdapterV2");
        }
        return 1;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The fallback
     * must always be valid, because its own parse is not caught.
     */
    private int parseColorOr(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }

    /**
     * Maps each supply id to the adapter position where its recommendations go. An entry means the
     * supply has already triggered a fetch, and recordAndCount uses the stored positions to count
     * earlier insertions.
     */
    protected HashMap<Long, Long> supplyPositions = new HashMap<>();

    /**
     * Counting runs on the calling thread, and the request starts on the main thread. The inserted block
     * lands at position + 1. Example: a click on position 8 inserts at 9.
     */
    private void scheduleSupplyWordFetch(final Long position, final long supplyId) {
        // With no subscribeOn, the map step finishes before this method returns. A second
        // reportStayIfNeeded call made right after this one therefore already finds the supply
        // recorded.
        final long nextPosition = position + 1;
        Observable.just("")
                .map(s -> recordAndCount(nextPosition, supplyId, s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sameCount -> fetchSupplyWords(supplyId, nextPosition, sameCount));
    }

    /**
     * Emptying the map lets any supply trigger a fetch again, and recordAndCount counts from zero
     * once more.
     */
    public void clearRecordedIds() {
        if (supplyPositions != null && !supplyPositions.isEmpty()) {
            supplyPositions.clear();
        }
    }
}
