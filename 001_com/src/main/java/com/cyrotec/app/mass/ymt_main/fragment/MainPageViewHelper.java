/*
 * Turns one module of a page structure into a bound Android view in three steps. getModelViewType
 * reads the entity's model_type string, plus topics_format for special topics, and picks an int
 * view type. createView builds the view class for that int. bindView works the int out again from
 * the entity, casts the given view to the class createView builds for it, and passes it the entity
 * or part of it. The only shared field is changeQuickRedirect, which each method hands to
 * PatchProxy.proxy before its own body runs. Callers must give bindView a view that createView
 * made for getModelViewType of the same entity, or the cast throws ClassCastException.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.view.MainPageAdHorScrollviewV3View;
import com.cyrotec.app.mass.ymt_main.view.MainPageArticalDataView;
import com.cyrotec.app.mass.ymt_main.view.MainPageAverageAreaView;
import com.cyrotec.app.mass.ymt_main.view.MainPageBannerView;
import com.cyrotec.app.mass.ymt_main.view.MainPageBannerWithSearchView;
import com.cyrotec.app.mass.ymt_main.view.MainPageBaseView;
import com.cyrotec.app.mass.ymt_main.view.MainPageBroadCastV3View;
import com.cyrotec.app.mass.ymt_main.view.MainPageBrowseHistoryView;
import com.cyrotec.app.mass.ymt_main.view.MainPageCategory;
import com.cyrotec.app.mass.ymt_main.view.MainPageChannelView;
import com.cyrotec.app.mass.ymt_main.view.MainPageCommonHorizontalScrollView;
import com.cyrotec.app.mass.ymt_main.view.MainPageDiamondAreaView;
import com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView;
import com.cyrotec.app.mass.ymt_main.view.MainPageFancyBannerView;
import com.cyrotec.app.mass.ymt_main.view.MainPageFixedListView;
import com.cyrotec.app.mass.ymt_main.view.MainPageFunctionTitleV3View;
import com.cyrotec.app.mass.ymt_main.view.MainPageHighTitleLineView;
import com.cyrotec.app.mass.ymt_main.view.MainPageHorScrollviewV3View;
import com.cyrotec.app.mass.ymt_main.view.MainPageLogisticsItemView;
import com.cyrotec.app.mass.ymt_main.view.MainPageMatrixRedPointView;
import com.cyrotec.app.mass.ymt_main.view.MainPageMerchatPushView;
import com.cyrotec.app.mass.ymt_main.view.MainPageMiddelTextLineView;
import com.cyrotec.app.mass.ymt_main.view.MainPageMyRecentsView;
import com.cyrotec.app.mass.ymt_main.view.MainPageNearbyShopItemView;
import com.cyrotec.app.mass.ymt_main.view.MainPageRecentReadView;
import com.cyrotec.app.mass.ymt_main.view.MainPageRecommendFristItemView;
import com.cyrotec.app.mass.ymt_main.view.MainPageRecommendSecondItemView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSeckillView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSingleImageView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectBigTwoView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectFiveView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectFourFirstView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectFourHorizontalView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectFourSecondView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectOneView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectThreeV2View;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectThreeView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSpecialSubjectTwoView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSubFunctionsView;
import com.cyrotec.app.mass.ymt_main.view.MainPageSuggeestSkuView;
import com.cyrotec.app.mass.ymt_main.view.MainPageThumBannerView;
import com.cyrotec.app.mass.ymt_main.view.MainPageTitleTabView;
import com.cyrotec.app.mass.ymt_main.view.MainPageTodoNoticeView;
import com.cyrotec.app.mass.ymt_main.view.MainPageTopLineView;
import com.cyrotec.app.mass.ymt_main.view.MainPageWheelGuideView;
import com.cyrotec.app.mass.ymt_main.view.SelectLocationView;
import com.cyrotec.app.mass.ymt_main.view.SellerPageActivityItemView;
import com.cyrotec.app.mass.ymt_main.view.SellerPageDataDisplayView;
import com.cyrotec.app.mass.ymt_main.view.SellerPageGuideMultiBtnView;
import com.cyrotec.app.mass.ymt_main.view.SellerPageGuideSingleBtnView;
import com.cyrotec.app.mass.ymt_main.view.SellerPageSubFunctionView;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.util.SizeUtil;

/**
 * Maps a page module's model_type (and topics_format) to an int view type, creates a view for that
 * type and binds entity data to it. The methods return and switch on the TYPE_ constants; a new type
 * needs a constant and must be added in getModelViewType, createView and bindView.
 */
