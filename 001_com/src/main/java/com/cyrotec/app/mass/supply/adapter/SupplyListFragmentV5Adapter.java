/*
 * Adapts a list of supply entities for a RecyclerView in which each entity's style string chooses
 * one of several row kinds. getDataViewType maps the style to a type code, initViewHolder builds
 * the matching view, and configViewHolder casts the holder's view and binds it. Ordinary supply
 * rows go through bindSupplyItem: a tap opens the supply detail with arguments that depend on
 * listType and isFavMode. In the favourites list, a long press opens a dialog that removes the
 * favourite on the server and then rebuilds the list through updateDataWithPositions. The suggests
 * list and addedTimeMap are state shared between the update methods and the click and bind code.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyConstants;
import com.cyrotec.app.mass.supply.activity.BrowseHistoryActivity;
import com.cyrotec.app.mass.supply.apiEntity.SupplySuggest;
import com.cyrotec.app.mass.supply.view.BussinessTagView;
import com.cyrotec.app.mass.supply.view.OperationTagViewV2;
import com.cyrotec.app.mass.supply.view.SearchBannerView;
import com.cyrotec.app.mass.supply.view.SearchEmptyView;
import com.cyrotec.app.mass.supply.view.SearchLeftPicView;
import com.cyrotec.app.mass.supply.view.SearchSlideView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.SupplyPurchaseManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BussinessTagImageView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class SupplyListFragmentV5Adapter extends BaseRecyclerViewAdapter implements View.OnClickListener {
    /**
     * Possible listType values. bindSupplyItem compares against them to choose the statistics
     * event, the favourites flag passed to the detail screen, and whether a long press is allowed.
     */
    public static final String SUPPLY_HALL = "supply_hall";
    public static final String MY_FAV_LIST = "my_fav_list";
    public static final String BROWSE_HISTORY = "browse_history";
    /**
     * Row type codes. getDataViewType returns them and configViewHolder and initViewHolder branch
     * on them, so each style must map to the same code in all three places. Any unrecognised style
     * falls through to TYPE_DEFAULT.
     */
    private static final int TYPE_DEFAULT = 1; // 正常
    private static final int TYPE_SUGGEST = 2; // 推荐
    private static final int TYPE_GUIDE_SUGGEST = 3; // 推荐 用于引导页
    private static final int TYPE_SLIDE = 4; // 轮播样式
    private static final int TYPE_LEFT_PIC = 5; // 左图右表样式
    private static final int TYPE_BANNER = 6; // BANNER 样式
    private static final int TYPE_EMPTY = 7; // 空样式
    private static final int TYPE_SINGLE = 8; // 单个Textview
    /**
     * Suggest entries inserted into the list. The default row's click handler walks this list in
     * order and stops at the first entry whose position is not below the running index, so the
     * adjusted index is only right when entries are sorted by ascending position. Both update
     * methods replace it wholesale, and it may become null.
     */
    private ArrayList<SupplySuggest> suggests = new ArrayList<>();
    /**
     * Set only by updateDataWithGuideSuggests, and replaced by it on every call.
     */
    private ArrayList<SupplySuggest> guideSuggests = new ArrayList<>();

    /**
     * When true, the constructor creates addedTimeMap and bindSupplyItem shows added-time labels.
     * When combined with MY_FAV_LIST, rows also get the detail-screen favourites flag and the
     * long-press removal dialog.
     */
    private boolean isFavMode;
    private String listType; // 列表类型 supply_hall、my_fav_list 或 browse_history

    /**
     * Maps a list index to an added_time string and is filled by updateDataWithPositions. It is
     * null unless the adapter is in favourites mode, which is why every read checks for null. Only
     * the first index of each distinct added_time is stored. For example, times "A", "A", "B" give
     * {0:"A", 2:"B"}, so only rows 0 and 2 show a time label.
     */
    @Nullable
    private HashMap<Integer, String> addedTimeMap;

    /**
     * Taken from the constructor's context by a cast, so the adapter must be built with an
     * Activity or construction throws ClassCastException. It is used to inflate the cancel dialog
     * and show its progress dialogs.
     */
    private Activity activity;


    /**
     * Memory- and disk-cached options decoding to RGB_565 and scaled exactly, with the same
     * default drawable for loading, empty URL and failure.
     */
    private DisplayImageOptions imageOptions;


    /**
     * Holds the most recent dialog from showCancelFavorDialog. Each call replaces it, and both
     * request callbacks dismiss whatever it holds at that moment.
     */
    @Nullable
    private AlertDialog cancelDialog;


    private int itemSpacing;
    /**
     * Square edge length in pixels requested from PicUtil.PicUrlParse for the cover image, so the
     * server-sized image matches the cover view.
     */
    private int imageSize;

    /**
     * Derives listType from the flag: true gives MY_FAV_LIST and false gives SUPPLY_HALL.
     * BROWSE_HISTORY can only be set through the four-argument constructor.
     */
    public SupplyListFragmentV5Adapter(Context context, LinearLayoutManager linearLayoutManager, boolean isFav) {
        this(context, linearLayoutManager, isFav, isFav ? MY_FAV_LIST : SUPPLY_HALL);
    }

    /**
     * isFav and listType are independent here. For example, isFav true with BROWSE_HISTORY keeps
     * the added-time labels but takes the browse-history click branch and gets no long-press
     * dialog.
     */
    public SupplyListFragmentV5Adapter(Context context, LinearLayoutManager linearLayoutManager, boolean isFav, String listType) {
        super(context, linearLayoutManager);
        this.activity = (Activity) context;
        this.isFavMode = isFav;
        // The map exists only in favourites mode. Outside it, addedTimeMap stays null and
        // updateDataWithPositions skips its map-building step.
        if (isFavMode) {
            addedTimeMap = new HashMap<>();
        }
        this.listType = listType;
        itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.px_36);
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.px_200);
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(
                context.getResources().getDrawable(R.drawable.supply_detail_default_bg)).showImageForEmptyUri(context.getResources().getDrawable(R.drawable.supply_detail_default_bg)).showImageOnFail(
                context.getResources().getDrawable(R.drawable.supply_detail_default_bg)).build();
    }


    /**
     * Re-derives the row type for each branch, and each branch casts the holder or its itemView to
     * the class that initViewHolder created for that type. If a style maps to a new type here but
     * not there, the cast throws ClassCastException. The LEFT_PIC, BANNER, SLIDE and EMPTY views
     * bind themselves from the entity through setUpView.
     */
    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 配置不同类型的ViewHolder
        if (getDataViewType(position) == TYPE_DEFAULT) {
            bindSupplyItem(holder, position);
        } else if (getDataViewType(position) == TYPE_SUGGEST) {
            bindSuggest(holder, position);
        } else if (getDataViewType(position) == TYPE_GUIDE_SUGGEST) { // 引导页
            bindGuideSuggest(holder, position);
        } else if (getDataViewType(position) == TYPE_LEFT_PIC) { //左右布局
            SearchLeftPicView searchLeftPicView = (SearchLeftPicView) holder.itemView;
            SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            searchLeftPicView.setUpView(item);
        } else if (getDataViewType(position) == TYPE_BANNER) { // banner
            SearchBannerView searchBannerView = (SearchBannerView) holder.itemView;
            SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            searchBannerView.setUpView(item);
        } else if (getDataViewType(position) == TYPE_SLIDE) {
            SearchSlideView searchSlideView = (SearchSlideView) holder.itemView;
            SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            searchSlideView.setUpView(item);
        } else if (getDataViewType(position) == TYPE_EMPTY) {
            SearchEmptyView searchEmptyView = (SearchEmptyView) holder.itemView; //空样式
            SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            searchEmptyView.setUpView(item);
        } else if (getDataViewType(position) == TYPE_SINGLE) {
            TextView textView = (TextView) holder.itemView; //单个Textview
            // The instanceof check means a null entry or an entry of another class shows an empty
            // title instead of throwing, and a null title is also shown as empty.
            Object object = dataItemList.get(position);
            String title = "";
            if (object != null && object instanceof SupplyItemInSupplyListEntity) {
                SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) object;
                title = item.title;
            }
            textView.setText(title == null ? "" : title);
        }
    }

    /**
     * Casts every item to SupplyItemInSupplyListEntity, so the data list must hold only that
     * class. The literals are compared first, so a null style never throws and simply yields
     * TYPE_DEFAULT.
     */
    @Override
    protected int getDataViewType(int position) {
        SupplyItemInSupplyListEntity entity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
        // 控制数据类型
        if ("suggest".equals(entity.style)) {
            return TYPE_SUGGEST;  // 正常的推荐样式
        } else if ("guide_suggest".equals(entity.style)) { // 引导页
            return TYPE_GUIDE_SUGGEST;
        } else if ("slide".equals(entity.style)) {
            return TYPE_SLIDE;
        } else if ("banner".equals(entity.style)) {
            return TYPE_BANNER;
        } else if ("left_pic".equals(entity.style)) {
            return TYPE_LEFT_PIC;
        } else if (SupplyConstants.EMPTY.equals(entity.style)) {
            return TYPE_EMPTY;
        } else if ("single".equals(entity.style)) {
            return TYPE_SINGLE;
        } else {
            return TYPE_DEFAULT;
        }
    }

    @Override
    protected int getDataViewTypeCount() {
        return 6;
    }

    @Override
    protected Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Each view is created without a parent, so explicit match-parent width and wrap-content
     * height are set on every branch. Without them the row would lose the layout parameters
     * declared in its XML root. Both suggest types share SuggestViewHolder, the self-binding
     * custom views use the plain MyViewHolder, and the default branch returns the ViewHolder that
     * bindSupplyItem casts to.
     */
    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SUGGEST) { // 推荐
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_supply_suggest_v5, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SuggestViewHolder(view); // 样式复用
        } else if (viewType == TYPE_GUIDE_SUGGEST) { // 引导页
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_supply_guide_suggest_v5, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SuggestViewHolder(view);
        } else if (viewType == TYPE_BANNER) { // banner
            SearchBannerView searchBannerView = new SearchBannerView(parent.getContext());
            searchBannerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(searchBannerView);
        } else if (viewType == TYPE_LEFT_PIC) { //左右布局
            SearchLeftPicView searchLeftPicView = new SearchLeftPicView(parent.getContext());
            searchLeftPicView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(searchLeftPicView);
        } else if (viewType == TYPE_SLIDE) {
            SearchSlideView searchSlideView = new SearchSlideView(parent.getContext());
            searchSlideView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(searchSlideView);
        } else if (viewType == TYPE_EMPTY) { //空布局
            SearchEmptyView searchEmptyView = new SearchEmptyView(parent.getContext());
            searchEmptyView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(searchEmptyView);
        } else if (viewType == TYPE_SINGLE) { //单个Textview
            // The single-title row is built in code rather than inflated: dark grey text on a
            // light grey band, with horizontal padding px_24 and vertical padding px_12.
            TextView titleTextView = new TextView(parent.getContext());
            titleTextView.setTextColor(0xff333333);
            titleTextView.setBackgroundColor(0xfff2f2f2);
            // The pixel value of px_28 is passed as a size in raw pixels here.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_28));
            titleTextView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_24),
                    context.getResources().getDimensionPixelSize(R.dimen.px_12),
                    context.getResources().getDimensionPixelSize(R.dimen.px_24),
                    context.getResources().getDimensionPixelSize(R.dimen.px_12));
            titleTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(titleTextView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_supply_list_item_v5, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view);
        }
    }


    /**
     * The adapter itself is a click listener. A click that XClickUtil flags as a fast double click
     * returns before the instrumentation enter call, so it is neither timed nor logged.
     */
    @Override
    public void onClick(View v) {

        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/adapter/SupplyListFragmentV5Adapter");

        if (this.dataItemList != null) {
            this.dataItemList.size();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Binds a default supply card. The click and long-press listeners close over supplyItem and
     * position as they were at bind time, so they act on that index even if the data later shifts
     * without a rebind.
     */
    public void bindSupplyItem(RecyclerView.ViewHolder holder, final int position) {
        final SupplyItemInSupplyListEntity supplyItem = (SupplyItemInSupplyListEntity) getItem(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/SupplyListFragmentV5Adapter$1");

                // There are three routes. In the favourites list, the detail screen gets index -1
                // and favourites flag true. In browse history, it gets index -1 and flag false. In
                // every other case, it gets an index corrected for inserted suggest rows. In each
                // route a non-empty target_url wins over supply_id, and a null source_tag or stag
                // is passed as an empty string.
                if (isFavMode && MY_FAV_LIST.equals(listType)) {
                    // v.getTag() is the Integer position stored by setTag below, so that tag must
                    // stay an Integer or this cast fails.
                    StatServiceUtil.trackEventFullCompat("my_favor_supply", "click", ((Integer) v.getTag()) + "", "", "");
                    if (!TextUtils.isEmpty(supplyItem.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, -1, true, supplyItem.source_tag != null ? supplyItem.source_tag : "", supplyItem.target_url);
                    } else {
                        PluginWorkHelper.showSupplyDetailWithTag(supplyItem.supply_id, false, -1, true, supplyItem.source_tag != null ? supplyItem.source_tag : "", supplyItem.stag != null ? supplyItem.stag : "");
                    }
                } else if (BROWSE_HISTORY.equals(listType)) { // 浏览足迹
                    StatServiceUtil.trackEventFullCompat("my_favor_supply", "click", ((Integer) v.getTag()) + "", "", "");
                    if (!TextUtils.isEmpty(supplyItem.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, -1, false, supplyItem.source_tag != null ? supplyItem.source_tag : "", supplyItem.target_url);
                    } else {
                        PluginWorkHelper.showSupplyDetailWithTag(supplyItem.supply_id, false, -1, false, supplyItem.source_tag != null ? supplyItem.source_tag : "", supplyItem.stag != null ? supplyItem.stag : "");
                    }
                } else {
                    // Outside the named list types, the event name still depends on the screen
                    // currently showing. Rows inside BrowseHistoryActivity record a fixed
                    // browse-history event instead of their position.
                    if (BaseYMTApp.getInstance().getCurrentActivity() instanceof BrowseHistoryActivity) {
                        StatServiceUtil.trackEventFullCompat("browse_history", "click", "browse_hostpry", "", "");
                    } else {
                        StatServiceUtil.trackEventFullCompat("supply_list_item", "position", ((Integer) v.getTag()) + "", "", "");
                    }
                    // Converts the adapter position into an index among supply rows by stepping
                    // back once per suggest entry placed before it. For example, with suggests at
                    // positions 2 and 5 and a click on 7: 2 < 7 gives 6, then 5 < 6 gives 5, and
                    // the result is 5. A click on 5 gives 4, because after the first step 5 < 4
                    // fails and the loop breaks.
                    int pos = position;
                    if (suggests != null) {
                        for (SupplySuggest supplySuggest : suggests) {
                            if (supplySuggest.position < pos) {
                                pos--;
                            } else {
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(supplyItem.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, pos, false, supplyItem.source_tag != null ? supplyItem.source_tag : "", supplyItem.target_url);
                    } else {
                        PluginWorkHelper.showSupplyDetailWithTag(supplyItem.supply_id, false, pos, false, supplyItem.source_tag != null ? supplyItem.source_tag : "", supplyItem.stag != null ? supplyItem.stag : "");
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The row's position is stored as the view tag. The click handler reads it back for the
        // statistics label.
        viewHolder.itemView.setTag(position);
        viewHolder.titleText.setText(supplyItem.supply_name == null ? "" : supplyItem.supply_name);

        // The text business-tag view is always hidden. Only the first business_tags_v2 entry is
        // shown, as an image further down.
        viewHolder.businessTags.setVisibility(View.GONE);

        // 设置广告标识
        if (viewHolder.rootView != null && viewHolder.rootView instanceof AdvertFrameLayout) {
            ((AdvertFrameLayout) viewHolder.rootView).setData(supplyItem, 1005);
        }

        // Activity text is parsed as HTML. Holders are reused, so each branch sets visibility
        // explicitly to avoid showing a previous row's state.
        if (!TextUtils.isEmpty(supplyItem.supply_activity)) {
            viewHolder.activityText.setText(Html.fromHtml(supplyItem.supply_activity));
            viewHolder.activityText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.activityText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(supplyItem.price)) { //价格
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText(supplyItem.price);
            // The unit comes from StringUtil.getPriceUnit, and a null unit is shown as empty.
            String unit = StringUtil.getPriceUnit(supplyItem.price_unit);
            viewHolder.priceUnitText.setText(unit == null ? "" : unit);
        } else {
            viewHolder.priceText.setVisibility(View.GONE);
        }

        //规格
        if (supplyItem.supply_range != null && !TextUtils.isEmpty(supplyItem.supply_range)) {
            viewHolder.supplyRangeText.setText(Html.fromHtml(supplyItem.supply_range));
        } else {
            viewHolder.supplyRangeText.setText("");
        }

        if (supplyItem.operation_tags_v3 != null && supplyItem.operation_tags_v3.size() > 0) {
            viewHolder.operationTags.setTagInfo(supplyItem.operation_tags_v3);
            viewHolder.operationTags.setVisibility(View.VISIBLE);
        } else {
            viewHolder.operationTags.setVisibility(View.GONE);
        }

        if (supplyItem.business_tags_v2 != null && supplyItem.business_tags_v2.size() > 0) {
            // Only index 0 of business_tags_v2 is displayed, even when the list holds several
            // tags.
            viewHolder.businessTagImage.setTagInfo(supplyItem.business_tags_v2.get(0));
            viewHolder.businessTagImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.businessTagImage.setVisibility(View.GONE);
        }

        viewHolder.addressText.setText(supplyItem.supply_address == null ? "" : supplyItem.supply_address); //地址

        // 设置卖家信息
        if (supplyItem.seller_info != null) {
            if (!TextUtils.isEmpty(supplyItem.seller_info.seller_name)) {
                viewHolder.sellerNameText.setVisibility(View.VISIBLE);
                viewHolder.sellerNameText.setText(supplyItem.seller_info.seller_name);
            } else {
                viewHolder.sellerNameText.setVisibility(View.GONE);
            }
            if ((supplyItem.seller_info.user_tags_v2 != null && supplyItem.seller_info.user_tags_v2.size() > 0)) {
                viewHolder.userTags.setTagInfo(supplyItem.seller_info.user_tags_v2);
                viewHolder.userTags.setVisibility(View.VISIBLE);
            } else {
                viewHolder.userTags.setVisibility(View.GONE);
            }
        } else {
            viewHolder.sellerNameText.setVisibility(View.GONE);
            viewHolder.sellerNameText.setVisibility(View.GONE);
            viewHolder.userTags.setVisibility(View.GONE);
        }

        //图片
        viewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(supplyItem.supply_img)) {
            // Requests a server-resized square image of imageSize by imageSize. The default
            // drawable serves both as the loading image and as the error image, and also as the
            // cover when there is no URL.
            String imgUrl = PicUtil.PicUrlParse(supplyItem.supply_img, imageSize, imageSize);
            ImageLoadManager.loadImage(context, imgUrl, viewHolder.coverImage, R.drawable.supply_detail_default_bg, R.drawable.supply_detail_default_bg);
        } else {
            viewHolder.coverImage.setImageResource(R.drawable.supply_detail_default_bg);
        }

        // supply_img_type 2, 3 and 4 each show a fixed label over the cover, and any other value
        // hides the label.
        int type = supplyItem.supply_img_type;
        if (type == 2) {
            viewHolder.imageTypeText.setVisibility(View.VISIBLE);
            viewHolder.imageTypeText.setText("多图");
        } else if (type == 3) {
            viewHolder.imageTypeText.setVisibility(View.VISIBLE);
            viewHolder.imageTypeText.setText("视频");
        } else if (type == 4) {
            viewHolder.imageTypeText.setVisibility(View.VISIBLE);
            viewHolder.imageTypeText.setText("热门");
        } else {
            viewHolder.imageTypeText.setVisibility(View.GONE);
        }

        // Runs after the type switch, so a non-empty supply_img_tag overrides both its text and
        // its visibility. For example, type 3 with tag "X" shows "X" instead of the video label.
        if (!TextUtils.isEmpty(supplyItem.supply_img_tag)) {
            viewHolder.imageTypeText.setVisibility(View.VISIBLE);
            viewHolder.imageTypeText.setText(supplyItem.supply_img_tag);
        }

        // In favourites mode, the added time appears only on rows whose index was recorded in
        // addedTimeMap at the last updateDataWithPositions. This makes it a header for the first
        // row of each time group. Outside favourites mode, the first row has no divider.
        if (isFavMode) {
            if (addedTimeMap != null && addedTimeMap.containsKey(position)) {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.addedTimeText.setVisibility(View.VISIBLE);
                viewHolder.addedTimeText.setText(supplyItem.added_time);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.addedTimeText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }

        // Runs last and overrides the divider choice made above for every row after the first. A
        // row that follows an empty-style row never shows a divider. In favourites mode, row 0
        // keeps the visible divider set above.
        if (position > 0) {
            //根据上一个的类型 设置分割线是否显示
            int type1 = getDataViewType(position - 1);
            viewHolder.divider.setVisibility(type1 == TYPE_EMPTY ? View.GONE : View.VISIBLE);
        }

        // The long press opens the removal dialog only for the favourites list. Returning true
        // consumes the press, so it does not also trigger the click listener.
        if (isFavMode && MY_FAV_LIST.equals(listType)) {
            viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v);
                    StatServiceUtil.trackEventFullCompat("my_favor_supply", "click", "long_click", "", "");
                    showCancelFavorDialog(supplyItem.supply_id, position);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });
        }
    }


    /**
     * 设置推荐数据源
     **/
    public void updateDataWithSuggests(ArrayList<SupplyItemInSupplyListEntity> list, ArrayList<SupplySuggest> suggests) {
        // The base data is replaced and the suggest list is swapped, not merged. Passing null
        // leaves suggests null, which the click handler tolerates.
        updateData(list);
        this.suggests = suggests;
    }

    @Override
    public void setFooterViewEnabled(boolean isFooterViewEnabled) {
        if (!this.isFooterEnabled && isFooterViewEnabled) {
            // The footer slot follows every item already counted, headers included.
            notifyItemInserted(getItemCount());
        }
        // The footer is the last slot. Its index is computed while isFooterEnabled is still true,
        // so the count still includes it. That is why the flag is updated only after both
        // notifications.
        if (this.isFooterEnabled && !isFooterViewEnabled) {
            notifyItemRemoved(getItemCount() - 1);
        }
        this.isFooterEnabled = isFooterViewEnabled;
    }

    /**
     * Lays guide suggestions out as fixed-size cells, five per row: two side margins and four gaps
     * are removed from the screen width before dividing by five. For example, with a 1080-pixel
     * screen, offset 20 and space 15, each cell is (1080 - 40 - 60) / 5 = 196 pixels wide. The
     * cell height is px_68.
     */
    private void bindGuideSuggest(RecyclerView.ViewHolder holder, final int position) {

        SupplyItemInSupplyListEntity supplyItem = (SupplyItemInSupplyListEntity) getItem(position);
        int offset = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_23);
        int space = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_16);
        int itemWidth = (DisplayUtil.getScreenWidth() - offset * 2 - space * 4) / 5;
        int height = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_68);
        final SuggestViewHolder suggestViewHolder = (SuggestViewHolder) holder;
        suggestViewHolder.tagContainer.setHorizontalSpacing(space);

        if (TextUtils.isEmpty(supplyItem.title)) {
            suggestViewHolder.titleText.setText("");
            suggestViewHolder.titleText.setVisibility(View.GONE);
        } else {
            suggestViewHolder.titleText.setText(Html.fromHtml(supplyItem.title));
            suggestViewHolder.titleText.setVisibility(View.VISIBLE);
        }

        // Holders are reused, so the container is emptied both when there are no items and before
        // new chips are added. Otherwise tags from an earlier row would remain.
        if (supplyItem.list == null || supplyItem.list.size() == 0) {
            suggestViewHolder.tagContainer.removeAllViews();
            return;
        }

        suggestViewHolder.tagContainer.removeAllViews();

        // Null entries are skipped. Each remaining entry becomes one TextView chip added in list
        // order.
        for (final SupplySuggestItem suggestItem : supplyItem.list) {
            if (suggestItem != null) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, height);
                textView.setTextColor(0xff666666);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_3dp_line_gray_no_fill);
                textView.setLayoutParams(layoutParams);

                // Longer names get smaller text. More than 8 characters use px_18, 5 to 8 use
                // px_24, and 4 or fewer, including empty or null, use px_28. The values are
                // converted to sp because setTextSize without a unit takes sp.
                if (!TextUtils.isEmpty(suggestItem.name) && suggestItem.name.length() > 8) {
                    textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_18));
                } else if (!TextUtils.isEmpty(suggestItem.name) && suggestItem.name.length() > 4) {
                    textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                } else {
                    textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
                }

                // Only whether icon is non-empty matters here. The drawable is always the local
                // fire resource placed to the left, with left padding px_19 instead of the
                // symmetric px_5 padding used for chips without an icon.
                if (suggestItem.icon != null && !TextUtils.isEmpty(suggestItem.icon)) {
                    //带Icon图标
                    textView.setCompoundDrawablesWithIntrinsicBounds(BaseYMTApp.getInstance().getResources().getDrawable(R.drawable.icon_fire), null, null, null);
                    textView.setPadding(BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_19), 0, 0, 0);

                    if (suggestItem.name != null) {
                        textView.setText(Html.fromHtml(suggestItem.name));
                    }
                } else {
                    //不带Icon图标
                    textView.setPadding(
                            BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_5),
                            0,
                            BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_5),
                            0
                    );

                    if (suggestItem.name != null) {
                        textView.setText(Html.fromHtml(suggestItem.name));
                    }
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap records the chip's name and the row entity's own position field,
                        // not the adapter index. It then decodes the URL as UTF-8 and opens it
                        // through YmtRouter. A null URL or a null context still records the event
                        // but does not navigate.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/SupplyListFragmentV5Adapter$4");
                        try {
                            StatServiceUtil.trackEventWithParams("guide_supply_list_recommend", "select", suggestItem.name, "position", supplyItem.position + "");
                            if (context != null && suggestItem.url != null) {
                                context.startActivity(YmtRouter.getIntent(URLDecoder.decode(suggestItem.url, "utf-8")));
                            }
                        } catch (UnsupportedEncodingException e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/supply/adapter/SupplyListFragmentV5Adapter$4");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                suggestViewHolder.tagContainer.addView(textView);
            }
        }
    }

    /**
     * 绑定推荐
     */
    private void bindSuggest(RecyclerView.ViewHolder holder, final int position) {

        // Works like bindGuideSuggest but with wrap-content chips. Their text size is fixed at
        // px_28 in raw pixels and their padding is px_20 by px_14. The FlowLayout places them.
        SupplyItemInSupplyListEntity supplyItem = (SupplyItemInSupplyListEntity) getItem(position);
        final SuggestViewHolder viewHolder = (SuggestViewHolder) holder;


        if (TextUtils.isEmpty(supplyItem.title)) {
            viewHolder.titleText.setText("");
            viewHolder.titleText.setVisibility(View.GONE);
        } else {
            viewHolder.titleText.setText(Html.fromHtml(supplyItem.title));
            viewHolder.titleText.setVisibility(View.VISIBLE);
        }

        if (supplyItem.list == null || supplyItem.list.size() == 0) {
            viewHolder.tagContainer.removeAllViews();
            return;
        }

        viewHolder.tagContainer.removeAllViews();
        for (final SupplySuggestItem suggestItem : supplyItem.list) {
            if (suggestItem != null) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_28));
                textView.setTextColor(0xff333333);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_3dp_line_gray_no_fill);
                textView.setPadding(BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_20),
                        BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_14),
                        BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_20),
                        BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_14)
                );
                textView.setLayoutParams(layoutParams);
                if (suggestItem.name != null) {
                    textView.setText(Html.fromHtml(suggestItem.name));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/SupplyListFragmentV5Adapter$3");

                        try {
                            // The statistics event name differs from the guide-suggest event, so
                            // reports can tell the two row kinds apart. Decoding and routing are
                            // otherwise the same.
                            StatServiceUtil.trackEventWithParams("supply_list_recommend", "select", suggestItem.name, "position", supplyItem.position + "");
                            if (context != null && suggestItem.url != null) {
                                context.startActivity(YmtRouter.getIntent(URLDecoder.decode(suggestItem.url, "utf-8")));
                            }
                        } catch (UnsupportedEncodingException e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/supply/adapter/SupplyListFragmentV5Adapter$3");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                viewHolder.tagContainer.addView(textView);
            }
        }
    }

    /**
     * 显示取消关注对话框
     */
    private void showCancelFavorDialog(final long supplyId, final int position) {
        // Builds the dialog from a shared layout, relabels its first entry as the cancel action,
        // and hides the other two entries. supplyId and position are the values captured when the
        // row was bound.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_favor_view, null);
        TextView cancelText = (TextView) dialogView.findViewById(R.id.tv_nav);
        cancelText.setText("取消关心");
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/SupplyListFragmentV5Adapter$5");

                StatServiceUtil.trackEventFullCompat("my_favor_supply", "click", "long_click_cancel_favor", "", "");
                DialogHelper.showProgressDialog(activity);
                // Sends a request to remove the collected supply for this supply id. Passing v
                // lets fetchInView tie the request to the tapped view.
                API.fetchInView(new UserInfoApi.RemoveCollectSupplyShopRequest(supplyId, "", "scgyinfo"), new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest call, IAPIResponse response) {
                        // On success, the favourite manager is told first. Then the row at the
                        // captured position is removed and the list is rebuilt with isClear true,
                        // so addedTimeMap is recomputed for the shifted indices. For example,
                        // removing index 0 from times "A", "A", "B" leaves "A", "B" and the map
                        // {0:"A", 1:"B"}.
                        if (!response.isStatusError()) {
                            SupplyPurchaseManager.favoriteSupplyChanged(false, supplyId);
                            dataItemList.remove(position);
                            DialogHelper.showProgressDialog(activity);
                            updateDataWithPositions(dataItemList, true);
                        }
                        // The progress and cancel dialogs are dismissed after every completed
                        // response, whether or not its status is an error.
                        DialogHelper.dismissDialog();
                        if (cancelDialog != null) {
                            cancelDialog.dismiss();
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String msg, Header[] headers) {
                        // The base failure handling runs first, and then the same dialogs are
                        // dismissed, so neither stays on screen after a failed request.
                        super.failedResponse(statusCode, msg, headers);
                        DialogHelper.dismissDialog();
                        if (cancelDialog != null) {
                            cancelDialog.dismiss();
                        }
                    }
                }, v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The shared dialog layout also holds a contact entry and a second entry. Both are hidden
        // so that only the cancel action remains.
        View contactText = dialogView.findViewById(2131300126);
        contactText.setVisibility(View.GONE);

        View oneYuan = dialogView.findViewById(R.id.one_yuan);
        oneYuan.setVisibility(View.GONE);

        // show() comes before setContentView. AlertDialog installs its own content when it is
        // first shown, so setting the view afterwards replaces that content with the custom
        // layout.
        cancelDialog = new AlertDialog.Builder(activity).create();
        if (cancelDialog != null) {
            cancelDialog.setCanceledOnTouchOutside(true);
            cancelDialog.show();
            cancelDialog.setContentView(dialogView);
        }
    }


    /**
     * Holder for default supply rows. It looks up every child once. rootView is the itemView
     * itself, and bindSupplyItem hands it to AdvertFrameLayout when the layout root is of that
     * class.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public View divider;
        public RelativeLayout coverLayout;
        public ImageView coverImage;
        public TextView titleText;
        public TextView priceText;
        public TextView priceUnitText;
        public TextView imageTypeText;
        public TextView activityText;
        public TextView addressText;
        public TextView supplyRangeText;
        public OperationTagViewV2 operationTags;
        public BussinessTagView businessTags;
        public OperationTagViewV2 userTags;
        public TextView sellerNameText;
        public BussinessTagImageView businessTagImage;
        public TextView addedTimeText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.coverLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
            this.coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            this.imageTypeText = (TextView) itemView.findViewById(R.id.tv_image_type);
            this.titleText = (TextView) itemView.findViewById(2131300656);
            this.priceUnitText = (TextView) itemView.findViewById(R.id.tv_custom_unit);
            this.priceText = (TextView) itemView.findViewById(R.id.tv_price);
            this.activityText = (TextView) itemView.findViewById(R.id.tv_activty_quantity);
            this.addressText = (TextView) itemView.findViewById(R.id.tv_address);
            this.sellerNameText = (TextView) itemView.findViewById(R.id.tv_seller_name);
            this.supplyRangeText = (TextView) itemView.findViewById(R.id.tv_custome_price);
            this.operationTags = (OperationTagViewV2) itemView.findViewById(R.id.operation_tags);
            this.businessTags = (BussinessTagView) itemView.findViewById(R.id.bussiness_tag);
            this.businessTagImage = (BussinessTagImageView) itemView.findViewById(R.id.btiv_bussiness_tag);
            this.userTags = (OperationTagViewV2) itemView.findViewById(R.id.seller_tags);
            this.addedTimeText = (TextView) itemView.findViewById(R.id.tv_added_time);
            this.divider = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Shared by the suggest and guide-suggest layouts. Both must contain tv_title and
     * tags_container, or the binders dereference null.
     */
    private class SuggestViewHolder extends RecyclerView.ViewHolder {

        public FlowLayout tagContainer;
        public TextView titleText;

        public SuggestViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            this.tagContainer = (FlowLayout) itemView.findViewById(R.id.tags_container);
        }
    }

    /**
     * Holder for views that bind themselves or need no lookups. configViewHolder works directly on
     * its itemView.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 向RecyclerView填充数据
     */
    public void updateDataWithGuideSuggests(ArrayList<SupplyItemInSupplyListEntity> dataItems, ArrayList<SupplySuggest> supplySuggests, ArrayList<SupplySuggest> guideSuggests) {
        // Same as updateDataWithSuggests but also replaces guideSuggests. Neither list is passed
        // through updateDataWithPositions, so addedTimeMap is not rebuilt here.
        updateData(dataItems);
        this.suggests = supplySuggests;
        this.guideSuggests = guideSuggests;
    }

    /**
     * Before handing the list to the base adapter, in favourites mode this records the first index
     * of each distinct added_time. bindSupplyItem reads that map to decide which rows show a time
     * label. indexOf and containsValue both scan, so the work grows with the square of the list
     * size.
     */
    public void updateDataWithPositions(List data, boolean isClear) {
        if (isFavMode) {
            // When isClear is false, earlier keys are kept. Any added_time already recorded is not
            // recorded again, even at a new index.
            if (isClear && addedTimeMap != null) {
                addedTimeMap.clear();
            }
            for (Object obj : data) {
                if (obj instanceof SupplyItemInSupplyListEntity) {
                    SupplyItemInSupplyListEntity entity = (SupplyItemInSupplyListEntity) obj;
                    // indexOf returns the first element equal to the entity. If two elements
                    // compare equal, both resolve to the first one's index.
                    int position = data.indexOf(entity);
                    if (addedTimeMap != null && !addedTimeMap.containsValue(entity.added_time)) {
                        addedTimeMap.put(position, entity.added_time);
                    }
                }
            }
        }
        super.updateData(data);
    }
}