public class MainPageViewHelper {
    /**
     * Static redirect passed to the PatchProxy.proxy call at the start of each method; a method
     * runs its own body only when the returned result is not marked isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Also the fallback that getModelViewType returns for an empty, null or unrecognised
     * model_type. Unknown modules are therefore built as MainPageBannerView and bound through its
     * setupView.
     */
    public static final int TYPE_BANNER = 0;
    private static final int TYPE_BROADCAST = 1;
    private static final int TYPE_SPECIAL_SUBJECT_ONE = 2;
    private static final int TYPE_SPECIAL_SUBJECT_TWO = 3;
    private static final int TYPE_SPECIAL_SUBJECT_THREE = 4;
    private static final int TYPE_SPECIAL_SUBJECT_FOUR_FIRST = 5;
    private static final int TYPE_SPECIAL_SUBJECT_FOUR_SECOND = 6;
    private static final int TYPE_SPECIAL_SUBJECT_FIVE = 7;
    private static final int TYPE_SUB_FUNCTIONS = 8;
    private static final int TYPE_HOR_SCROLL_V3 = 9;
    private static final int TYPE_SINGLE_IMAGE = 10;
    private static final int TYPE_FUNCTION_TITLE_V3 = 11;
    private static final int TYPE_CHANNEL = 12;
    private static final int TYPE_RECOMMEND_FIRST_ITEM = 13;
    private static final int TYPE_RECOMMEND_SECOND_ITEM = 14;
    private static final int TYPE_LOGISTICS_ITEM = 15;
    private static final int TYPE_SELLER_ACTIVITY_ITEM = 16;
    private static final int TYPE_FIXED_LIST = 17;
    private static final int TYPE_SELLER_SUB_FUNCTION = 18;
    private static final int TYPE_GUIDE_SINGLE_BTN = 19;
    private static final int TYPE_GUIDE_MULTI_BTN = 20;
    private static final int TYPE_DATA_DISPLAY = 21;
    private static final int TYPE_SUGGEST_SKU = 22;
    private static final int TYPE_FANCY_BANNER = 23;
    private static final int TYPE_MIDDLE_TEXT_LINE = 24;
    private static final int TYPE_AD_HOR_SCROLL = 25;
    private static final int TYPE_BROWSE_HISTORY = 26;
    private static final int TYPE_WHEEL_GUIDE = 27;
    private static final int TYPE_SELECT_LOCATION = 28;
    private static final int TYPE_THUM_BANNER = 29;
    private static final int TYPE_MY_RECENTS = 30;
    private static final int TYPE_SPECIAL_SUBJECT_BIG_TWO = 31;
    private static final int TYPE_DIAMOND_AREA = 32;
    private static final int TYPE_BANNER_WITH_SEARCH = 33;
    private static final int TYPE_NEARBY_SHOP_ITEM = 34;
    private static final int TYPE_TITLE_TAB = 35;
    /**
     * Declared out of numeric order: its value is 42, while the neighbouring constants are 35, 37
     * and 38. The switches match values, not declaration positions, and each value must differ
     * from every other constant, since a repeated case label in createView or bindView does not
     * compile. It is public, like TYPE_BANNER and TYPE_TOP_LINE, so only these three can be
     * compared against a returned type from outside the class.
     */
    public static final int TYPE_SECKILL = 42;
    private static final int TYPE_HIGH_TITLE_LINE = 37;
    private static final int TYPE_MATRIX_RED_POINT = 38;
    /**
     * TYPE_HOR_SCROLL_140, TYPE_HOR_SCROLL_294_200 and TYPE_HOR_SCROLL_230_260 all build
     * MainPageCommonHorizontalScrollView. They differ only in the constructor arguments createView
     * passes, and all three bind through MainPageBaseView.setUpView.
     */
    private static final int TYPE_HOR_SCROLL_140 = 39;
    private static final int TYPE_HOR_SCROLL_294_200 = 40;
    private static final int TYPE_TODO_NOTICE = 41;
    private static final int TYPE_HOR_SCROLL_230_260 = 43;
    private static final int TYPE_ARTICLE_DATA = 44;
    /**
     * Public, so callers outside the class can test a returned type against it. bindView binds
     * this type only when both a FragmentManager and the entity's top_line are present.
     */
    public static final int TYPE_TOP_LINE = 45;
    private static final int TYPE_SPECIAL_SUBJECT_THREE_V2 = 46;
    private static final int TYPE_SPECIAL_SUBJECT_FOUR_HORIZONTAL = 47;
    private static final int TYPE_EIGHT_WITH_ONE = 48;
    /**
     * client_im_info maps to this value and createView builds MainPageMerchatPushView for it.
     * bindView has no case for this value, so it reaches that switch's default branch and the view
     * gets no data from bindView.
     */
    private static final int TYPE_MERCHANT_PUSH = 49;
    private static final int TYPE_RECENT_READ = 50;
    private static final int TYPE_CATEGORY = 51;
    /**
     * The values in use run from 0 to 52; 36 is the only one in that range that no constant holds.
     */
    private static final int TYPE_AVERAGE_AREA = 52;

    // Maps the entity's model_type (and topics_format for special topics) to a view type; unknown types fall back to 0.
    public static int getModelViewType(MainPageDataPageStructEntity mainPageDataPageStructEntity) {
        // When PatchProxy reports the call as supported, its result replaces this method's own
        // work and none of the string matching below runs. The arguments are passed boxed,
        // together with their Class types and the return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mainPageDataPageStructEntity}, null, changeQuickRedirect, true, 14424, new Class[]{MainPageDataPageStructEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            // The proxied result is cast to Integer and unboxed for the int return, so a supported
            // result must carry a non-null Integer.
            return (Integer) result.result;
        }
        // TextUtils.isEmpty is true for both null and "", so every later model_type.equals call
        // runs on a non-null string. A null entity reaching this line throws NullPointerException.
        if (TextUtils.isEmpty(mainPageDataPageStructEntity.model_type)) {
            return TYPE_BANNER;
        }
        // Tests run top to bottom and the first match returns, so each string maps to exactly one
        // type. equals is case-sensitive: "Banner" does not match here and only reaches
        // TYPE_BANNER through the final fallback.
        if (mainPageDataPageStructEntity.model_type.equals("banner")) {
            return TYPE_BANNER;
        }
        if (mainPageDataPageStructEntity.model_type.equals("rotate_text")) {
            return TYPE_BROADCAST;
        }
        // Only a special_topics entity that also has a non-null topics_format enters this branch.
        // A special_topics entity with a null topics_format goes to the else branch, where no test
        // matches it, so it ends at TYPE_BANNER. So does one whose topics_format is none of the
        // nine listed, for example "f6", which leaves this if without returning.
        if (mainPageDataPageStructEntity.topics_format != null && mainPageDataPageStructEntity.model_type != null && mainPageDataPageStructEntity.model_type.equals("special_topics")) {
            // Example: model_type "special_topics" with topics_format "f4-2" fails the f1, f2, f3
            // and f4-1 tests, then returns TYPE_SPECIAL_SUBJECT_FOUR_SECOND, 6. Formats are
            // compared as whole strings, so "f2-2" does not match the "f2" test and reaches its
            // own test further down.
            if (mainPageDataPageStructEntity.topics_format.equals("f1")) {
                return TYPE_SPECIAL_SUBJECT_ONE;
            }
            if (mainPageDataPageStructEntity.topics_format.equals("f2")) {
                return TYPE_SPECIAL_SUBJECT_TWO;
            }
            if (mainPageDataPageStructEntity.topics_format.equals("f3")) {
                return TYPE_SPECIAL_SUBJECT_THREE;
            }
            if (mainPageDataPageStructEntity.topics_format.equals("f4-1")) {
                return TYPE_SPECIAL_SUBJECT_FOUR_FIRST;
            }
            if (mainPageDataPageStructEntity.topics_format.equals("f4-2")) {
                return TYPE_SPECIAL_SUBJECT_FOUR_SECOND;
            }
            if (mainPageDataPageStructEntity.topics_format.equals("f5")) {
                return TYPE_SPECIAL_SUBJECT_FIVE;
            }
            if (mainPageDataPageStructEntity.topics_format.equals("f2-2")) {
                return TYPE_SPECIAL_SUBJECT_BIG_TWO;
            }
            if (mainPageDataPageStructEntity.topics_format.equals("f3-2")) {
                return TYPE_SPECIAL_SUBJECT_THREE_V2;
            }
            if (mainPageDataPageStructEntity.topics_format.equals("f4-3")) {
                return TYPE_SPECIAL_SUBJECT_FOUR_HORIZONTAL;
            }
        } else {
            // Plain model types are matched here whether or not topics_format is set. For example
            // model_type "matrix" with any topics_format returns TYPE_SUB_FUNCTIONS, 8.
            if (mainPageDataPageStructEntity.model_type.equals("matrix")) {
                return TYPE_SUB_FUNCTIONS;
            }
            if (mainPageDataPageStructEntity.model_type.equals("horizontal_scroll")) {
                return TYPE_HOR_SCROLL_V3;
            }
            if (mainPageDataPageStructEntity.model_type.equals("single_img")) {
                return TYPE_SINGLE_IMAGE;
            }
            if (mainPageDataPageStructEntity.model_type.equals("title_line")) {
                return TYPE_FUNCTION_TITLE_V3;
            }
            if (mainPageDataPageStructEntity.model_type.equals("single_row")) {
                return TYPE_CHANNEL;
            }
            // list_1 to list_5 map to item rows that bindView binds from the entity's title_info
            // and its String argument rather than from the whole entity.
            if (mainPageDataPageStructEntity.model_type.equals("list_1")) {
                return TYPE_RECOMMEND_FIRST_ITEM;
            }
            if (mainPageDataPageStructEntity.model_type.equals("list_2")) {
                return TYPE_RECOMMEND_SECOND_ITEM;
            }
            if (mainPageDataPageStructEntity.model_type.equals("list_3")) {
                return TYPE_LOGISTICS_ITEM;
            }
            if (mainPageDataPageStructEntity.model_type.equals("list_4")) {
                return TYPE_SELLER_ACTIVITY_ITEM;
            }
            if (mainPageDataPageStructEntity.model_type.equals("list_5")) {
                return TYPE_NEARBY_SHOP_ITEM;
            }
            if (mainPageDataPageStructEntity.model_type.equals("list_title")) {
                return TYPE_TITLE_TAB;
            }
            if (mainPageDataPageStructEntity.model_type.equals("fixed_list")) {
                return TYPE_FIXED_LIST;
            }
            if (mainPageDataPageStructEntity.model_type.equals("guide_multi_btn")) {
                return TYPE_GUIDE_MULTI_BTN;
            }
            if (mainPageDataPageStructEntity.model_type.equals("guide_single_btn")) {
                return TYPE_GUIDE_SINGLE_BTN;
            }
            if (mainPageDataPageStructEntity.model_type.equals("data_display")) {
                return TYPE_DATA_DISPLAY;
            }
            if (mainPageDataPageStructEntity.model_type.equals("single_row_function")) {
                return TYPE_SELLER_SUB_FUNCTION;
            }
            if (mainPageDataPageStructEntity.model_type.equals("suggest_sku_list")) {
                return TYPE_SUGGEST_SKU;
            }
            if (mainPageDataPageStructEntity.model_type.equals("fancy_banner")) {
                return TYPE_FANCY_BANNER;
            }
            if (mainPageDataPageStructEntity.model_type.equals("middel_text_line")) {
                return TYPE_MIDDLE_TEXT_LINE;
            }
            if (mainPageDataPageStructEntity.model_type.equals("ad_horizontal_scroll")) {
                return TYPE_AD_HOR_SCROLL;
            }
            if (mainPageDataPageStructEntity.model_type.equals("browse_history")) {
                return TYPE_BROWSE_HISTORY;
            }
            if (mainPageDataPageStructEntity.model_type.equals("guide_wheel")) {
                return TYPE_WHEEL_GUIDE;
            }
            if (mainPageDataPageStructEntity.model_type.equals("select_location")) {
                return TYPE_SELECT_LOCATION;
            }
            if (mainPageDataPageStructEntity.model_type.equals("thum_banner")) {
                return TYPE_THUM_BANNER;
            }
            if (mainPageDataPageStructEntity.model_type.equals("my_recents")) {
                return TYPE_MY_RECENTS;
            }
            if (mainPageDataPageStructEntity.model_type.equals("diamond_zone")) {
                return TYPE_DIAMOND_AREA;
            }
            if (mainPageDataPageStructEntity.model_type.equals("banner_search")) {
                return TYPE_BANNER_WITH_SEARCH;
            }
            if (mainPageDataPageStructEntity.model_type.equals("high_title_line")) {
                return TYPE_HIGH_TITLE_LINE;
            }
            if (mainPageDataPageStructEntity.model_type.equals("matrix_red_point")) {
                return TYPE_MATRIX_RED_POINT;
            }
            if (mainPageDataPageStructEntity.model_type.equals("profile_pinlei")) {
                return TYPE_EIGHT_WITH_ONE;
            }
            if (mainPageDataPageStructEntity.model_type.equals("horizontal_scroll_140")) {
                return TYPE_HOR_SCROLL_140;
            }
            if (mainPageDataPageStructEntity.model_type.equals("horizontal_scroll_294_200")) {
                return TYPE_HOR_SCROLL_294_200;
            }
            if (mainPageDataPageStructEntity.model_type.equals("todo_notice")) {
                return TYPE_TODO_NOTICE;
            }
            // miaosha returns TYPE_SECKILL, 42, one of the three public constants.
            if (mainPageDataPageStructEntity.model_type.equals("miaosha")) {
                return TYPE_SECKILL;
            }
            if (mainPageDataPageStructEntity.model_type.equals("horizontal_scroll_230_260")) {
                return TYPE_HOR_SCROLL_230_260;
            }
            if (mainPageDataPageStructEntity.model_type.equals("article_data")) {
                return TYPE_ARTICLE_DATA;
            }
            // topline returns TYPE_TOP_LINE. Binding it later also needs a non-null
            // FragmentManager and a non-null top_line on the entity.
            if (mainPageDataPageStructEntity.model_type.equals("topline")) {
                return TYPE_TOP_LINE;
            }
            if (mainPageDataPageStructEntity.model_type.equals("client_im_info")) {
                return TYPE_MERCHANT_PUSH;
            }
            if (mainPageDataPageStructEntity.model_type.equals("recent_read")) {
                return TYPE_RECENT_READ;
            }
            if (mainPageDataPageStructEntity.model_type.equals("top_category")) {
                return TYPE_CATEGORY;
            }
            if (mainPageDataPageStructEntity.model_type.equals("data_hodgepodge") || mainPageDataPageStructEntity.model_type.equals("data_hodgepodge")) {
                return TYPE_AVERAGE_AREA;
            }
        }
        // Reached for any model_type no test above matches, and for special_topics entities whose
        // topics_format matched nothing. createView then builds a MainPageBannerView for them.
        return TYPE_BANNER;
    }

    // Creates a full-width, wrap-content view for the given view type.
    public static View createView(int i, Context context) {
        // Each switch branch, default included, assigns it exactly once, so it is non-null when
        // the layout params are set below.
        View view;
        // A supported PatchProxy result is cast to View and returned as it is, so it skips the
        // MATCH_PARENT/WRAP_CONTENT layout params set at the end of this method.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), context}, null, changeQuickRedirect, true, 14425, new Class[]{Integer.TYPE, Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // i is expected to come from getModelViewType. Every TYPE_ constant has a case here, so
        // only an int that is none of them, for example 36 or -1, reaches default.
        switch (i) {
            case TYPE_BANNER:
                view = new MainPageBannerView(context);
                break;
            case TYPE_BROADCAST:
                view = new MainPageBroadCastV3View(context);
                break;
            case TYPE_SPECIAL_SUBJECT_ONE:
                view = new MainPageSpecialSubjectOneView(context);
                break;
            case TYPE_SPECIAL_SUBJECT_TWO:
                view = new MainPageSpecialSubjectTwoView(context);
                break;
            case TYPE_SPECIAL_SUBJECT_THREE:
                view = new MainPageSpecialSubjectThreeView(context);
                break;
            case TYPE_SPECIAL_SUBJECT_FOUR_FIRST:
                view = new MainPageSpecialSubjectFourFirstView(context);
                break;
            case TYPE_SPECIAL_SUBJECT_FOUR_SECOND:
                view = new MainPageSpecialSubjectFourSecondView(context);
                break;
            case TYPE_SPECIAL_SUBJECT_FIVE:
                view = new MainPageSpecialSubjectFiveView(context);
                break;
            case TYPE_SUB_FUNCTIONS:
                view = new MainPageSubFunctionsView(context);
                break;
            case TYPE_HOR_SCROLL_V3:
                view = new MainPageHorScrollviewV3View(context);
                break;
            case TYPE_SINGLE_IMAGE:
                view = new MainPageSingleImageView(context);
                break;
            case TYPE_FUNCTION_TITLE_V3:
                view = new MainPageFunctionTitleV3View(context);
                break;
            case TYPE_CHANNEL:
                view = new MainPageChannelView(context);
                break;
            case TYPE_RECOMMEND_FIRST_ITEM:
                view = new MainPageRecommendFristItemView(context);
                break;
            case TYPE_RECOMMEND_SECOND_ITEM:
                view = new MainPageRecommendSecondItemView(context);
                break;
            case TYPE_LOGISTICS_ITEM:
                view = new MainPageLogisticsItemView(context);
                break;
            case TYPE_SELLER_ACTIVITY_ITEM:
                view = new SellerPageActivityItemView(context);
                break;
            case TYPE_FIXED_LIST:
                view = new MainPageFixedListView(context);
                break;
            case TYPE_SELLER_SUB_FUNCTION:
                view = new SellerPageSubFunctionView(context);
                break;
            case TYPE_GUIDE_SINGLE_BTN:
                view = new SellerPageGuideSingleBtnView(context);
                break;
            case TYPE_GUIDE_MULTI_BTN:
                view = new SellerPageGuideMultiBtnView(context);
                break;
            case TYPE_DATA_DISPLAY:
                view = new SellerPageDataDisplayView(context);
                break;
            case TYPE_SUGGEST_SKU:
                view = new MainPageSuggeestSkuView(context);
                break;
            case TYPE_FANCY_BANNER:
                view = new MainPageFancyBannerView(context);
                break;
            case TYPE_MIDDLE_TEXT_LINE:
                view = new MainPageMiddelTextLineView(context);
                break;
            case TYPE_AD_HOR_SCROLL:
                view = new MainPageAdHorScrollviewV3View(context);
                break;
            case TYPE_BROWSE_HISTORY:
                view = new MainPageBrowseHistoryView(context);
                break;
            case TYPE_WHEEL_GUIDE:
                view = new MainPageWheelGuideView(context);
                break;
            case TYPE_SELECT_LOCATION:
                view = new SelectLocationView(context);
                break;
            case TYPE_THUM_BANNER:
                view = new MainPageThumBannerView(context);
                break;
            case TYPE_MY_RECENTS:
                view = new MainPageMyRecentsView(context);
                break;
            case TYPE_SPECIAL_SUBJECT_BIG_TWO:
                view = new MainPageSpecialSubjectBigTwoView(context);
                break;
            case TYPE_DIAMOND_AREA:
                view = new MainPageDiamondAreaView(context);
                break;
            case TYPE_BANNER_WITH_SEARCH:
                view = new MainPageBannerWithSearchView(context);
                break;
            case TYPE_NEARBY_SHOP_ITEM:
                view = new MainPageNearbyShopItemView(context);
                break;
            case TYPE_TITLE_TAB:
                view = new MainPageTitleTabView(context);
                break;
            case TYPE_HIGH_TITLE_LINE:
                view = new MainPageHighTitleLineView(context);
                break;
            case TYPE_MATRIX_RED_POINT:
                view = new MainPageMatrixRedPointView(context);
                break;
            case TYPE_HOR_SCROLL_140:
                // This horizontal-scroll variant gets three sizes read from dimension resources
                // through this context's getDimensionPixelSize, and 0 as its last argument.
                view = new MainPageCommonHorizontalScrollView(context, context.getResources().getDimensionPixelSize(R.dimen.px_184), context.getResources().getDimensionPixelSize(R.dimen.px_199), context.getResources().getDimensionPixelSize(R.dimen.px_24), 0);
                break;
            case TYPE_HOR_SCROLL_294_200:
                // Same class as the _140 case but with different dimension resources. Its last
                // argument comes from SizeUtil.px on a dimension id instead of through this
                // context's resources.
                view = new MainPageCommonHorizontalScrollView(context, context.getResources().getDimensionPixelSize(R.dimen.px_288), context.getResources().getDimensionPixelSize(R.dimen.px_195), context.getResources().getDimensionPixelSize(R.dimen.px_24), SizeUtil.px(R.dimen.px_4));
                break;
            case TYPE_TODO_NOTICE:
                view = new MainPageTodoNoticeView(context);
                break;
            case TYPE_SECKILL:
                view = new MainPageSeckillView(context);
                break;
            case TYPE_HOR_SCROLL_230_260:
                // The resource ids in the code, not the numbers in the TYPE_ names, decide these
                // sizes. TYPE_HOR_SCROLL_230_260 reads px_230 and px_260, but TYPE_HOR_SCROLL_140
                // reads px_184 and px_199.
                view = new MainPageCommonHorizontalScrollView(context, context.getResources().getDimensionPixelSize(R.dimen.px_230), context.getResources().getDimensionPixelSize(R.dimen.px_260), context.getResources().getDimensionPixelSize(R.dimen.px_28), SizeUtil.px(R.dimen.px_8));
                break;
            case TYPE_ARTICLE_DATA:
                view = new MainPageArticalDataView(context);
                break;
            case TYPE_TOP_LINE:
                view = new MainPageTopLineView(context);
                break;
            case TYPE_SPECIAL_SUBJECT_THREE_V2:
                view = new MainPageSpecialSubjectThreeV2View(context);
                break;
            case TYPE_SPECIAL_SUBJECT_FOUR_HORIZONTAL:
                view = new MainPageSpecialSubjectFourHorizontalView(context);
                break;
            case TYPE_EIGHT_WITH_ONE:
                view = new MainPageEightWithOneView(context);
                break;
            case TYPE_MERCHANT_PUSH:
                view = new MainPageMerchatPushView(context);
                break;
            case TYPE_RECENT_READ:
                view = new MainPageRecentReadView(context);
                break;
            case TYPE_CATEGORY:
                view = new MainPageCategory(context);
                break;
            case TYPE_AVERAGE_AREA:
                view = new MainPageAverageAreaView(context);
                break;
            default:
                // A bare View for an int that is not a TYPE_ constant. getModelViewType never
                // returns such an int, so bindView never casts this view for its own type.
                view = new View(context);
                break;
        }
        // Every created view, the bare fallback included, spans the parent width and sizes its
        // own height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    // Binds the entity's data to a view previously created for its view type.
    public static void bindView(MainPageDataPageStructEntity mainPageDataPageStructEntity, View view, int i, String str, FragmentManager fragmentManager) {
        // A supported PatchProxy result makes bindView return at once, leaving the view as it was.
        if (PatchProxy.proxy(new Object[]{mainPageDataPageStructEntity, view, new Integer(i), str, fragmentManager}, null, changeQuickRedirect, true, 14426, new Class[]{MainPageDataPageStructEntity.class, View.class, Integer.TYPE, String.class, FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // The type is computed again from the entity instead of being read from the view. Each
        // case's cast therefore holds only if the view was built by createView for this entity's
        // type; a view built for another type throws ClassCastException at the cast.
        switch (getModelViewType(mainPageDataPageStructEntity)) {
            // Empty and unknown model types land here too, because getModelViewType falls back to
            // TYPE_BANNER and createView built a MainPageBannerView for that value.
            case TYPE_BANNER:
                ((MainPageBannerView) view).setupView(mainPageDataPageStructEntity);
                return;
            case TYPE_BROADCAST:
                MainPageBroadCastV3View mainPageBroadCastV3View = (MainPageBroadCastV3View) view;
                // The logo part is set up for every broadcast entity, and the content part only
                // when list_data is non-null. A broadcast entity without list_data gets a logo and
                // no content from this call.
                mainPageBroadCastV3View.setUpLogoView(mainPageDataPageStructEntity, i);
                if (mainPageDataPageStructEntity.list_data != null) {
                    mainPageBroadCastV3View.setUpContentView(mainPageDataPageStructEntity.list_data, i);
                    return;
                }
                return;
            case TYPE_SPECIAL_SUBJECT_ONE:
                ((MainPageSpecialSubjectOneView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SPECIAL_SUBJECT_TWO:
                ((MainPageSpecialSubjectTwoView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SPECIAL_SUBJECT_THREE:
                ((MainPageSpecialSubjectThreeView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SPECIAL_SUBJECT_FOUR_FIRST:
                ((MainPageSpecialSubjectFourFirstView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SPECIAL_SUBJECT_FOUR_SECOND:
                ((MainPageSpecialSubjectFourSecondView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SPECIAL_SUBJECT_FIVE:
                ((MainPageSpecialSubjectFiveView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SUB_FUNCTIONS:
                ((MainPageSubFunctionsView) view).initSubFunctions(mainPageDataPageStructEntity, i);
                return;
            case TYPE_HOR_SCROLL_V3:
                ((MainPageHorScrollviewV3View) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SINGLE_IMAGE:
                ((MainPageSingleImageView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_FUNCTION_TITLE_V3:
                ((MainPageFunctionTitleV3View) view).setupView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_CHANNEL:
                ((MainPageChannelView) view).setupView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_RECOMMEND_FIRST_ITEM:
                // Item rows bind from title_info, not from the whole entity, and pass str on as a
                // third argument. When title_info is null the case returns with no setter called,
                // so the view keeps whatever state it already had.
                if (mainPageDataPageStructEntity.title_info != null) {
                    ((MainPageRecommendFristItemView) view).setUpView(mainPageDataPageStructEntity.title_info, i, str);
                    return;
                }
                return;
            case TYPE_RECOMMEND_SECOND_ITEM:
                if (mainPageDataPageStructEntity.title_info != null) {
                    ((MainPageRecommendSecondItemView) view).setUpView(mainPageDataPageStructEntity.title_info, i, str);
                    return;
                }
                return;
            case TYPE_LOGISTICS_ITEM:
                if (mainPageDataPageStructEntity.title_info != null) {
                    ((MainPageLogisticsItemView) view).setUpView(mainPageDataPageStructEntity.title_info, i, str);
                    return;
                }
                return;
            case TYPE_SELLER_ACTIVITY_ITEM:
                if (mainPageDataPageStructEntity.title_info != null) {
                    ((SellerPageActivityItemView) view).setUpView(mainPageDataPageStructEntity.title_info, i, str);
                    return;
                }
                return;
            case TYPE_FIXED_LIST:
                ((MainPageFixedListView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SELLER_SUB_FUNCTION:
                ((SellerPageSubFunctionView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_GUIDE_SINGLE_BTN:
                ((SellerPageGuideSingleBtnView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_GUIDE_MULTI_BTN:
                ((SellerPageGuideMultiBtnView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_DATA_DISPLAY:
                ((SellerPageDataDisplayView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SUGGEST_SKU:
                ((MainPageSuggeestSkuView) view).setData(mainPageDataPageStructEntity);
                return;
            case TYPE_FANCY_BANNER:
                ((MainPageFancyBannerView) view).setData(mainPageDataPageStructEntity);
                return;
            case TYPE_MIDDLE_TEXT_LINE:
                ((MainPageMiddelTextLineView) view).setData(mainPageDataPageStructEntity);
                return;
            case TYPE_AD_HOR_SCROLL:
                ((MainPageAdHorScrollviewV3View) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_BROWSE_HISTORY:
                ((MainPageBrowseHistoryView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_WHEEL_GUIDE:
                ((MainPageWheelGuideView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SELECT_LOCATION:
                ((SelectLocationView) view).setUpView(mainPageDataPageStructEntity);
                return;
            case TYPE_THUM_BANNER:
                ((MainPageThumBannerView) view).setupView(mainPageDataPageStructEntity);
                return;
            case TYPE_MY_RECENTS:
                ((MainPageMyRecentsView) view).setUpView(mainPageDataPageStructEntity);
                return;
            case TYPE_SPECIAL_SUBJECT_BIG_TWO:
                ((MainPageSpecialSubjectBigTwoView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_DIAMOND_AREA:
                ((MainPageDiamondAreaView) view).initSubFunctions(mainPageDataPageStructEntity, i);
                return;
            case TYPE_BANNER_WITH_SEARCH:
                ((MainPageBannerWithSearchView) view).setupView(mainPageDataPageStructEntity);
                return;
            case TYPE_NEARBY_SHOP_ITEM:
                if (mainPageDataPageStructEntity.title_info != null) {
                    ((MainPageNearbyShopItemView) view).setUpView(mainPageDataPageStructEntity.title_info, i, str);
                    return;
                }
                return;
            case TYPE_TITLE_TAB:
                // TYPE_TITLE_TAB also needs a non-null title_info, but its setter takes title_info
                // alone, without i or str.
                if (mainPageDataPageStructEntity.title_info != null) {
                    ((MainPageTitleTabView) view).setUpView(mainPageDataPageStructEntity.title_info);
                    return;
                }
                return;
            // These nine types share one branch: each view is cast to MainPageBaseView and given
            // the whole entity. Every class createView builds for them,
            // MainPageCommonHorizontalScrollView included, must therefore be a MainPageBaseView,
            // or the cast throws ClassCastException.
            case TYPE_HIGH_TITLE_LINE:
            case TYPE_MATRIX_RED_POINT:
            case TYPE_HOR_SCROLL_140:
            case TYPE_HOR_SCROLL_294_200:
            case TYPE_TODO_NOTICE:
            case TYPE_SECKILL:
            case TYPE_HOR_SCROLL_230_260:
            case TYPE_ARTICLE_DATA:
            case TYPE_EIGHT_WITH_ONE:
                ((MainPageBaseView) view).setUpView(mainPageDataPageStructEntity);
                return;
            case TYPE_TOP_LINE:
                // Binding is skipped when either the FragmentManager or the entity's top_line is
                // null. With both present, the view receives the manager and top_line, not the
                // entity.
                if (fragmentManager == null || mainPageDataPageStructEntity.top_line == null) {
                    return;
                }
                ((MainPageTopLineView) view).setupView(fragmentManager, mainPageDataPageStructEntity.top_line);
                return;
            case TYPE_SPECIAL_SUBJECT_THREE_V2:
                ((MainPageSpecialSubjectThreeV2View) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_SPECIAL_SUBJECT_FOUR_HORIZONTAL:
                ((MainPageSpecialSubjectFourHorizontalView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_RECENT_READ:
                ((MainPageRecentReadView) view).setUpView(mainPageDataPageStructEntity, i);
                return;
            case TYPE_CATEGORY:
                ((MainPageCategory) view).setUpView(fragmentManager, mainPageDataPageStructEntity);
                return;
            case TYPE_AVERAGE_AREA:
                ((MainPageAverageAreaView) view).setUpView(mainPageDataPageStructEntity);
                return;
            // TYPE_MERCHANT_PUSH is the only value getModelViewType returns that has no case in
            // this switch, so it ends here and its view is left unbound by this method.
            default:
                return;
        }
    }
}
